package app.maxicode;

import java.util.Map;

import barcode.BarcodeFormat;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;

import common.BitMatrix;
import common.DecoderResult;

import core.BinaryBitmap;

import decoder.Decoder;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  public final Decoder decoder = new Decoder(1);

  @Override
  public Result decode(BinaryBitmap image, Map hints) throws NotFoundException {
    BitMatrix bits = image.getBlackMatrix();
    // bounding box of all set bits
    int topx = bits.width;
    int topy = bits.height;
    int bottomx = -1;
    int bottomy = -1;

    for (int y = 0; y < bits.height; y++) {
      for (int x32 = 0; x32 < bits.rowSize; x32++) {
        int theBits = bits.bits[y * bits.rowSize + x32];
        if (theBits != 0) {
          if (y < topy) {
            topy = y;
          }
          if (y > bottomy) {
            bottomy = y;
          }
          if (x32 * 32 < topx) {
            //the set bit is not overly to the right as we are sure now,
            //look even more to the left
            int bit = 0;
            while ((theBits << (31 - bit)) == 0) {
              bit++;
            }
            if ((x32 * 32 + bit) < topx) {
              topx = x32 * 32 + bit;
            }
          }
          if (x32 * 32 + 31 > bottomx) {
            int bit = 31;
            while ((theBits >>> bit) == 0) {
              bit--;
            }
            if ((x32 * 32 + bit) > bottomx) {
              bottomx = x32 * 32 + bit;
            }
          }
        }
      }
    }

    if (bottomx < topx || bottomy < topy) {
      throw NotFoundException.getNotFoundInstance();
    }
    int left = topx;
    int top = topy;
    int width = bottomx - topx + 1;
    int height = bottomy - topy + 1;

    // sample the 30 x 33 module grid; odd rows are shifted by half a module
    BitMatrix matrix = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      int iy = Math.min((height / 2 + y * height) / 33, height - 1) + top;
      for (int x = 0; x < 30; x++) {
        int ix = Math.min(((y & 1) * width / 2 + width / 2 + x * width) / 30, width - 1) + left;
        if (bits.get(ix, iy)) {
          matrix.set(x, y);
        }
      }
    }

    DecoderResult decoderResult = decoder.decode(matrix, hints);
    Result result = new Result(decoderResult.text, decoderResult.rawBytes, NO_POINTS, BarcodeFormat.MAXICODE);

    String ecLevel = decoderResult.ecLevel;
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }
}
