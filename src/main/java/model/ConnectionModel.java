package model;

/** One connection of a download: its download id, its index and how far it has read. */
public class ConnectionModel {
    public int id;
    public int index;
    public long currentOffset;
}
