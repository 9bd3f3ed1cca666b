package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.PostedWork;
import common.AppConfig;
import common.AppState;
import app.core.DebugLog;
import core.ResourceErrorWrapper;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;
import udsy.jwh3.g82s.webview.WebViewHost;
import common.TbsNetworkUtils;
import app.ui.UrlInterceptor;
import app.web2.WebPageController;

/** WebView client that forwards page events to the browser view and its page callbacks. */
public final class PageWebViewClient extends WebViewClient {
    public final BrowserView browser;
    public final PageCallbacks navigator;
    /** Set once the first finished page has been logged. */
    public static boolean firstPageLogged;

    /** Logs the stored state once, updates the page owner and starts follow-up work. */
    @Override
    public final void onPageFinished(WebView view, String url) {
        String checkLabel = StringDecoder.decode("");
        String stateLabel = StringDecoder.decode("");
        try {
            StringBuilder stateMsg = new StringBuilder(stateLabel);
            stateMsg.append(firstPageLogged);
            DebugLog.log(checkLabel, stateMsg.toString());

            if (!firstPageLogged) {
                firstPageLogged = true;
                String removeMsg = StringDecoder.decode("");
                DebugLog.log(checkLabel, removeMsg);
            }
        } catch (Throwable throwable) {
            String failAttempt = StringDecoder.decode("");
            String stackTrace = Log.getStackTraceString(throwable);
            DebugLog.log(checkLabel, failAttempt + stackTrace);
        }
        synchronized (AppState.class) {
        }
        browser.pageLoadCount++;
        UrlInterceptor listener = (UrlInterceptor) navigator;
        switch (listener.kind) {
            case 0: {
                MainActivity activity = (MainActivity) listener.host;
                activity.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    activity.updateNavButtons();
                }
                String extra = AppConfig.customScript;
                String empty = "";
                if (!"".equals(extra)) {
                    activity.webViewHost.run(AppConfig.customScript);
                }
                if (!AppConfig.allowContextMenu) {
                    activity.webViewHost.run(StringDecoder.decode(""));
                }
                activity.webViewHost.run(new StringBuilder(StringDecoder.decode(""))
                        .append(AppConfig.useVideoSrc
                                ? StringDecoder.decode("")
                                : empty)
                        .append(StringDecoder.decode(""))
                        .toString());
                break;
            }
            default: {
                WebPageController page = (WebPageController) listener.host;
                page.progressBar.setVisibility(View.GONE);
                ((WebViewHost) page.webView).setVisibility(View.VISIBLE);
                MainActivity activity = page.host;
                if (activity != null) {
                    activity.showPageTitle(browser.getTitle());
                }
                break;
            }
        }
        BrowserView.onLoaded();
        boolean canStart = !AppState.sessionStarted
                && browser.getContext() != null
                && AppState.shouldShow(browser.getContext());
        if (canStart) {
            AppState.sessionStarted = true;
            Thread sessionThread = new Thread(new PostedWork(7, this));
            sessionThread.start();
        }
        boolean hasContext = browser.getContext() != null;
        if (hasContext) {
            TbsWorkerHolder holder = TbsWorkerHolder.getInstance(browser.getContext());
            if (!holder.ready) {
                TbsWorkerHolder.getInstance(browser.getContext()).ready = true;
                ((Handler) TbsWorkerHolder.getInstance(browser.getContext()).handler).sendEmptyMessage(601);
            }
        }
    }

    /** Certificate errors always cancel the load. */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /** Shows the starting URL as the title for pages that have an owning activity. */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        UrlInterceptor listener = (UrlInterceptor) navigator;
        switch (listener.kind) {
            case 1: {
                MainActivity activity = ((WebPageController) listener.host).host;
                if (activity != null) {
                    activity.showPageTitle(url);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        request.cancel();
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String method, String realm) {
        handler.cancel();
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
        boolean hasParams;
        if (req != null) {
            hasParams = true;
        } else {
            hasParams = false;
        }
        StatusReporter reqWrapper;
        if (hasParams) {
            reqWrapper = new StatusReporter(1, req);
        } else {
            reqWrapper = null;
        }
        boolean hasError;
        if (err != null) {
            hasError = true;
        } else {
            hasError = false;
        }
        ResourceErrorWrapper errWrapper;
        if (hasError) {
            errWrapper = new ResourceErrorWrapper(this, err);
        } else {
            errWrapper = null;
        }
        NavigationHandler handler = navigator.navigation;
        if (handler != null) {
            if (((WebResourceRequest) reqWrapper.owner).isForMainFrame()) {
                int code = ((WebResourceError) errWrapper.error).getErrorCode();
                CharSequence desc = ((WebResourceError) errWrapper.error).getDescription();
                String descStr = desc.toString();
                Uri uri = ((WebResourceRequest) reqWrapper.owner).getUrl();
                String urlStr = uri.toString();
            }
        } else if (((WebResourceRequest) reqWrapper.owner).isForMainFrame()) {
            int code = ((WebResourceError) errWrapper.error).getErrorCode();
            CharSequence desc = ((WebResourceError) errWrapper.error).getDescription();
            String descStr = desc.toString();
            Uri uri = ((WebResourceRequest) reqWrapper.owner).getUrl();
            String urlStr = uri.toString();
        }
    }

    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    @Override
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    }

    /** Never supplies a response of its own; the request is only inspected. */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        int sdk = Build.VERSION.SDK_INT;
        if (request == null) {
            return null;
        }
        if (sdk >= 24) {
            String key = StringDecoder.decode("");
            Object extraValue = TbsNetworkUtils.getExtra(request, key);
            boolean extraFlag = (extraValue instanceof Boolean)
                    ? (Boolean) extraValue
                    : false;
        }
        Uri url = request.getUrl();
        String urlStr = url.toString();
        request.isForMainFrame();
        request.hasGesture();
        request.getMethod();
        request.getRequestHeaders();

        NavigationHandler navHandler = navigator.navigation;
        if (navHandler != null) {
            Uri uri = Uri.parse(urlStr);
            uri.toString();
        } else {
            Uri uri = Uri.parse(urlStr);
            uri.toString();
        }
        return null;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
    }

    /** Returns true to block blocked or missing URLs; otherwise lets the page callbacks decide. */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = null;
        boolean hasUrl;

        if (request != null && request.getUrl() != null) {
            hasUrl = true;
        } else {
            hasUrl = false;
        }

        if (hasUrl) {
            Uri uri = request.getUrl();
            url = uri.toString();
        }

        boolean hasContent = url != null;
        boolean isBlocked = !hasContent || browser.isBlocked(url);

        if (isBlocked) {
            return true;
        }

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 24) {
            String key = StringDecoder.decode("");
            Object extraValue = TbsNetworkUtils.getExtra(request, key);
            boolean extraFlag = (extraValue instanceof Boolean) ? (Boolean) extraValue : false;
        }

        Uri uri = request.getUrl();
        String urlStr = uri.toString();
        request.isForMainFrame();
        request.hasGesture();
        request.getMethod();
        request.getRequestHeaders();

        boolean shouldOverride = true;
        UrlInterceptor listener = (UrlInterceptor) navigator;
        switch (listener.kind) {
            case 1:
                shouldOverride = listener.shouldOverride(Uri.parse(urlStr).toString());
                break;
            default: {
                NavigationHandler navHandler = listener.navigation;
                if (navHandler != null) {
                    String parsedUrl = Uri.parse(urlStr).toString();
                    if (parsedUrl != null) {
                        BrowserView target = navHandler.browser;
                        if (!target.isBlocked(parsedUrl)) {
                            boolean handled = navHandler.callbacks.shouldOverride(parsedUrl);
                            if (!handled) {
                                boolean hasPrefix = parsedUrl.startsWith(StringDecoder.decode(""));
                                String scheme = StringDecoder.decode("");
                                if (hasPrefix) {
                                    // Rebuilds the URL with the scheme in place of its 13-character prefix.
                                    Uri targetUri = Uri.parse(scheme + parsedUrl.substring(13));
                                    String action = StringDecoder.decode("");
                                    Intent intent = new Intent(action, targetUri);
                                    target.getContext().startActivity(intent);
                                    break;
                                }
                                if (parsedUrl.startsWith(scheme)) {
                                    String action = StringDecoder.decode("");
                                    Uri targetUri = Uri.parse(parsedUrl);
                                    Intent intent = new Intent(action, targetUri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        if (target.getContext() != null) {
                                            target.getContext().startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                            shouldOverride = handled;
                        }
                    }
                } else {
                    shouldOverride = listener.shouldOverride(Uri.parse(urlStr).toString());
                }
                break;
            }
        }
        return shouldOverride;
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message doResend) {
        dontResend.sendToTarget();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && !browser.isBlocked(url)) {
            return navigator.shouldOverride(url);
        }
        return true;
    }

    public PageWebViewClient(BrowserView browserView, PageCallbacks pageCallbacks) {
        browser = browserView;
        navigator = pageCallbacks;
    }
}
