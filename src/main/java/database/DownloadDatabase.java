package database;

import java.util.ArrayList;

import model.ConnectionModel;
import model.DownloadModel;

/** Stores each download's model and its connections, by download id. */
public interface DownloadDatabase {
    void clear();

    void removeConnections(int id);

    void enqueue(ConnectionModel task);

    void updateConnectionCount(int id, int count);

    void updateRetry(int id, Exception error);

    void updateCompleted(int id);

    DatabaseMaintainer maintainer();

    void updateError(int id, long soFar, Exception error);

    void updateConnected(int id, long total, String etag, String fileName);

    void updateOldEtagOverdue(int id, String newEtag, long soFar, long total, int connectionCount);

    void updatePause(int id, long soFar);

    void updateModel(DownloadModel model);

    DownloadModel find(int id);

    boolean remove(int id);

    ArrayList copyRequests(int id);

    void updateConnectionModel(int id, int index, long offset);

    void updatePending(int id);

    void onTaskStart(int id);

    void updateProgress(int id, long soFar);
}
