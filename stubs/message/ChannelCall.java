package message;

/**
 * Stand-in for the Flutter engine's method call: the method name and arguments sent by the Dart
 * side.
 */
public final class ChannelCall {

    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
