package f2;

import java.util.Collections;
import java.util.Map;

/** The empty map. */
public final class c_2 {
    public static final Map<Object, Object> a = Collections.emptyMap();
}
