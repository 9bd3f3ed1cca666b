package util;

/** Size and last-modified time of an indexed file. */
public final class FileInfo {
    public final long size;
    public final long date;

    public FileInfo(long size, long date) {
        this.size = size;
        this.date = date;
    }
}
