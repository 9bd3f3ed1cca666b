package decoder;

import java.util.Map;

import barcode.NotFoundException;

import common.BitMatrix;
import common.DecoderResult;

/**
 * Decodes a sampled 30 x 33 MaxiCode module grid; the error correction and the
 * text modes are handed on to zxing's MaxiCode decoder.
 */
public final class Decoder {

  private final com.google.zxing.maxicode.decoder.Decoder maxiCode =
      new com.google.zxing.maxicode.decoder.Decoder();

  /** @param symbols how many symbols one image holds (MaxiCode takes one) */
  public Decoder(int symbols) {
  }

  @SuppressWarnings("unchecked")
  public DecoderResult decode(BitMatrix bits, Map hints) throws NotFoundException {
    com.google.zxing.common.BitMatrix grid = new com.google.zxing.common.BitMatrix(bits.width, bits.height);
    for (int y = 0; y < bits.height; y++) {
      for (int x = 0; x < bits.width; x++) {
        if (bits.get(x, y)) {
          grid.set(x, y);
        }
      }
    }
    try {
      com.google.zxing.common.DecoderResult result = maxiCode.decode(grid, hints);
      return new DecoderResult(result.getText(), result.getRawBytes(), result.getECLevel());
    } catch (com.google.zxing.FormatException | com.google.zxing.ChecksumException e) {
      throw NotFoundException.getNotFoundInstance();
    }
  }
}
