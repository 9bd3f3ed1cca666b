package udsy.jwh3.g82s;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.ActionClickListener;
import app.ui.BrowserWebViewClient;
import app.ui.CancelListener;
import app.ui.ClipboardClearer;
import app.ui.CountdownTimerTask;
import app.ui.DialogClickListener;
import app.ui.DownloadStartListener;
import app.ui.EnterKeyListener;
import app.ui.UrlInterceptor;
import app.ui.VisibilityClickListener;
import app.web.BrowserView;
import app.web.FileChooserHolder;
import app.web.PageWebViewClient;
import app.web.TbsInstaller;
import app.web.WebChromeHandler;
import app.web2.FullscreenChromeClient;
import app.web2.FullscreenChromeClient2;
import app.web2.JsBridge;
import app.web2.JsBridge2;
import app.web2.WebPageController;
import app.webview.ui.ContextMenuLongClickListener;
import app.webview.ui.DismissExitListener;
import app.webview.ui.ExitOrCancelListener;
import app.webview.ui.VersionChecker;
import common.AppConfig;
import common.AppState;
import config.ConfigStore;
import typeface.CallbackTask;

/** The browser: splash, agreement, the page with its address bar and buttons, downloads. */
public class MainActivity extends Activity {
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** The page opened by the home button and at start. */
    public static String homeUrl = "about:blank";

