package app.web;

/** Told when the check whether the X5 core must be downloaded has finished. */
public interface TbsDownloadCallback {
    void onFinish();
}
