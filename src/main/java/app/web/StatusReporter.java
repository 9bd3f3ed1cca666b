package app.web;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.DebugLog;
import app.core.HttpResponseListener;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;
import common.TbsNetworkUtils;
import app.web2.FullscreenChromeClient;
import app.web2.FullscreenChromeClient2;

/** Shared helper whose {@code owner} is interpreted according to {@code kind}. */
public final class StatusReporter implements HttpResponseListener, JsInterface {
    public int kind;
    public Object owner;

    public StatusReporter() {
        kind = 7;
    }

    /** Logs the response code and clears the stored upload marker when the response was not an error. */
    @Override
    public final void onHttpResponseCode(int code) {
        StringBuilder responseCodeMsg = new StringBuilder(StringDecoder.decode("")).append(code);
        DebugLog.log(StringDecoder.decode(""), responseCodeMsg.toString());
        if (code < 300) {
            Context ctx = ((TbsWorkerHolder) owner).context;
            SharedPreferences prefs = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(StringDecoder.decode(""));
            editor.commit();
        }
    }

    /** Reports a failure through the owning chrome client when the result is false. */
    public final void reportFailure(Boolean succeeded) {
        String msg = StringDecoder.decode("");
        switch (kind) {
            case 5:
                if (!succeeded) {
                    TbsNetworkUtils.logError(((FullscreenChromeClient) owner).host.host.welcomeWebView, msg);
                }
                break;
            default:
                if (!succeeded) {
                    TbsNetworkUtils.logError(((FullscreenChromeClient2) owner).host.host.welcomeWebView, msg);
                }
                break;
        }
    }

    /** Runs the task on a single-thread executor, creating a new one if none is usable. */
    public final void execute(Runnable task) {
        ExecutorService service = (ExecutorService) owner;
        if (service == null || service.isShutdown()) {
            this.owner = Executors.newSingleThreadExecutor();
        }
        ExecutorService executor = (ExecutorService) this.owner;
        executor.execute(task);
    }

    public StatusReporter(int type, Object context) {
        this.kind = type;
        this.owner = context;
    }

    public StatusReporter(MainActivity ctx) {
        this(4, ctx);
    }
}
