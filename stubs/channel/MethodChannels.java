package channel;

import java.util.HashMap;
import java.util.Map;

import message.ChannelCall;

import plugin.CallResult;

/**
 * Stand-in for the Flutter engine's method channels (the engine itself is not rebuilt): the app
 * sets a handler on a channel name, and the Dart side's calls on that name reach it. A call on a
 * name with no handler is answered notImplemented, as the engine does.
 */
public final class MethodChannels {

    private static final Map<String, CallHandler> handlers = new HashMap<>();

    private MethodChannels() {
    }

    public static synchronized void setHandler(String name, CallHandler handler) {
        handlers.put(name, handler);
    }

    /** Delivers a call from the Dart side; call it on the main thread, as the engine does. */
    public static void send(String name, ChannelCall call, CallResult result) {
        CallHandler handler;
        synchronized (MethodChannels.class) {
            handler = handlers.get(name);
        }
        if (handler == null) {
            result.notImplemented();
            return;
        }
        // Exceptions propagate here; Flutter answers them with an error.
        handler.onCall(call, result);
    }
}
