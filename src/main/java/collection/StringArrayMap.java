package collection;

import java.util.HashMap;

/** Pending callbacks by request id. */
public final class StringArrayMap extends HashMap<String, Object> {
}
