package com.google.firebase.messaging;

import android.util.Base64;

import firebase.FirebaseAppProvider;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Cloud Messaging (the push service is not rebuilt): one instance per app,
 * whose install token is made once from random bytes, with no server.
 */
public final class FirebaseMessaging {

    private static final Map<FirebaseAppProvider, FirebaseMessaging> instances = new HashMap<>();

    /** The background executor that the token fetch runs on. */
    public final Executor f = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging");
        thread.setDaemon(true);
        return thread;
    });
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseAppProvider app) {
        return instances.computeIfAbsent(app, key -> new FirebaseMessaging());
    }

    /** Returns this install's token, made on the first call and the same on every later one. */
    public synchronized String blockingGetToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return token;
    }
}
