package database;

/** Maintains a download database by removing models and their connections through it. */
public final class DefaultMaintainer implements DatabaseMaintainer {
    public final DownloadDatabase database;

    public DefaultMaintainer(DownloadDatabase database) {
        this.database = database;
    }

    @Override
    public void removeModel(int id) {
        database.remove(id);
        database.removeConnections(id);
    }
}
