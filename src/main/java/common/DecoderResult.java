package common;

/** The text a decoder read from a symbol, its bytes and its error-correction level. */
public final class DecoderResult {

  public final String text;
  public final byte[] rawBytes;
  public final String ecLevel;

  public DecoderResult(String text, byte[] rawBytes, String ecLevel) {
    this.text = text;
    this.rawBytes = rawBytes;
    this.ecLevel = ecLevel;
  }
}
