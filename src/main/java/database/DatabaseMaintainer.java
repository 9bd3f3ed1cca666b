package database;

/** Tidies a download database: drops the models of downloads that are gone. */
public interface DatabaseMaintainer {
    void removeModel(int id);
}
