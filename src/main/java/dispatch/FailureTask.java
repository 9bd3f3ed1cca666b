package dispatch;

import font.TypefaceRequest;
import support.TypefaceReceiver;

/** Tells a font request's receiver why its typeface could not be had. */
public final class FailureTask implements Runnable {
    public final Object owner;
    public final TypefaceRequest request;
    public final int code;

    public FailureTask(Object owner, TypefaceRequest request, int code) {
        this.owner = owner;
        this.request = request;
        this.code = code;
    }

    @Override
    public void run() {
        TypefaceReceiver receiver = (TypefaceReceiver) request.receiver;
        if (receiver != null) {
            receiver.onTypefaceFailed(code);
        }
    }
}
