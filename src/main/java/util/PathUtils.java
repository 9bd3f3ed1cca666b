package util;

import java.io.File;

public final class PathUtils {
    public static String join(String directory, String name) {
        return new File(directory, name).getPath();
    }
}
