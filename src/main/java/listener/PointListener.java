package listener;

import detect.PatternPoint;

/** Told of each point that may be part of a pattern. */
public interface PointListener {
    void onPossiblePoint(PatternPoint point);
}
