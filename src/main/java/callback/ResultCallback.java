package callback;

public interface ResultCallback {
    void onResult(Object result);
}