    public MainActivity self;
    public WebView webView;
    public BrowserView webViewHost;
    public WebView welcomeWebView;
    public View currentView;
    public String currentUrl;
    public View websiteLayout;
    public View lawLayout;
    public View splashLayout;
    public View downloadView;
    public TextView downloadInfoLabel;
    public TextView titleView;
    public Button pauseButton;
    public Button addButton;
    public Button backButton;
    public Button forwardButton;
    public TextView counterDownText;
    public EditText searchText;
    public Uri cameraUri;
    public FileChooserHolder fileChooser;
    public ValueCallback<Uri[]> uploadCallback;
    public Handler uiHandler;
    public WebPageController page;
    public WebPageController hostPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.activity_main);
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                updateNavButtons();
            }
        };
        webView = findViewById(R.id.web_view);
        webViewHost = findViewById(R.id.web_view_host);
        welcomeWebView = findViewById(R.id.welcome_web_view);
        websiteLayout = findViewById(R.id.website_layout);
        lawLayout = findViewById(R.id.law_layout);
        splashLayout = findViewById(R.id.splash_layout);
        downloadView = findViewById(R.id.download_view);
        downloadInfoLabel = findViewById(R.id.download_info);
        titleView = findViewById(R.id.page_title);
        pauseButton = findViewById(R.id.pause_button);
        addButton = findViewById(R.id.add_button);
        backButton = findViewById(R.id.back);
        forwardButton = findViewById(R.id.forward);
        counterDownText = findViewById(R.id.counter_down_text);
        searchText = findViewById(R.id.search_text);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        page = new WebPageController(this, progressBar, webView);
        webView.setWebViewClient(new BrowserWebViewClient(0, this));
        webView.setWebChromeClient(new FullscreenChromeClient(page));
        webView.addJavascriptInterface(new JsBridge(page), "JsBridge");
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setOnLongClickListener(new ContextMenuLongClickListener(this, webView, 1));
        hostPage = new WebPageController(this, progressBar, webViewHost);
        webViewHost.handle.setWebViewClient(new PageWebViewClient(webViewHost, new UrlInterceptor(0, this)));
        webViewHost.handle.setWebChromeClient(new WebChromeHandler(webViewHost, new FullscreenChromeClient2(hostPage)));
        webViewHost.handle.addJavascriptInterface(new JsBridge2(hostPage), "JsBridge2");
        webViewHost.handle.setOnLongClickListener(new ContextMenuLongClickListener(this, webViewHost, 0));
        welcomeWebView.setWebViewClient(new BrowserWebViewClient(1, page));
        boolean x5 = TbsInstaller.isTbsInstalled(this);
        currentView = x5 ? webViewHost : webView;
        webViewHost.setVisibility(x5 ? View.VISIBLE : View.GONE);
        webView.setVisibility(x5 ? View.GONE : View.VISIBLE);

        searchText.setOnKeyListener(new EnterKeyListener(this));
        findViewById(R.id.close_website).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.close_download).setOnClickListener(new ActionClickListener(this, 1));
        pauseButton.setOnClickListener(new ActionClickListener(this, 2));
        addButton.setOnClickListener(v -> handleDownloadUrl(this, currentUrl));
        backButton.setOnClickListener(new ActionClickListener(this, 3));
        forwardButton.setOnClickListener(new ActionClickListener(this, 4));
        findViewById(R.id.reload).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.home).setOnClickListener(v -> loadUrl(homeUrl));
        findViewById(R.id.exit).setOnClickListener(new ActionClickListener(this, 7));
        findViewById(R.id.scan).setOnClickListener(new ActionClickListener(this, 8));
        findViewById(R.id.notice).setOnClickListener(new ActionClickListener(this, 9));
        findViewById(R.id.law_accept).setOnClickListener(new ActionClickListener(this, 10));
        findViewById(R.id.law_read).setOnClickListener(new ActionClickListener(this, 11));
        findViewById(R.id.law_decline).setOnClickListener(v -> finish());
        lawLayout.setOnClickListener(new VisibilityClickListener(this, false, 0));

        Handler clipboardHandler = new Handler(Looper.getMainLooper());
        clipboardHandler.post(new ClipboardClearer(this, clipboardHandler, 0));
        new Thread(new VersionChecker(this, AppConfig.versionUrl, false)).start();
        new CountdownTimerTask(this, 3000, 1000, 0).start();
        String url = getIntent().getDataString();
        loadUrl(url != null ? url : homeUrl);
    }

    /** After the splash: the agreement until it is accepted, then the page. */
    public void showWebsite() {
        splashLayout.setVisibility(View.GONE);
        String accepted = ConfigStore.configCache.get(StringDecoder.decode(""));
        if (accepted == null) {
            accepted = getSharedPreferences(StringDecoder.decode(""), 0).getString(StringDecoder.decode(""), null);
        }
        lawLayout.setVisibility("true".equals(accepted) ? View.GONE : View.VISIBLE);
    }

    public void showPageTitle(String title) {
        titleView.setText(title);
    }

    public void updateNavButtons() {
        boolean x5 = currentView == webViewHost;
        backButton.setEnabled(x5 ? webViewHost.canGoBack() : webView.canGoBack());
        forwardButton.setEnabled(x5 ? webViewHost.webView.canGoForward() : webView.canGoForward());
    }

    /** Loads the typed address; an address without a scheme is taken as http. */
    public void loadUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        url = url.trim();
        if (!url.contains(":")) {
            url = "http://" + url;
        }
        currentUrl = url;
        searchText.setText(url);
        if (currentView == webViewHost) {
            webViewHost.webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /** Goes back a page, or at the first page asks whether to exit. */
    public void handleBackExit() {
        WebView page = currentView == webViewHost ? webViewHost.webView : webView;
        if (page.canGoBack()) {
            page.goBack();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_confirm)
                .setPositiveButton(R.string.exit, new ExitOrCancelListener(0))
                .setNegativeButton(R.string.cancel, new DismissExitListener(true))
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Asks to download or copy the link of a file. */
    public void handleDownloadUrl(Context context, String url) {
        new CallbackTask(this, context, url, 4).run();
    }

    /** Offers the camera, an image or any file for the page's upload. */
    public void showChooser() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_file)
                .setItems(new String[]{getString(R.string.camera), getString(R.string.image_file), getString(R.string.any_file)},
                        new DialogClickListener(this, 3))
                .setOnCancelListener(new CancelListener(this))
                .show();
    }

    /** Hands the chosen files to the page, or null when nothing was chosen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] result = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                result = new Uri[]{cameraUri};
            } else if (data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
        }
        if (fileChooser != null) {
            fileChooser.callback.onReceiveValue(result);
        }
        uploadCallback = null;
        fileChooser = null;
    }

    public void clearFileCallbacks() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (fileChooser != null) {
            fileChooser.callback.onReceiveValue(null);
            fileChooser = null;
        }
    }

    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 30) {
            return true;
        }
        for (String permission : storagePermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.storage_permission)
                        .setPositiveButton(R.string.sure, new DialogClickListener(this, 2))
                        .setNegativeButton(R.string.cancel, new DialogClickListener(this, 1))
                        .show();
                return false;
            }
        }
        return true;
    }

    /** Asks for the storage permissions the downloads need. */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 30) {
            requestPermissions(storagePermissions, 1);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isWebUrl(Context context, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** Opens a web address in the system's browser. */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }

    /** Hands an address with another scheme to the app that takes it. */
    public static void openExternalUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // no app takes this scheme
        }
    }
}
