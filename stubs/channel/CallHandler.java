package channel;

import message.ChannelCall;

import plugin.CallResult;

/**
 * Stand-in for the Flutter engine's method-call handler: receives each call that the Dart side
 * sends on the channel it is set on.
 */
public interface CallHandler {

    void onCall(ChannelCall call, CallResult result);
}
