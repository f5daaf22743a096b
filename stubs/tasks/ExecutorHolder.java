package tasks;

import executor.TaskExecutor;

/** Stand-in for Play services' holder of the main-thread executor that task listeners default to. */
public final class ExecutorHolder {

    public static final TaskExecutor defaultExecutor = new TaskExecutor();

    private ExecutorHolder() {
    }
}
