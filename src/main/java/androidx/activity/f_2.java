package androidx.activity;

/** Set once the first finished page has been logged. */
public final class f_2 {
    public static boolean b;
}
