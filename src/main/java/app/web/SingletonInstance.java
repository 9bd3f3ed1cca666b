package app.web;

/** The object SingletonHolder hands out, one per process. */
public final class SingletonInstance {
}
