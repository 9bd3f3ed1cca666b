package app.core;

/** Told the status code of a finished HTTP request. */
public interface HttpResponseListener {
    void onHttpResponseCode(int code);
}
