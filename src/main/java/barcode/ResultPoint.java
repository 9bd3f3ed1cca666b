package barcode;

/** A point of interest in the image where a code was found. */
public class ResultPoint {
}
