package typeface;

import java.util.concurrent.ThreadFactory;

/** Font loading threads, at background priority. */
public final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "fonts");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
