package app.web;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.core.DebugLog;

/** The X5 worker thread of this process; message 601 tells it a page has finished and the core may be prepared. */
public final class TbsWorkerHolder {
    private static TbsWorkerHolder instance;
    public final Context context;
    public final Object handler;
    public boolean ready;

    private TbsWorkerHolder(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("tbs_worker");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 601) {
                    DebugLog.info("TbsWorker", "page ready, core may be prepared");
                }
            }
        };
    }

    public static synchronized TbsWorkerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new TbsWorkerHolder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
