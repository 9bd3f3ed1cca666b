package barcode;

/** Keys of the extra facts a reader reports. */
public enum ResultMetadataType {
  ERROR_CORRECTION_LEVEL
}
