package barcode;

import java.util.EnumMap;
import java.util.Map;

/** What a reader found: the text, its raw bytes, where it was and its format. */
public final class Result {

  public final String text;
  public final byte[] rawBytes;
  public final ResultPoint[] points;
  public final BarcodeFormat format;
  public final Map<ResultMetadataType, Object> metadata = new EnumMap<>(ResultMetadataType.class);

  public Result(String text, byte[] rawBytes, ResultPoint[] points, BarcodeFormat format) {
    this.text = text;
    this.rawBytes = rawBytes;
    this.points = points;
    this.format = format;
  }

  public void putMetadata(ResultMetadataType type, Object value) {
    metadata.put(type, value);
  }
}
