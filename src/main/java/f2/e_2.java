package f2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import e2.a_2;

/** Builds maps from pairs. */
public final class e_2 {
    public static Map<Object, Object> w(List<a_2> pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (a_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
