package app.web;

import android.net.Uri;

import util.TbsDownloadReporter;

/**
 * State of the X5 core download (static), and one font a provider offers (instance): its file,
 * weight, style and the provider's result code for it.
 */
public final class TbsDownloadState {
    public static boolean downloading;
    public static final TbsDownloadReporter reporter = new TbsDownloadReporter();

    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    public TbsDownloadState(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }
}
