package app.web;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/** The X5 core's install record (a properties file in the app's files) and file-type sniffing of saved files. */
public final class TbsInstallStorage {
    public static final String FILE_NAME = "tbscoreinstall.txt";
    public static Context context;

    public TbsInstallStorage(Context context) {
        TbsInstallStorage.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TbsInstallStorage forContext(Context context) {
        return new TbsInstallStorage(context);
    }

    public static File file() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /** The install record, or null when there is none. */
    public static Properties getProperties() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /** An install or copy status; -1 when none is recorded. */
    public static int getStatus(String key) {
        return readInt(key, -1);
    }

    /** An installed or copied core version; 0 when none is recorded. */
    public static int getVer(String key) {
        return readInt(key, 0);
    }

    public static int readInt(String key, int fallback) {
        Properties properties = getProperties();
        String value = properties == null ? null : properties.getProperty(key);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Records one value in the install record. */
    public static synchronized void put(String key, String value) {
        Properties properties = getProperties();
        if (properties == null) {
            properties = new Properties();
        }
        properties.setProperty(key, value);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file())) {
            properties.store(out, null);
        } catch (Exception e) {
        }
    }

    /** The extension that a file's first bytes show; "bin" when they show none known. */
    public static String detectExtension(File file) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            read = in.read(head);
        } catch (Exception e) {
            return "bin";
        }
        String text = read > 0 ? new String(head, 0, read, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
        if (text.startsWith("\u0089PNG")) return "png";
        if (text.startsWith("\u00ff\u00d8\u00ff")) return "jpg";
        if (text.startsWith("GIF8")) return "gif";
        if (text.startsWith("RIFF") && text.length() >= 12 && text.substring(8, 12).equals("WEBP")) return "webp";
        if (text.startsWith("BM")) return "bmp";
        if (text.startsWith("%PDF")) return "pdf";
        if (text.startsWith("PK\u0003\u0004")) return "zip";
        if (text.length() >= 8 && text.substring(4, 8).equals("ftyp")) return "mp4";
        return "bin";
    }
}
