package event;

/** An app event, named by its code. */
public final class EventMessage {
    public final int code;

    public EventMessage(int code) {
        this.code = code;
    }
}
