package detect;

import java.util.ArrayList;

import common.BitMatrix;
import listener.PointListener;

/**
 * Looks for a 1:1:1 black-white-black alignment pattern inside an area of the image; the row scan
 * itself is run by its caller, which hands each candidate run to handleCandidate.
 */
public final class AlignmentScanner {
    public final BitMatrix image;
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    public final float moduleSize;
    public final PointListener listener;
    public final ArrayList<AlignmentMark> candidates = new ArrayList<>(5);

    public AlignmentScanner(BitMatrix image, int startX, int startY, int width, int height, float moduleSize, PointListener listener) {
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.listener = listener;
    }

    /** True when each of the three runs is within half a module of one module. */
    public boolean isPatternCross(int[] stateCount) {
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the run that ends at column j of row i vertically. A centre seen before is confirmed
     * and returned; a new one is kept as a candidate, reported, and null is returned.
     */
    public AlignmentMark handleCandidate(int i, int j, int[] stateCount) {
        int total = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = j - stateCount[2] - stateCount[1] / 2.0f;
        float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], total);
        if (Float.isNaN(centerI)) {
            return null;
        }
        float size = total / 3.0f;
        for (AlignmentMark center : candidates) {
            if (center.near(size, centerI, centerJ)) {
                return center.combine(centerI, centerJ, size);
            }
        }
        AlignmentMark point = new AlignmentMark(centerJ, centerI, size);
        candidates.add(point);
        if (listener != null) {
            listener.onPossiblePoint(point);
        }
        return null;
    }

    /** Walks up and down column centerJ from row startI; the centre row, or NaN when it is no pattern. */
    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalTotal) {
        int maxI = image.height;
        int[] count = new int[3];
        int i = startI;
        while (i >= 0 && image.get(centerJ, i) && count[1] <= maxCount) {
            count[1]++;
            i--;
        }
        if (i < 0 || count[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(centerJ, i) && count[0] <= maxCount) {
            count[0]++;
            i--;
        }
        if (count[0] > maxCount) {
            return Float.NaN;
        }
        i = startI + 1;
        while (i < maxI && image.get(centerJ, i) && count[1] <= maxCount) {
            count[1]++;
            i++;
        }
        if (i == maxI || count[1] > maxCount) {
            return Float.NaN;
        }
        while (i < maxI && !image.get(centerJ, i) && count[2] <= maxCount) {
            count[2]++;
            i++;
        }
        if (count[2] > maxCount) {
            return Float.NaN;
        }
        int total = count[0] + count[1] + count[2];
        if (5 * Math.abs(total - originalTotal) >= 2 * originalTotal || !isPatternCross(count)) {
            return Float.NaN;
        }
        return i - count[2] - count[1] / 2.0f;
    }
}
