package model;

/** One download, known by its id. */
public class DownloadModel {
    public int id;
}
