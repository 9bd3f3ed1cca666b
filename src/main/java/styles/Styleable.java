package styles;

/** Attribute arrays read with obtainStyledAttributes. */
public final class Styleable {
    /** The platform's first fifteen attributes, in id order; index 14 is android:enabled. */
    public static final int[] textView = new int[15];

    static {
        for (int i = 0; i < textView.length; i++) {
            textView[i] = android.R.attr.theme + i;
        }
    }
}
