package download;

import app.web.TbsDownloader;

/** The running download session; Destory stops it. */
public final class TbsDownloadSession {
    public static void Destory() {
        if (TbsDownloader.apkDownloader != null) {
            TbsDownloader.apkDownloader.pauseDownload();
        }
    }
}
