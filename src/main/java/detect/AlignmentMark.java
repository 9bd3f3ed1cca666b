package detect;

/** The centre of an alignment pattern and the module size measured there. */
public final class AlignmentMark extends PatternPoint {
    public final float moduleSize;

    public AlignmentMark(float x, float y, float moduleSize) {
        super(x, y);
        this.moduleSize = moduleSize;
    }

    /** True when the mark is within one module of (j, i) and of about the same size. */
    public boolean near(float moduleSize, float i, float j) {
        if (Math.abs(i - y) <= moduleSize && Math.abs(j - x) <= moduleSize) {
            float difference = Math.abs(moduleSize - this.moduleSize);
            return difference <= 1.0f || difference <= this.moduleSize;
        }
        return false;
    }

    /** The mean of this mark and another centre. */
    public AlignmentMark combine(float i, float j, float newModuleSize) {
        return new AlignmentMark((x + j) / 2.0f, (y + i) / 2.0f, (moduleSize + newModuleSize) / 2.0f);
    }
}
