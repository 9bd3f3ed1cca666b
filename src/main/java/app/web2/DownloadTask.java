/*
 * Saves a page-supplied payload, given as a data URL, to a file under a fixed directory and tells
 * the user the saved path. run checks and, on newer SDKs, requests storage permission. When no
 * name is given, it builds a random name from the payload's MIME type, keeps the name inside the
 * directory with isWithinDirectory, and writes the text after the first comma through FileSaver. A
 * file ending in a special suffix is then renamed to a detected extension. Exceptions inside run
 * end in a toast, and both modes follow the same steps.
 */
package app.web2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import udsy.jwh3.g82s.R;

import common.TbsNetworkUtils;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

import app.web.TbsInstallStorage;
import util.TbsDownloadReporter;
import storage.FileSaver;
import permission.PermissionUtils;

public final class DownloadTask implements Runnable {
    public final Context context;
    public final String path;
    public final String url;
    public final int mode;
    /**
     * fileName becomes path and may be empty to ask for a generated name; data becomes url and
     * holds the whole data URL text.
     */
    public DownloadTask(Context context, String fileName, String data, int type) {
        mode = type;
        this.context = context;
        path = fileName;
        url = data;
    }

    @Override
    public final void run() {
        // Characters for the random part of a generated name; the draw below takes indexes 0 to
        // 35, so this must hold at least 36 characters.
        String noiseChars = StringDecoder.decode("");
        String namePrefix = StringDecoder.decode("");
        String dirPath;
        
        switch (mode) {
            case 0:
                try {
                    // Above API 21 the permission is checked at runtime, and a nonzero result
                    // triggers a request, but run does not wait for the answer.
                    if (Build.VERSION.SDK_INT > 21) {
                        int permissionResult = PermissionUtils.checkPermission(context, StringDecoder.decode(""));
                        if (permissionResult != 0) {
                            PermissionUtils.requestPermissions((Activity) context, new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
                        }
                    }
                    
                    // The save goes ahead only if permission is already held; otherwise run ends
                    // with no message. Both casts require context to be a MainActivity, and a
                    // failed cast lands in the catch below.
                    if (((MainActivity) context).hasStoragePermission()) {
                        String savePath = path;
                        // With no file name, one is made from the MIME type. For
                        // data:image/png;base64,AAAA the text before the semicolon is
                        // data:image/png, the part after the colon is image/png, and the extension
                        // is png. A missing semicolon makes substring throw and ends in the error
                        // toast.
                        if (savePath.equals("")) {
                            String dataPart = url;
                            int semicolon = dataPart.indexOf(";");
                            String mimeType = dataPart.substring(0, semicolon).substring(dataPart.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            // An unknown MIME type leaves savePath empty, which fails the dot
                            // check below and shows the rejection toast.
                            if (extension != null) {
                                Random random = new Random();
                                StringBuilder randomStr = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    randomStr.append(noiseChars.charAt(random.nextInt(36)));
                                }
                                dirPath = randomStr.toString();
                                StringBuilder sb = new StringBuilder();
                                // The name is the prefix, four random characters, a dot and the
                                // extension, so a png payload gets a name ending in four
                                // characters plus .png.
                                sb.append(namePrefix).append(dirPath).append(".").append(extension);
                                savePath = sb.toString();
                            }
                        }

                        String fullDir = StringDecoder.decode("");
                        // Names without a dot, or names that resolve outside fullDir, such as ones
                        // climbing out with ../, are rejected with a toast. isWithinDirectory can
                        // throw IOException, which reaches the outer catch.
                        if (savePath.contains(".") && isWithinDirectory(fullDir, savePath)) {
                            String contentData = url;
                            // Only the text after the first comma is saved, so for
                            // data:image/png;base64,AAAA FileSaver gets AAAA. A URL with no comma
                            // is passed whole.
                            if (contentData.contains(",")) {
                                try {
                                    contentData = contentData.substring(contentData.indexOf(",") + 1);
                                } catch (OutOfMemoryError e) {
                                    TbsNetworkUtils.showToast(context, StringDecoder.decode(""));
                                    return;
                                }
                            }
                            File directory = new File(StringDecoder.decode(""));
                            // Creates the target directory and any missing parents before writing.
                            if (!directory.exists()) directory.mkdirs();
                            
                            // fullDir is joined to the name by plain concatenation, so it must end
                            // with a separator for the file to land inside it.
                            String destinationPath = fullDir + savePath;
                            FileSaver.save(contentData, destinationPath);
                            
                            String partSuffix = StringDecoder.decode("");
                            String finalPath = destinationPath;
                            // A file saved with this suffix has the suffix text replaced by a dot
                            // and the extension from TbsInstallStorage.detectExtension, and it is
                            // renamed on disk. The toast and scan then use the new path.
                            if (destinationPath.endsWith(partSuffix)) {
                                new TbsInstallStorage(context);
                                String ext = TbsInstallStorage.detectExtension(new File(destinationPath));
                                finalPath = destinationPath.replace(partSuffix, "." + ext);
                                new File(destinationPath).renameTo(new File(finalPath));
                            }
                            TbsNetworkUtils.showToast(context, String.format(context.getString(R.string.saved_to_format), finalPath));
                            TbsDownloadReporter.scanFile(context, new File(finalPath));
                        } else {
                            TbsNetworkUtils.showToast(context, StringDecoder.decode(""));
                        }
                    }
                } catch (Exception e) {
                    // Any other exception, including a failed cast or path resolution, ends in a
                    // generic error toast.
                    TbsNetworkUtils.showToast(context, StringDecoder.decode(""));
                }
                break;
            // Runs the same save steps as mode 0.
            default:
                try {
                    if (Build.VERSION.SDK_INT > 21) {
                        int permissionResult = PermissionUtils.checkPermission(context, StringDecoder.decode(""));
                        if (permissionResult != 0) {
                            PermissionUtils.requestPermissions((Activity) context, new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
                        }
                    }
                    
                    if (((MainActivity) context).hasStoragePermission()) {
                        String savePath = path;
                        if (savePath.equals("")) {
                            String dataPart = url;
                            int semicolon = dataPart.indexOf(";");
                            String mimeType = dataPart.substring(0, semicolon).substring(dataPart.indexOf(":") + 1);
                            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (extension != null) {
                                Random random = new Random();
                                StringBuilder randomStr = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    randomStr.append(noiseChars.charAt(random.nextInt(36)));
                                }
                                dirPath = randomStr.toString();
                                StringBuilder sb = new StringBuilder();
                                sb.append(namePrefix).append(dirPath).append(".").append(extension);
                                savePath = sb.toString();
                            }
                        }

                        String fullDir = StringDecoder.decode("");
                        if (savePath.contains(".") && isWithinDirectory(fullDir, savePath)) {
                            String contentData = url;
                            if (contentData.contains(",")) {
                                try {
                                    contentData = contentData.substring(contentData.indexOf(",") + 1);
                                } catch (OutOfMemoryError e) {
                                    TbsNetworkUtils.showToast(context, StringDecoder.decode(""));
                                    return;
                                }
                            }
                            File directory = new File(StringDecoder.decode(""));
                            if (!directory.exists()) directory.mkdirs();
                            
                            String destinationPath = fullDir + savePath;
                            FileSaver.save(contentData, destinationPath);
                            
                            String partSuffix = StringDecoder.decode("");
                            String finalPath = destinationPath;
                            if (destinationPath.endsWith(partSuffix)) {
                                new TbsInstallStorage(context);
                                String ext = TbsInstallStorage.detectExtension(new File(destinationPath));
                                finalPath = destinationPath.replace(partSuffix, "." + ext);
                                new File(destinationPath).renameTo(new File(finalPath));
                            }
                            TbsNetworkUtils.showToast(context, String.format(context.getString(R.string.saved_to_format), finalPath));
                            TbsDownloadReporter.scanFile(context, new File(finalPath));
                        } else {
                            TbsNetworkUtils.showToast(context, StringDecoder.decode(""));
                        }
                    }
                } catch (Exception e) {
                    TbsNetworkUtils.showToast(context, StringDecoder.decode(""));
                }
                break;
        }
    }

    /**
     * Resolves both paths canonically, which removes .. segments, then requires the target to
     * start with the base plus a trailing separator. For base /d/ and name ../x the target becomes
     * /x and fails. For base /d and name x the target /dx fails, because the separator check stops
     * it from counting as inside /d.
     */
    private static boolean isWithinDirectory(String baseDir, String name) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir + name).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
