package barcode;

import java.util.Map;

import core.BinaryBitmap;

/** Reads a barcode from an image. */
public interface Reader {

  Result decode(BinaryBitmap image, Map hints) throws NotFoundException;

  void reset();
}
