package download;

/** One file download: where it is saved, and the record of its requests, result and size. */
public final class DownloadTask {
    public String savePath;
    public boolean savePathIsDirectory;
    public String fileName;
    public final Info info = new Info();
    public String url;
    public int rangeFlag;
    public int responseCode;
    public long totalLength;
    public int status;
    public int success;
    public boolean done;

    /** Counters of a download. */
    public static final class Info {
        public final Stats stats = new Stats();
    }

    /** Kilobytes read in the last second. */
    public static final class Stats {
        public long downloadCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRangeFlag(int rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void finish(int success) {
        this.success = success;
        this.done = true;
    }
}
