package bridge;

/** Levels of a page's console message, named as the platform names them. */
public enum ConsoleLevel {
    TIP, LOG, WARNING, ERROR, DEBUG
}
