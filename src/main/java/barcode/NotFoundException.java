package barcode;

/** No barcode could be found or read in the image. */
public final class NotFoundException extends Exception {

  public static NotFoundException getNotFoundInstance() {
    return new NotFoundException();
  }
}
