package ru.billiardrussia.clubDesk;

import channel.MethodChannels;

import message.ChannelCall;

import org.robolectric.shadows.ShadowLooper;

import plugin.CallResult;

/** The Dart side of the channels: sends one call and records its answer. */
final class Dart implements CallResult {

    /**
     * Stays null until the call is answered; call polls it.
     */
    String answer;
    Object value;
    String message;

    /** Sends the call on the main thread and runs the main Looper until the call is answered. */
    static Dart call(String channel, String method, Object arguments) throws InterruptedException {
        Dart result = new Dart();
        MethodChannels.send(channel, new ChannelCall(method, arguments), result);
        // Waits at most 500 rounds of 10 ms, about 5 s; an unanswered call comes back with answer
        // null.
        for (int i = 0; result.answer == null && i < 500; i++) {
            // Gives work on other threads, such as the token fetch, time to post its answer.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Override
    public void success(Object result) {
        answer = "success";
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answer = "error " + code;
        this.message = message;
    }

    @Override
    public void notImplemented() {
        answer = "notImplemented";
    }

    @Override
    public String toString() {
        // Gives e.g. "success(token)", "error TOKEN_ERROR: message" or "notImplemented".
        return answer + (value != null ? "(" + value + ")" : message != null ? ": " + message : "");
    }
}
