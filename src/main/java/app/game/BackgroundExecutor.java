/*
 * Keeps one shared instance that runs submitted tasks in order on a single background thread.
 */
package app.game;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    public static BackgroundExecutor instance;
    public ExecutorService executor;

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (executor == null) {
            // The thread is created lazily on the first execute call, so no thread exists until a
            // task is submitted.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }
}
