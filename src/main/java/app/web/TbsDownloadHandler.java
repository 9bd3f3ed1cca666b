/*
 * Drives a TBS core download and install through messages on one Handler, dispatching on
 * `msg.what`. Message 100 decides whether a download is needed and notifies the caller's callback.
 * In the main process it lets through one start per process and then posts message 101. Message
 * 101 holds a file lock, opens an HTTP connection and streams the core into a resumable temp file,
 * retrying, redirecting and switching to backup URLs as needed. Message 102 checks the downloaded
 * package against the installed version, 103 resumes a stored install or copy, and 110 stores the
 * last result code and time in shared preferences.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLHandshakeException;

import app.base.AppConfig;
import common.AppState;
import app.core.DebugLog;
import app.base.TbsApkUtils;
import common.TbsNetworkUtils;
import download.DownloadTask;
import util.TbsDownloadReporter;

/**
 * Handler subclass whose messages all run on the thread of the Looper it is bound to, so the
 * download loop under message 101 blocks that thread until the loop ends. Most state is read from
 * and written to static fields of TbsDownloader and the TbsDownloadConfig singleton, which several
 * cases share.
 */
public final class TbsDownloadHandler extends Handler {
    public TbsDownloadHandler(android.os.Looper looper) {
        super(looper);
    }


