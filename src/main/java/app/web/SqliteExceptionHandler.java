package app.web;

import android.database.sqlite.SQLiteException;

/** Swallows SQLite exceptions and rethrows any other uncaught throwable wrapped in a RuntimeException. */
public final class SqliteExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (!(throwable instanceof SQLiteException)) {
            throw new RuntimeException(throwable);
        }
    }
}
