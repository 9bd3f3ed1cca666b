package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's background jobs one after another. */
public final class TaskQueue {
    private static final TaskQueue instance = new TaskQueue();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskQueue instance() {
        return instance;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
