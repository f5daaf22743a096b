package tasks;

/**
 * Stand-in for Play services' TaskCompletionSource (not served here): completes its task once,
 * with a result or an exception.
 */
public final class TaskSource {

    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        // A null exception completes as success here; Play services rejects null.
        task.complete(null, exception);
    }
}
