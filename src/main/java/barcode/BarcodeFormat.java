package barcode;

/** The barcode formats the readers report. */
public enum BarcodeFormat {
  MAXICODE
}