    /**
     * Dispatches on `msg.what`; unknown codes fall through to the default branch and are ignored.
     * Case 100 is the only place shown here that posts message 101, after clearing any queued 100
     * and 101 messages.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Cases are not in numeric order: 100, 102, 103, 101, 109, 110. Each case returns on its
        // own, so no case falls through into the next.
        switch (msg.what) {
            case 100: {
                // `i` becomes 1 only when arg1 is exactly 1. Any nonzero `i` forces the callback
                // below to be notified whatever needDownload returns.
                int i = msg.arg1 == 1 ? 1 : 0;
                // The third argument is true only when arg2 is exactly 1; any other arg2 value
                // passes false.
                boolean needDownload = TbsDownloader.needDownload(true, false,
                        msg.arg2 == 1);
                // The callback branch needs msg.obj to be a TbsDownloadCallback. A null or other
                // object skips the notification, but the start-download logic further down still
                // runs.
                if (msg.obj != null && (msg.obj instanceof TbsDownloadCallback)) {
                    DebugLog.info("TbsDownload",
                            (new StringBuilder()).append("needDownload-onNeedDownloadFinish needStartDownload=")
                                    .append(needDownload).toString());
                    // Defaults to an empty string, so when the context chain has a null link the
                    // package comparison below matches nothing and only the first branch can
                    // notify.
                    String packageName = "";
                    if (TbsDownloader.context != null && TbsDownloader.context.getApplicationContext() != null && TbsDownloader.context.getApplicationContext().getApplicationInfo() != null) {
                        packageName = TbsDownloader.context.getApplicationContext().getApplicationInfo().packageName;
                    }
                    // The callback is notified when no download is needed or when arg1 asked for
                    // it. Otherwise it is notified only for two hard-coded host package names.
                    // Every other host gets no onFinish call while a download starts.
                    if (!needDownload || i != 0) {
                        TbsDownloadCallback downloadCallback = (TbsDownloadCallback) msg.obj;
                        TbsDownloadConfig.getInstance(TbsDownloader.context).preferences.getInt("tbs_download_version", 0);
                        downloadCallback.onFinish();
                    } else if ("com.tencent.mm".equals(packageName) || "com.tencent.mobileqq".equals(packageName)) {
                        DebugLog.info("TbsDownload",
                                (new StringBuilder()).append("needDownload-onNeedDownloadFinish in mm or QQ callback needStartDownload = ").append(needDownload).toString());
                        TbsDownloadCallback downloadCallback = (TbsDownloadCallback) msg.obj;
                        TbsDownloadConfig.getInstance(TbsDownloader.context).preferences.getInt("tbs_download_version", 0);
                        downloadCallback.onFinish();
                    }
                }

                // The download start is gated twice: once here without a lock and again inside the
                // synchronized block, where the process-wide start counter is incremented.
                if (AppState.isMainProcess(TbsDownloader.context) && needDownload) {
                    Context context = TbsDownloader.context;
                    // Locking on the TbsDownloader class makes the counter check and the increment
                    // atomic between threads of one process. The counter is not shared across
                    // processes.
                    synchronized (TbsDownloader.class) {
                        // The pre-increment means the first call makes startCount 1 and goes
                        // ahead; a second call makes it 2, fails the `> 1` test, logs the warning
                        // and reports 127 without starting anything.
                        if (AppState.isMainProcess(context) && ++TbsDownloader.startCount > 1) {
                            DebugLog.warn("TbsDownload",
                                    "[Warning] for privacy security, TBS Only allow startDownload 1 times each process");
                            TbsDownloadState.reporter.reportCode(127);
                        } else {
                            // The stored static context is replaced with the application context
                            // before the config and logger are set up. The config is then fetched
                            // through this stored context.
                            TbsDownloader.context = context.getApplicationContext();
                            DebugLog.init(TbsDownloader.context);
                            TbsDownloadConfig config = TbsDownloadConfig.getInstance(TbsDownloader.context);
                            // Code -200 marks that the start sequence has begun; later steps
                            // overwrite it with a more specific code.
                            config.setCode(-200);
                            DebugLog.info("TbsDownload",
                                    (new StringBuilder()).append("[TbsDownloader.startDownload] sAppContext=").append(TbsDownloader.context).toString());
                            TbsInstaller tbsInstaller = TbsInstaller.getInstance();
                            // The second argument is true only when TbsConfig.mode is 0.
                            tbsInstaller.setup(context, TbsConfig.mode == 0);
                            TbsInstaller.getInstance();
                            // A negative result from needReNameFile stops the start with code -128
                            // and report 152; zero or a positive value continues to
                            // prepareDownload.
                            int renameRet = TbsInstaller.needReNameFile(context);

                            DebugLog.info("TbsDownload",
                                    (new StringBuilder()).append("[TbsDownloader.needDownload],renameRet=")
                                            .append(renameRet).toString());
                            if (renameRet < 0) {
                                config.setCode(-128);
                                TbsDownloadState.reporter.reportCode(152);

                                DebugLog.info("TbsDownload",
                                        (new StringBuilder()).append("[TbsDownloader.needDownload],needReNameFile=")
                                                .append(renameRet).toString());
                            } else {
                                // downloadPending is set before prepareDownload runs, so it is
                                // already true when that call reads TbsDownloader state.
                                TbsDownloader.downloadPending = true;
                                TbsDownloader.prepareDownload();
                                // If TbsDownloader.downloading is already set, no new download
                                // message is posted; the run records -202 and reports 121.
                                if (TbsDownloader.downloading) {
                                    config.setCode(-202);
                                    TbsDownloadState.reporter.reportCode(121);
                                } else {
                                    // Queued 101 and 100 messages are dropped first, so only the
                                    // single 101 posted next remains pending on this handler.
                                    TbsDownloader.handler.removeMessages(101);
                                    TbsDownloader.handler.removeMessages(100);
                                    // The reporter travels as msg.obj. arg1 is set to 0, which
                                    // case 101 reads as blnIsCanceled = false, so this normal
                                    // start runs with the flow, space and network checks switched
                                    // on.
                                    Message startMessage = Message.obtain(TbsDownloader.handler, 101,
                                            TbsDownloadState.reporter);
                                    startMessage.arg1 = 0;
                                    startMessage.sendToTarget();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 102: {
                // Only logs and inspects; this case never downloads anything itself.
                DebugLog.info("TbsDownload", "[TbsDownloader.handleMessage] MSG_REPORT_DOWNLOAD_STAT");
                // The installed core version is read first; the downloaded x5.tbs is compared
                // against it below.
                int localVersion = TbsInstaller.getInstance().getLocalVersion(TbsDownloader.context);
                DebugLog.info("TbsDownload",
                        (new StringBuilder()).append("[TbsDownloader.handleMessage] localTbsVersion=")
                                .append(localVersion).toString());
                TbsApkDownloader tbsApkDownloader = TbsDownloader.apkDownloader;
                TbsInstaller installer = TbsInstaller.getInstance();
                Context downloaderContext = tbsApkDownloader.context;
                // When checkEnv fails, the package check is skipped entirely, but message 601 is
                // still sent below.
                if (installer.checkEnv(downloaderContext)) {
                    TbsInstaller.getInstance().reset();
                    try {
                        File file = new File(tbsApkDownloader.tbsDir, "x5.tbs");
                        int apkVersion;
                        try {
                            // The presence of the switch file disables the version check: the flag
                            // passed to getApkVersion is the negation of hasSwitch.
                            final boolean checkApkVersion = !TbsSwitchConfig.getInstance().hasSwitch(downloaderContext, "disable_get_apk_version_switch.txt");
                            // Any exception from reading the package version is turned into 0. A 0
                            // never triggers the delete below, because it is neither -1 nor equal
                            // to a positive local version.
                            apkVersion = TbsApkUtils.getApkVersion(downloaderContext, file, checkApkVersion);
                        } catch (Exception e) {
                            DebugLog.info("ApkUtil", "getApkVersion Failed");
                            apkVersion = 0;
                        }
                        // a broken apk or one matching the installed core is removed
                        if (-1 == apkVersion || (localVersion > 0 && localVersion == apkVersion)) {
                            AppConfig.deleteApk(file, false, false);
                        }
                    } catch (Exception e) {
                        // failures while checking the downloaded apk are ignored
                    }
                }
                ((Handler) TbsWorkerHolder.getInstance(TbsDownloader.context).handler).sendEmptyMessage(601);
                return;
            }
            case 103: {
                DebugLog.info("TbsDownload", "[TbsDownloader.handleMessage] MSG_CONTINUEINSTALL_TBSCORE");
                // Only arg1 == 0 runs the resume; any other arg1 value makes case 103 a no-op
                // apart from the log line.
                if (msg.arg1 == 0) {
                    TbsInstaller installer = TbsInstaller.getInstance();
                    // msg.obj must be a Context here; any other object type throws a
                    // ClassCastException on this cast.
                    Context context = (Context) msg.obj;
                    // continueInstall is set before the environment check, so it stays true even
                    // when checkEnv fails and the case returns early.
                    installer.continueInstall = true;
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore currentProcessName=")
                                    .append(context.getApplicationInfo().processName).toString());
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore currentProcessId=")
                                    .append(android.os.Process.myPid()).toString());
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore currentThreadName=")
                                    .append(Thread.currentThread().getName()).toString());
                    if (!installer.checkEnv(context)) {
                        return;
                    }
                    // The install lock is shared with TbsInstaller, so the stored install state is
                    // read only while no install holds it.
                    ReentrantLock lock = TbsInstaller.installLock;
                    int installStatus;
                    int tbsCoreInstallVer;
                    String tbsApkPath;
                    int tbsCoreCopyVer;
                    int copyStatus;
                    // tryLock does not wait. If an install currently holds the lock, the else
                    // branch fills in defaults instead of blocking this handler thread.
                    if (lock.tryLock()) {
                        try {
                            // Every storage read is preceded by forContext(context), which binds
                            // TbsInstallStorage to this context before the static getter is
                            // called.
                            TbsInstallStorage.forContext(context);
                            installStatus = TbsInstallStorage.getStatus("install_status");
                            TbsInstallStorage.forContext(context);
                            tbsCoreInstallVer = TbsInstallStorage.getVer("install_core_ver");
                            TbsInstallStorage.forContext(context);
                            Properties properties = TbsInstallStorage.getProperties();
                            // A missing properties object or a missing install_apk_path key both
                            // leave tbsApkPath as null.
                            if (properties != null && properties.getProperty("install_apk_path") != null) {
                                tbsApkPath = properties.getProperty("install_apk_path");
                            } else {
                                tbsApkPath = null;
                            }
                            TbsInstallStorage.forContext(context);
                            tbsCoreCopyVer = TbsInstallStorage.getVer("copy_core_ver");
                            TbsInstallStorage.forContext(context);
                            copyStatus = TbsInstallStorage.getStatus("copy_status");
                        } finally {
                            // Unlocking in finally releases the lock even if a storage read
                            // throws; that exception then still leaves handleMessage.
                            lock.unlock();
                        }
                    } else {
                        // These defaults make the case do nothing further when the lock was busy.
                        // installStatus -1 fails the `> -1` test below, and copyStatus -1 is not
                        // 0, so neither installCore nor copyCore runs.
                        installStatus = -1;
                        tbsCoreInstallVer = 0;
                        tbsApkPath = null;
                        tbsCoreCopyVer = 0;
                        copyStatus = -1;
                    }
                    // reset runs after the stored values are copied into locals, so the checks
                    // below use the values read before the reset.
                    installer.reset();
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore installStatus=")
                                    .append(installStatus).toString());
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore tbsCoreInstallVer=")
                                    .append(tbsCoreInstallVer).toString());
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore tbsApkPath=").append(tbsApkPath)
                                    .toString());
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore tbsCoreCopyVer=")
                                    .append(tbsCoreCopyVer).toString());
                    DebugLog.info("TbsInstaller",
                            (new StringBuilder()).append("TbsInstaller-continueInstallTbsCore copyStatus=").append(
                                    copyStatus).toString());
                    // The last server response code is read from preferences, with 0 when the key
                    // is absent.
                    int responseCode = TbsDownloadConfig.getInstance(context).preferences.getInt("tbs_responsecode", 0);
                    // Codes 1, 2 and 4 are grouped together; the same grouping decides
                    // isBackupDownload in case 101.
                    boolean isBackupResponse = responseCode == 1 || responseCode == 2 || responseCode == 4;
                    // An install-handler message (what = 3, operation 10001) is posted only for
                    // codes outside 0, 1, 2, 4 and 5. Example: a stored code of 3 posts it, a code
                    // of 5 does not.
                    if (!isBackupResponse && responseCode != 0 && responseCode != 5) {
                        // The receiver gets a two-element array holding the context and a Bundle
                        // with the operation code.
                        Object[] installArgs = new Object[2];
                        installArgs[0] = context;
                        Bundle bundle = new Bundle();
                        bundle.putInt("operation", 10001);
                        installArgs[1] = bundle;
                        Message installMessage = new Message();
                        installMessage.what = 3;
                        installMessage.obj = installArgs;
                        TbsInstaller.installHandler.sendMessage(installMessage);
                    }
                    // Only an install status of 0 or 1 resumes installCore; -1 and values of 2 or
                    // more skip it.
                    if (installStatus > -1 && installStatus < 2) {
                        TbsInstaller.installCore(context, tbsApkPath, tbsCoreInstallVer);
                    }
                    // The copy is resumed only when copyStatus is exactly 0. It can run after
                    // installCore in the same message.
                    if (copyStatus == 0) {
                        TbsInstaller.copyCore(context, tbsCoreCopyVer);
                        return;
                    }
                    return;
                }
                return;
            }
            case 101: {
                // Message 101 runs the whole download synchronously, and every path out of it
                // leaves a result code on this config.
                TbsDownloadConfig config = TbsDownloadConfig.getInstance(TbsDownloader.context);
                int networkType = TbsNetworkUtils.getNetworkType(TbsDownloader.context);
                // Any network type other than wifi stops here before the file lock is taken,
                // recording -220 and reports 111 and 243.
                if (networkType != TbsNetworkUtils.NETWORK_WIFI) {
                    DebugLog.info("TbsDownload", "not wifi,no need send request");
                    config.setCode(-220);
                    TbsDownloadReporter reporter = TbsDownloadState.reporter;
                    reporter.reportCode(111);
                    reporter.reportMessage(243);
                    return;
                }
                DebugLog.info("TbsDownload", "---getting download file lock...");
                // The lock file guards against two downloads at once. FileLock from java.nio
                // applies between processes, not between threads of one process.
                FileOutputStream lockStream = AppConfig.openLockFile(TbsDownloader.context, "tbs_download_lock_file");
                FileLock lock;
                // A null stream means the lock file could not be opened; this records -204,
                // reports 153 and returns without locking.
                if (lockStream != null) {
                    lock = AppConfig.tryLock(lockStream);
                    // A null lock means another holder has it. The opened stream is closed before
                    // returning so no file handle is left open on this path.
                    if (lock == null) {
                        DebugLog.info("TbsDownload", "download file-lock locked, core is downloading");
                        config.setCode(-203);
                        try {
                            lockStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        TbsDownloadReporter reporter = TbsDownloadState.reporter;
                        reporter.reportCode(177);
                        reporter.reportMessage(243);
                        return;
                    }
                } else {
                    config.setCode(-204);
                    TbsDownloadReporter reporter = TbsDownloadState.reporter;
                    reporter.reportCode(153);
                    reporter.reportMessage(243);
                    DebugLog.warn("TbsDownload", "download file-lock file io exception");
                    return;
                }
                boolean blnIsCanceled;
                // arg1 == 1 selects the mode named blnIsCanceled. In that mode the flow, space and
                // network checks are skipped, backup URLs are ignored and only one retry is
                // allowed.
                if (msg.arg1 == 1) {
                    blnIsCanceled = true;
                } else {
                    blnIsCanceled = false;
                }
                // needDownload is asked again here, this time with its first argument false and
                // the mode flag as the second.
                boolean needDownload = TbsDownloader.needDownload(false, blnIsCanceled, true);
                if (!needDownload) {
                    // When no download is needed, the code already stored on the config is
                    // reported as it stands.
                    int code = TbsDownloadConfig.getInstance(TbsDownloader.context).code;
                    DebugLog.info("TbsDownload", (new StringBuilder()).append("No need to download, code is ").append(code).toString());
                    TbsDownloadReporter reporter = TbsDownloadState.reporter;
                    reporter.reportCode(code);
                    reporter.reportMessage(243);
                } else {
                    // In the canceled mode copyCore runs with the stored tbs_download_version
                    // before the download checks below.
                    if (blnIsCanceled) {
                        TbsInstaller.getInstance();
                        Context context = TbsDownloader.context;
                        int downloadVersion = TbsDownloadConfig.getInstance(context).preferences.getInt("tbs_download_version", 0);
                        TbsInstaller.copyCore(context, downloadVersion);
                    }
                    // Even when needDownload returned true, the stored tbs_needdownload flag must
                    // also be true; otherwise the run records -133 and reports 154.
                    if (config.preferences.getBoolean(
                            "tbs_needdownload", false)) {
                        TbsDownloadConfig.getInstance(TbsDownloader.context).setCode(-215);
                        DebugLog.info("TbsDownload", "start download in apk downloader...");
                        TbsApkDownloader apkDownloader = TbsDownloader.apkDownloader;
                        TbsInstaller.getInstance();
                        Context downloaderContext = apkDownloader.context;
                        // An installed core ends the run with -322 and clears downloadPending, but
                        // only in normal mode. The canceled mode downloads even when a core is
                        // installed.
                        if (TbsInstaller.isTbsInstalled(downloaderContext) && !blnIsCanceled) {
                            TbsDownloader.downloadPending = false;
                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-322);
                            TbsDownloadState.reporter.reportCode(-322);
                        } else {
                            int responseCodeSetting = TbsDownloadConfig.getInstance(downloaderContext).preferences.getInt("tbs_responsecode", 0);
                            // isBackupDownload is true for stored response codes 1, 2 or 4. It is
                            // passed to every switchToBackupUrl call and decides the session
                            // status at the end.
                            boolean isBackupDownload = (responseCodeSetting == 1 || responseCodeSetting == 2) || responseCodeSetting == 4;
                            apkDownloader.url = TbsDownloadConfig.getInstance(downloaderContext).preferences.getString(
                                    "tbs_downloadurl", null);
                            String apkName = TbsDownloadConfig.getInstance(downloaderContext).preferences.getString(
                                    "tbs_downloadurl_list", null);
                            DebugLog.log("TbsDownload",
                                    (new StringBuilder()).append("backupUrlStrings:").append(apkName).toString(), true);
                            // Backup URLs are cleared and the index reset before each run, so a
                            // list from an earlier run is never reused.
                            apkDownloader.backupUrls = null;
                            apkDownloader.backupIndex = 0;
                            // Example: a stored list " a;b " is trimmed and split on ';' into two
                            // entries. A blank or null list, or the canceled mode, leaves
                            // backupUrls null.
                            if (!blnIsCanceled && apkName != null && !"".equals(apkName.trim())) {
                                apkDownloader.backupUrls = apkName.trim().split(";");
                            }
                            DebugLog.info("TbsDownload",
                                    (new StringBuilder()).append("[TbsApkDownloader.startDownload] mDownloadUrl=").append(
                                            apkDownloader.url).append(" backupUrlStrings=").append(apkName).append(
                                            " mLocation=").append(apkDownloader.location).append(" mCanceled=").append(
                                            apkDownloader.canceled).append(" mHttpRequest=").append(apkDownloader.connection).toString());
                            // With neither a primary URL nor a redirect location there is nothing
                            // to request; the run records -302 and reports 132.
                            if (apkDownloader.url == null && apkDownloader.location == null) {
                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-302);
                                TbsDownloadState.reporter.reportCode(132);
                            } else if (apkDownloader.connection == null || apkDownloader.canceled) {
                                // All per-download state is reset. contentLength -1 marks the
                                // total size as unknown, which the 403/406 branch below relies on.
                                apkDownloader.retryTimes = 0;
                                apkDownloader.redirectCount = 0;
                                apkDownloader.contentLength = -1L;
                                apkDownloader.location = null;
                                apkDownloader.rangeUnsupported = false;
                                apkDownloader.canceled = false;
                                apkDownloader.finished = false;
                                apkDownloader.started = false;
                                DebugLog.log("TbsDownload", "STEP 1/2 begin downloading...", true);
                                // maxFlow is the byte budget. downloadFlow starts from the stored
                                // running total, so earlier downloads count against the same
                                // budget.
                                long maxFlow = TbsDownloadConfig.getInstance(downloaderContext).getMaxFlow();
                                long downloadFlow = TbsDownloadConfig.getInstance(downloaderContext).preferences.getLong(
                                        "tbs_downloadflow", 0L);
                                // Example: normal mode allows retryTimes up to 5 and stops once it
                                // reaches 6. The canceled mode stops once it reaches 2.
                                if (blnIsCanceled) {
                                    apkDownloader.maxRetries = 1;
                                } else {
                                    apkDownloader.maxRetries = 5;
                                }
                                // downloadSuccess stays 0 or 1 and becomes the result passed to
                                // session.setSuccess and session.finish after the loop.
                                int downloadSuccess = 0;
                                DownloadTask session;
                                // Each iteration is one request attempt. `continue` starts another
                                // attempt and `break` ends the download. Attempts end only through
                                // the retry and redirect limits or an explicit break.
                                while (true) {
                                    // The session is fetched again on every attempt; the copy from
                                    // the last attempt is the one used after the loop.
                                    session = apkDownloader.session;
                                    if (apkDownloader.retryTimes > apkDownloader.maxRetries) {
                                        TbsDownloadConfig.getInstance(downloaderContext).setCode(-305);
                                        break;
                                    } else if (apkDownloader.redirectCount > 8) {
                                        apkDownloader.reportError(123, null, true);
                                        TbsDownloadConfig.getInstance(downloaderContext).setCode(-306);
                                        break;
                                    }
                                    long currentTimeMillis = System.currentTimeMillis();
                                    try {
                                        // The 24-hour period, the flow budget and the free-space
                                        // check apply only in normal mode.
                                        if (!blnIsCanceled) {
                                            TbsDownloadConfig periodConfig = TbsDownloadConfig.getInstance(downloaderContext);
                                            long startTime = periodConfig.preferences.getLong("tbs_downloadstarttime", 0L);
                                            // 86400000 ms is 24 hours. Example: a stored start
                                            // time 25 hours old resets the start time to now and
                                            // the flow to 0, and commits both before this attempt
                                            // continues.
                                            if (currentTimeMillis - startTime > 86400000L) {
                                                DebugLog.info("TbsDownload",
                                                        "[TbsApkDownloader.startDownload] OVER DOWNLOAD_PERIOD");
                                                ((Map) TbsDownloadConfig.getInstance(downloaderContext).pendingEdits).put("tbs_downloadstarttime", currentTimeMillis);
                                                ((Map) TbsDownloadConfig.getInstance(downloaderContext).pendingEdits).put("tbs_downloadflow", 0L);
                                                TbsDownloadConfig.getInstance(downloaderContext).commit();
                                                // The local counter is zeroed too, so the bytes
                                                // counted during this attempt start from the new
                                                // period.
                                                downloadFlow = 0L;
                                            } else {
                                                DebugLog.info("TbsDownload",
                                                        (new StringBuilder()).append("[TbsApkDownloader.startDownload] downloadFlow=").append(
                                                                downloadFlow).toString());
                                                // Only checked when still inside the period. A
                                                // budget already used up stops the run with report
                                                // 112 and code -307.
                                                if (downloadFlow >= maxFlow) {
                                                    DebugLog.log("TbsDownload",
                                                            "STEP 1/2 begin downloading...failed because you exceeded max flow!",
                                                            true);
                                                    apkDownloader.reportError(112, null, true);
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-307);
                                                    break;
                                                }
                                            }
                                            // Free space is checked before each attempt; too
                                            // little stops the run with -308.
                                            if (!AppConfig.hasEnoughSpace(downloaderContext)) {
                                                DebugLog.warn("TbsDownload", "DownloadBegin FreeSpace too small");
                                                apkDownloader.reportError(105, null, true);
                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-308);
                                                break;
                                            }
                                        }
                                        apkDownloader.started = true;
                                        // A recorded redirect location takes priority over the
                                        // primary URL until a later Location header replaces it.
                                        String requestUrl = apkDownloader.location;
                                        if (requestUrl == null) {
                                            requestUrl = apkDownloader.url;
                                        }
                                        DebugLog.log("TbsDownload",
                                                (new StringBuilder()).append("try url:").append(requestUrl).append(
                                                        ",mRetryTimes:").append(apkDownloader.retryTimes).toString(),
                                                true);
                                        // The session URL is updated only when the requested URL
                                        // changes between attempts.
                                        if (!requestUrl.equals(apkDownloader.lastUrl)) {
                                            session.setUrl(requestUrl);
                                        }
                                        apkDownloader.lastUrl = requestUrl;
                                        apkDownloader.prepareConnection(requestUrl);
                                        File tbsDir = apkDownloader.tbsDir;
                                        long length;
                                        // Once the server refused a range request, every later
                                        // attempt starts from byte 0 with no Range header.
                                        if (apkDownloader.rangeUnsupported) {
                                            length = 0L;
                                        } else {
                                            // The resume offset is the size of the partial
                                            // x5.tbs.temp file left on disk.
                                            File file = new File(tbsDir, "x5.tbs.temp");
                                            if (file.exists()) {
                                                length = file.length();
                                            } else {
                                                length = 0L;
                                            }
                                            DebugLog.info("TbsDownload",
                                                    (new StringBuilder()).append("[TbsApkDownloader.startDownload] range=").append(
                                                            length).toString());
                                            // Example: 1000 bytes on disk with a known total of
                                            // 5000 sends "bytes=1000-5000". With the total still
                                            // unknown it sends the open-ended "bytes=1000-".
                                            if (apkDownloader.contentLength > 0L) {
                                                DebugLog.log("TbsDownload",
                                                        (new StringBuilder()).append("#1 STEP 1/2 begin downloading...current/total=").append(
                                                                length).append("/").append(
                                                                apkDownloader.contentLength).toString(),
                                                        true);
                                                apkDownloader.connection.setRequestProperty("Range",
                                                        "bytes=" + length + "-" + apkDownloader.contentLength);
                                            } else {
                                                DebugLog.log("TbsDownload",
                                                        (new StringBuilder()).append(
                                                                "STEP 1/2 begin downloading...current").append(
                                                                length).toString(), true);
                                                apkDownloader.connection.setRequestProperty("Range",
                                                        (new StringBuilder()).append("bytes=").append(length).append("-").toString());
                                            }
                                        }
                                        // The session flag is 0 for a fresh start and 1 when
                                        // resuming from a non-empty temp file.
                                        session.setRangeFlag(length == 0L ? 0 : 1);
                                        apkDownloader.updateRequest();
                                        // From the first retry on, the primary URL is sent as
                                        // Referer, including when a redirect location is being
                                        // requested.
                                        if (apkDownloader.retryTimes >= 1) {
                                            apkDownloader.connection.addRequestProperty("Referer",
                                                    apkDownloader.url);
                                        }
                                        // getResponseCode sends the request and waits for the
                                        // status. Network failures here land in the outer catch
                                        // below.
                                        int responseCode = apkDownloader.connection.getResponseCode();
                                        DebugLog.info("TbsDownload",
                                                (new StringBuilder()).append("[TbsApkDownloader.startDownload] responseCode=").append(
                                                        responseCode).toString());
                                        session.setResponseCode(responseCode);
                                        // In normal mode, once the response arrives, a background
                                        // app on a network other than type 3 is paused and
                                        // reported with 111 and -324. The canceled check that
                                        // follows decides whether the loop stops.
                                        if (!blnIsCanceled && !TbsDownloader.isAppInForeground(
                                                downloaderContext) && TbsNetworkUtils.getNetworkType(downloaderContext) != TbsNetworkUtils.NETWORK_WIFI) {
                                            apkDownloader.pauseDownload();
                                            apkDownloader.reportError(111, null, true);
                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-324);
                                            TbsDownloadState.reporter.reportCode(111);
                                            DebugLog.warn("TbsDownload",
                                                    "Download is canceled due to NOT_WIFI error!");
                                        }
                                        if (apkDownloader.canceled) {
                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-309);
                                            break;
                                        } else if (responseCode == 200 || responseCode == 206) {
                                            // The total is the body length plus the resume offset.
                                            // Example: a 206 reply carrying 4000 bytes after 1000
                                            // on disk gives a total of 5000. An unknown body
                                            // length (-1) leaves the total unknown (-1).
                                            long bodyLength = apkDownloader.connection.getContentLength();
                                            apkDownloader.contentLength = bodyLength < 0L ? -1L : bodyLength + length;
                                            DebugLog.info("TbsDownload",
                                                    (new StringBuilder()).append("[TbsApkDownloader.startDownload] mContentLength=").append(
                                                            apkDownloader.contentLength).toString());
                                            session.setTotalLength(apkDownloader.contentLength);
                                            long apkFileSize = TbsDownloadConfig.getInstance(downloaderContext).preferences.getLong(
                                                    "tbs_apkfilesize", 0L);
                                            // A stored expected size of 0 or an unknown total
                                            // skips the check; otherwise the computed total must
                                            // match it exactly.
                                            if (!(apkFileSize == 0L || apkDownloader.contentLength < 0L || apkDownloader.contentLength == apkFileSize)) {
                                                DebugLog.log("TbsDownload",
                                                        (new StringBuilder()).append("DownloadBegin tbsApkFileSize=").append(apkFileSize).append("  but contentLength=").append(apkDownloader.contentLength).toString(),
                                                        true);
                                                // A size mismatch in the canceled mode, or without
                                                // wifi per isWifiAvailable, ends the run with report
                                                // 101 and code -304.
                                                if (blnIsCanceled || !apkDownloader.isWifiAvailable()) {
                                                    apkDownloader.reportError(101,
                                                            "WifiNetworkUnAvailable",
                                                            true);
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-304);
                                                    break;
                                                } else if (apkDownloader.backupUrls != null && apkDownloader.hasBackupUrl()) {
                                                    continue;
                                                } else {
                                                    apkDownloader.reportError(113,
                                                            (new StringBuilder()).append("tbsApkFileSize=").append(apkFileSize).append("  but contentLength=").append(apkDownloader.contentLength).toString(),
                                                            true);
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-310);
                                                    break;
                                                }
                                            }
                                            DebugLog.info("TbsDownload",
                                                    "[TbsApkDownloader.startDownload] begin readResponse");
                                            InputStream inputStream = null;
                                            InputStream decodedStream = null;
                                            FileOutputStream fileOutputStream = null;
                                            try {
                                                inputStream = apkDownloader.connection.getInputStream();
                                                if (inputStream != null) {
                                                    String contentEncoding = apkDownloader.connection.getContentEncoding();
                                                    // gzip is decoded with GZIPInputStream. deflate uses
                                                    // an Inflater in nowrap mode, which reads raw
                                                    // deflate data with no zlib header. Any other
                                                    // encoding is written as received.
                                                    if (contentEncoding != null && contentEncoding.contains(
                                                            "gzip")) {
                                                        decodedStream = new GZIPInputStream(inputStream);
                                                    } else if (contentEncoding != null && contentEncoding.contains(
                                                            "deflate")) {
                                                        Inflater inflater = new Inflater(true);
                                                        decodedStream = new InflaterInputStream(inputStream, inflater);
                                                    } else {
                                                        decodedStream = inputStream;
                                                    }
                                                    // The body is copied in chunks of up to 8192 bytes.
                                                    byte[] buffer = new byte[8192];
                                                    File downloadFile = new File(tbsDir, "x5.tbs.temp");
                                                    DebugLog.log("TbsDownload",
                                                            (new StringBuilder()).append("fileDownloadApk is ").append(
                                                                    downloadFile.getAbsolutePath()).toString(),
                                                            true);
                                                    // The file is opened in append mode, so new bytes
                                                    // land after the partial data, matching the Range
                                                    // start sent above.
                                                    fileOutputStream = new FileOutputStream(downloadFile, true);
                                                    long lastLogTime = System.currentTimeMillis();
                                                    // lastCheckedLength marks where the foreground and
                                                    // network check last passed; the check repeats after
                                                    // each further megabyte.
                                                    long lastCheckedLength = length;
                                                    boolean retryWithBackup = false;
                                                    while (true) {
                                                        // Cancellation is polled before every chunk, so a
                                                        // stop request takes effect within one read.
                                                        if (apkDownloader.canceled) {
                                                            DebugLog.log("TbsDownload",
                                                                    "STEP 1/2 begin downloading...Canceled!", true);
                                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-309);
                                                            break;
                                                        }
                                                        int read = decodedStream.read(buffer, 0, 8192);
                                                        // End of stream. With backup URLs and a false
                                                        // switchToBackupUrl result, the run either retries
                                                        // (normal mode with another backup URL) or finishes
                                                        // as failed. Any other case finishes, counting
                                                        // success only when backup URLs exist.
                                                        if (read <= 0) {
                                                            if (apkDownloader.backupUrls != null && !apkDownloader.switchToBackupUrl(isBackupDownload)) {
                                                                if (!blnIsCanceled && apkDownloader.hasBackupUrl()) {
                                                                    retryWithBackup = true;
                                                                } else {
                                                                    apkDownloader.finished = true;
                                                                    downloadSuccess = 0;
                                                                }
                                                                break;
                                                            }
                                                            apkDownloader.finished = true;
                                                            if (apkDownloader.backupUrls != null) {
                                                                downloadSuccess = 1;
                                                            }
                                                            // -311 is the code stored when the stream ends and
                                                            // the download counts as finished.
                                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-311);
                                                            break;
                                                        }
                                                        // Each chunk is flushed at once, so after a crash
                                                        // the temp file length reflects the bytes received
                                                        // and the next run resumes from there.
                                                        fileOutputStream.write(buffer, 0, read);
                                                        fileOutputStream.flush();
                                                        if (!blnIsCanceled) {
                                                            // Only normal mode counts traffic. Exceeding the
                                                            // budget mid-stream stops with -307 and keeps the
                                                            // partial file for a later resume.
                                                            downloadFlow += (long) read;
                                                            if (downloadFlow >= maxFlow) {
                                                                DebugLog.log("TbsDownload",
                                                                        "STEP 1/2 begin downloading...failed because you exceeded max flow!",
                                                                        true);
                                                                apkDownloader.reportError(112,
                                                                        "downloadFlow=" + downloadFlow + " downloadMaxflow=" + maxFlow,
                                                                        true);
                                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-307);
                                                                break;
                                                            } else if (!AppConfig.hasEnoughSpace(downloaderContext)) {
                                                                DebugLog.log("TbsDownload",
                                                                        "DownloadEnd FreeSpace too small ",
                                                                        true);
                                                                apkDownloader.reportError(105,
                                                                        (new StringBuilder()).append("freespace=").append(
                                                                                TbsApkUtils.getFreeSpaceText()).append(",and minFreeSpace=").append(
                                                                                TbsDownloadConfig.getInstance(downloaderContext).getMinFreeSpace()).toString(),
                                                                        true);
                                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-308);
                                                                break;
                                                            }
                                                        }
                                                        // throttle receives the attempt's timestamp and the
                                                        // chunk size, and its return value replaces
                                                        // currentTimeMillis.
                                                        currentTimeMillis = apkDownloader.throttle(currentTimeMillis, (long) read);
                                                        long now = System.currentTimeMillis();
                                                        // length now tracks total bytes on disk, the resume
                                                        // offset plus this attempt's reads, which is what
                                                        // progress and the network check use.
                                                        length += (long) read;
                                                        // progress is logged and the network rechecked at most once a second
                                                        if (now - lastLogTime > 1000L) {
                                                            DebugLog.log("TbsDownload",
                                                                    (new StringBuilder()).append("#2 STEP 1/2 begin downloading...current/total=").append(
                                                                            length).append("/").append(
                                                                            apkDownloader.contentLength).toString(),
                                                                    true);
                                                            TbsDownloadReporter progressReporter = TbsDownloadState.reporter;
                                                            double downloadedLength = length;
                                                            // Example: 2500 of 5000 bytes reports 50; an unknown
                                                            // total reports nothing. Because
                                                            // length is widened to double first, the division
                                                            // does not truncate before the multiply.
                                                            if (apkDownloader.contentLength > 0L) {
                                                                progressReporter.reportProgress((int) (downloadedLength / apkDownloader.contentLength * 100.0));
                                                            }
                                                            // In normal mode, after more than 1048576 bytes (1
                                                            // MiB) since the last passed check, the app must be
                                                            // in the foreground or on network type 3. Otherwise
                                                            // the download pauses with report 111 and code -304.
                                                            if (!blnIsCanceled && length - lastCheckedLength > 1048576L) {
                                                                if (TbsDownloader.isAppInForeground(
                                                                        downloaderContext) || TbsNetworkUtils.getNetworkType(
                                                                        downloaderContext) == TbsNetworkUtils.NETWORK_WIFI) {
                                                                    lastCheckedLength = length;
                                                                } else {
                                                                    apkDownloader.pauseDownload();
                                                                    DebugLog.log("TbsDownload",
                                                                            "Download is paused due to NOT_WIFI error!",
                                                                            false);
                                                                    apkDownloader.reportError(111, null, true);
                                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-304);
                                                                    break;
                                                                }
                                                            }
                                                            lastLogTime = now;
                                                        }
                                                    }
                                                    // Retrying with a backup URL continues the outer
                                                    // loop. The finally blocks still run first, closing
                                                    // the streams and committing the flow.
                                                    if (retryWithBackup) {
                                                        continue;
                                                    }
                                                }
                                            } catch (IOException ioException) {
                                                ioException.printStackTrace();
                                                // Socket errors and timeouts raise the timeout to
                                                // 100000, wait, report 103 and try again without
                                                // checking free space.
                                                if (ioException instanceof SocketTimeoutException || ioException instanceof SocketException) {
                                                    apkDownloader.timeout = 100000;
                                                    apkDownloader.waitRetry(0L);
                                                    apkDownloader.reportError(103, TbsApkDownloader.getErrorMessage(ioException), false);
                                                    continue;
                                                }
                                                // Other IO errors retry while space is available (or
                                                // always in the canceled mode), reporting 106 when
                                                // isNetworkAvailable is false and 104 otherwise. A
                                                // low-space failure ends the run with -308.
                                                if (blnIsCanceled || AppConfig.hasEnoughSpace(downloaderContext)) {
                                                    apkDownloader.waitRetry(0L);
                                                    if (!apkDownloader.isNetworkAvailable()) {
                                                        apkDownloader.reportError(106, TbsApkDownloader.getErrorMessage(ioException), false);
                                                    } else {
                                                        apkDownloader.reportError(104, TbsApkDownloader.getErrorMessage(ioException), false);
                                                    }
                                                    continue;
                                                }
                                                apkDownloader.reportError(105, "freespace=" + TbsApkUtils.getFreeSpaceText()
                                                        + ",and minFreeSpace=" + TbsDownloadConfig.getInstance(downloaderContext).getMinFreeSpace(),
                                                        true);
                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-308);
                                                TbsDownloadState.reporter.reportCode(105);
                                                break;
                                            } finally {
                                                // Streams close in reverse order of opening: file
                                                // output first, then the decoder, then the raw
                                                // connection stream. A null stream from an early
                                                // failure is passed the same way.
                                                TbsApkDownloader.closeQuietly(fileOutputStream);
                                                TbsApkDownloader.closeQuietly(decodedStream);
                                                TbsApkDownloader.closeQuietly(inputStream);
                                            }
                                            // Any stop of the read loop that did not set finished
                                            // leaves -319 as the last code, replacing -309, -307,
                                            // -308 or -304 set just before.
                                            if (!apkDownloader.finished) {
                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-319);
                                            }
                                            // A 200 or 206 attempt ends the download here unless
                                            // one of the `continue` statements above was taken.
                                            break;
                                        } else if (responseCode >= 300 && responseCode <= 307) {
                                            String headerField = apkDownloader.connection.getHeaderField("Location");
                                            if (TextUtils.isEmpty(headerField)) {
                                                apkDownloader.reportError(124, null, true);
                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-312);
                                                break;
                                            } else {
                                                apkDownloader.location = headerField;
                                                // The new location is used on the next attempt, and
                                                // redirectCount feeds the limit of 8 checked at the
                                                // top of the loop.
                                                apkDownloader.redirectCount++;
                                            }
                                        } else {
                                            // Every other status is reported as 102 with the
                                            // numeric code as its message before the specific
                                            // handling below.
                                            apkDownloader.reportError(102, String.valueOf(responseCode), false);
                                            // A 416 reply is final. switchToBackupUrl returning
                                            // true turns it into success (-323); false marks the
                                            // download unfinished with -313.
                                            if (responseCode == 416) {
                                                if (!apkDownloader.switchToBackupUrl(isBackupDownload)) {
                                                    apkDownloader.setFinished(false);
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-313);
                                                    break;
                                                }
                                                downloadSuccess = 1;
                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-323);
                                                break;
                                            } else if ((responseCode == 403 || responseCode == 406) && apkDownloader.contentLength == -1L) {
                                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-314);
                                                break;
                                            } else if (responseCode == 202) {
                                                // A 202 reply goes straight to the next attempt
                                                // without waitRetry.
                                                continue;
                                            } else if (apkDownloader.retryTimes < apkDownloader.maxRetries && responseCode == 503) {
                                                // A 503 reply waits for the number in the
                                                // Retry-After header before the next attempt, while
                                                // retries remain; a cancel during the wait ends the
                                                // run with -309.
                                                apkDownloader.waitRetry(Long.parseLong(
                                                        apkDownloader.connection.getHeaderField(
                                                                "Retry-After")));
                                                if (apkDownloader.canceled) {
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-309);
                                                    break;
                                                }
                                            } else if (apkDownloader.retryTimes < apkDownloader.maxRetries && (responseCode == 408 || responseCode == 504 || responseCode == 502)) {
                                                apkDownloader.waitRetry(0L);
                                                if (apkDownloader.canceled) {
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-309);
                                                    break;
                                                }
                                            } else {
                                                // Other statuses end the run with -315 if partial
                                                // data exists, ranges were already abandoned, or the
                                                // code is 410. Otherwise the next attempt is retried
                                                // once without a Range header.
                                                File tempFile = new File(tbsDir, "x5.tbs.temp");
                                                long tempLength = tempFile.exists() ? tempFile.length() : 0L;
                                                if (tempLength > 0L || apkDownloader.rangeUnsupported || responseCode == 410) {
                                                    TbsDownloadConfig.getInstance(downloaderContext).setCode(-315);
                                                    break;
                                                }
                                                apkDownloader.rangeUnsupported = true;
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        // An SSL handshake failure in normal mode with a backup
                                        // URL available reports 125 and retries at once, skipping
                                        // waitRetry.
                                        if (throwable instanceof SSLHandshakeException && !blnIsCanceled
                                                && (apkDownloader.backupUrls != null && apkDownloader.hasBackupUrl())) {
                                            DebugLog.error("TbsDownload", (new StringBuilder()).append("[startdownload]url:").append(apkDownloader.location).append(" download exception\uff1a").append(throwable.toString()).toString());
                                            apkDownloader.reportError(125, null, true);
                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-316);
                                            continue;
                                        }
                                        throwable.printStackTrace();
                                        // Any other throwable waits, reports 107 and retries
                                        // unless the download was canceled, in which case it stops
                                        // with -309.
                                        apkDownloader.waitRetry(0L);
                                        apkDownloader.reportError(107,
                                                TbsApkDownloader.getErrorMessage(throwable), false);
                                        if (!apkDownloader.canceled) {
                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-316);
                                            continue;
                                        }
                                        TbsDownloadConfig.getInstance(downloaderContext).setCode(-309);
                                        break;
                                    } finally {
                                        // the consumed download flow is stored after every attempt
                                        if (!blnIsCanceled) {
                                            ((Map) TbsDownloadConfig.getInstance(downloaderContext).pendingEdits).put("tbs_downloadflow", downloadFlow);
                                            // Because this commit sits in a finally block, it also
                                            // runs on `break` and `continue`, so flow from a
                                            // failed or retried attempt is never lost.
                                            TbsDownloadConfig.getInstance(downloaderContext).commit();
                                        }
                                    }
                                }
                                // The canceled flag is checked after the loop; a canceled run
                                // skips all result bookkeeping and only reports 131.
                                if (!apkDownloader.canceled) {
                                    if (apkDownloader.finished) {
                                        // When no backup URLs were set and the stream did not
                                        // count as success, switchToBackupUrl decides the result:
                                        // true gives 1, false gives 0.
                                        if (apkDownloader.backupUrls == null && downloadSuccess == 0) {
                                            downloadSuccess = apkDownloader.switchToBackupUrl(isBackupDownload) ? 1 : 0;
                                        }
                                        session.setSuccess(downloadSuccess);
                                        // Example: a normal download that succeeds stores status
                                        // 1, one that fails stores 2, and any download flagged as
                                        // backup stores 0 whatever the result.
                                        session.setStatus(!isBackupDownload ? downloadSuccess != 0 ? 1 : 2 : 0);
                                        DebugLog.info("TbsDownload",
                                                "downloadSuccess is " + (downloadSuccess != 0));
                                        // onDownloadSuccess runs before the success code -317 is
                                        // stored and reported.
                                        if (downloadSuccess != 0) {
                                            apkDownloader.onDownloadSuccess();
                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-317);
                                            apkDownloader.reportError(100, "success", true);
                                        } else {
                                            TbsDownloadConfig.getInstance(downloaderContext).setCode(-318);
                                            apkDownloader.setFinished(false);
                                        }
                                    }
                                    // Success and failure counters are kept separately in
                                    // preferences and stay unsaved until the single commit below.
                                    TbsDownloadConfig retryConfig = TbsDownloadConfig.getInstance(downloaderContext);
                                    if (downloadSuccess != 0) {
                                        int successRetryTimes = retryConfig.preferences
                                                .getInt("tbs_download_success_retrytimes", 0);
                                        ((Map) retryConfig.pendingEdits).put("tbs_download_success_retrytimes", successRetryTimes + 1);
                                    } else {
                                        int failedRetryTimes = retryConfig.preferences
                                                .getInt("tbs_download_failed_retrytimes", 0) + 1;
                                        ((Map) retryConfig.pendingEdits).put("tbs_download_failed_retrytimes", failedRetryTimes);
                                        // The comparison is for equality, so the range flag 2 is
                                        // set only on the failure that reaches the retry limit
                                        // exactly.
                                        if (failedRetryTimes == retryConfig.getRetryLimit()) {
                                            session.setRangeFlag(2);
                                        }
                                    }
                                    retryConfig.commit();
                                    // session.finish receives the same 0 or 1 value that was
                                    // passed to setSuccess.
                                    session.finish(downloadSuccess);
                                } else {
                                    apkDownloader.reportError(131, "stopDownload()", true);
                                }
                                // release runs for both canceled and finished downloads, after the
                                // session has been finished.
                                apkDownloader.release();
                            } else {
                                TbsDownloadConfig.getInstance(downloaderContext).setCode(-303);
                                TbsDownloadState.reporter.reportCode(133);
                            }
                        }
                    } else {
                        config.setCode(-133);
                        TbsDownloadReporter reporter = TbsDownloadState.reporter;
                        reporter.reportCode(154);
                        reporter.reportMessage(243);
                    }
                }
                // Every path after the file lock was taken reaches this release, including the
                // no-download and already-installed branches.
                DebugLog.info("TbsDownload", "------freeDownloadFileLock...");
                AppConfig.releaseLock(lock, lockStream);
                return;
            }
            case 109:
                // Only logs the current downloading state; no download is resumed by this message.
                if (TbsDownloader.apkDownloader != null) {
                    DebugLog.info("TbsDownload", "resumeDownload,isPause=" + (false) + "isDownloading=" + TbsDownloader.isDownloading());
                    return;
                }
                return;
            case 110: {
                Context context = TbsDownloader.context;
                // Without a stored context the message is ignored.
                if (context != null) {
                    TbsDownloadConfig config = TbsDownloadConfig.getInstance(context);
                    try {
                        // The current config code and the time are saved together, so a later run
                        // can read the last result and when it was stored.
                        SharedPreferences.Editor edit = config.preferences.edit();
                        edit.putInt("tbs_download_interrupt_code", config.code);
                        edit.putLong("tbs_download_interrupt_time", System.currentTimeMillis());
                        // apply saves asynchronously and does not report failure; the catch only
                        // covers exceptions thrown while building the edit.
                        edit.apply();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            }
            // Any other message code is ignored.
            default:
                return;
        }
    }

}
