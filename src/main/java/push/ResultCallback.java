package push;

import plugin.CallResult;

/** Answers the Dart side's requestToken call with the push token. */
public final class ResultCallback {

    public final CallResult result;

    public ResultCallback(CallResult result) {
        this.result = result;
    }

    /**
     * Each CallResult takes one answer, so call this once per callback.
     */
    public void onToken(String token) {
        result.success(token);
    }
}
