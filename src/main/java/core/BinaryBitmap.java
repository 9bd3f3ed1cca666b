package core;

import common.BitMatrix;

/** A black-and-white image handed to a reader. */
public final class BinaryBitmap {

  private final BitMatrix matrix;

  public BinaryBitmap(BitMatrix matrix) {
    this.matrix = matrix;
  }

  public BitMatrix getBlackMatrix() {
    return matrix;
  }
}
