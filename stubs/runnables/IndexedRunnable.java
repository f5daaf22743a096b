package runnables;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

/**
 * Stand-in for Firebase's token-fetch runnable: index 7 fetches the token and completes the
 * TaskSource with it, or with the exception.
 */
public final class IndexedRunnable implements Runnable {

    public final int index;
    public final FirebaseMessaging messaging;
    public final TaskSource source;

    public IndexedRunnable(int index, FirebaseMessaging messaging, TaskSource source) {
        this.index = index;
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        switch (index) {
            case 7:
                try {
                    source.setResult(messaging.blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            default:
                return;
        }
    }
}
