package app.cursor.adapter;

/** An adapter that CursorFilter filters. */
public interface CursorFilterClient {
}
