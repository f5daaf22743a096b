/*
 * addSuccessListener and addFailureListener return void here, while Play services'
 * addOnSuccessListener and addOnFailureListener return the Task for chaining. This stub also
 * offers no cancellation.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for Play services' Task (not served here): once completed, each success or failure
 * listener runs on the executor it was added with, also for listeners added after completion.
 */
public final class PendingTask {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    PendingTask() {
    }

    public void addSuccessListener(Executor executor, Consumer<Object> listener) {
        whenComplete(() -> {
            if (exception == null) {
                Object value = result;
                executor.execute(() -> listener.accept(value));
            }
        });
    }

    public void addFailureListener(Executor executor, Consumer<? super Exception> listener) {
        whenComplete(() -> {
            if (exception != null) {
                Exception failure = exception;
                executor.execute(() -> listener.accept(failure));
            }
        });
    }

    synchronized void complete(Object result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        this.result = result;
        this.exception = exception;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }

    private synchronized void whenComplete(Runnable dispatch) {
        if (complete) {
            dispatch.run();
        } else {
            waiting.add(dispatch);
        }
    }
}
