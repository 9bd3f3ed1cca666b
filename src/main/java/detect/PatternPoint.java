package detect;

/** A point in an image. */
public class PatternPoint {
    public final float x;
    public final float y;

    public PatternPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
