package core;

import java.util.ArrayList;
import java.util.List;

/** Collects the app's events in the order they are posted. */
public final class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    public final List<Object> posted = new ArrayList<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized void post(Object event) {
        posted.add(event);
    }
}
