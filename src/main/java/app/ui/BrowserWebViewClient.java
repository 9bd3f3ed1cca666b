package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web2.WebPageController;
import common.AppConfig;
import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;
import udsy.jwh3.g82s.webview.WebViewWrapper;

/**
 * WebViewClient shared by two hosts.
 * `mode` selects the behaviour:
 *   0 = MainActivity
 *   1 = WebPageController
 */
public final class BrowserWebViewClient extends WebViewClient {

    public final int mode;
    public final Object target;

    public BrowserWebViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Mode 0 keeps the default decision; other modes route the request's URL through the
        // String overload so both entry points share one rule set.
        switch (mode) {
            case 0:
                return super.shouldOverrideUrlLoading(view, request);
            default:
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                MainActivity self = (MainActivity) target;
                boolean should = true;

                // The URL is lowercased for the web-URL test and the keyword match, but the
                // original casing is what gets opened or loaded.
                if (MainActivity.isWebUrl(self, url.toLowerCase())) {
                    // With keywords configured, URLs containing none of them leave the app
                    if (!AppConfig.externalKeywords.equals("")) {
                        // Keyword matching ignores case. An empty entry (for example from "a,,b")
                        // is contained in every URL, so it counts as a match for all of them.
                        String[] keywords = AppConfig.externalKeywords.split(",");
                        boolean contain = false;
                        for (String kw : keywords) {
                            if (url.toLowerCase().contains(kw.toLowerCase())) {
                                contain = true;
                                break;
                            }
                        }
                        if (!contain) {
                            // Returning true stops the WebView from loading a URL that has been
                            // handed to the external browser.
                            MainActivity.openInBrowser(self.self, url);
                            return should;
                        }
                    }
                    // Returning false lets the WebView load the matching web URL itself.
                    should = false;
                } else {
                    // Non-web URLs are passed on to another handler, and `should` stays true, so
                    // the WebView does not load them.
                    MainActivity.openExternalUrl(self, url);
                }
                return should;
            }
            default: {
                WebPageController ctrl = (WebPageController) target;
                try {
                    // URLs with the listed prefixes, or starting with "ftp", skip the intent
                    // routing and fall through to start progress and load in place.
                    if (!url.startsWith(StringDecoder.decode("x5THnMSH7p+IYsSDaHR0cO6fiGLEg2NixIc="))
                            && !url.startsWith(StringDecoder.decode("ZO6fiMSJ7p+IYsSDaHR0cHPun4hixIPDuWbEiQ==")) && !url.startsWith("ftp")) {
                        Uri parsedUri = Uri.parse(url);
                        // A URL without a scheme also falls through and loads in place.
                        if (!TextUtils.isEmpty(parsedUri.getScheme())) {
                            // Listed prefixes go to another app; other schemed URLs are swallowed
                            if (url.startsWith(StringDecoder.decode("w7plxIvun4hixIN0ZWw67p+IYsSDZseaxIs="))
                                    || url.startsWith(StringDecoder.decode("YsWrxI/un4hixINzbXM67p+IYsSDw7rHlsSP")) || url.startsWith("dc:")
                                    || url.startsWith(StringDecoder.decode("YWXEke6fiGLEg3d0YWk67p+IYsSDZMO5xJE="))
                                    || url.startsWith(StringDecoder.decode("ZGTEk+6fiGLEg3dlaXhpbjovL+6fiGLEg2XHmsST"))
                                    || url.startsWith(StringDecoder.decode("x5pmxJXun4hixINhbGlwYXlzOi8v7p+IYsSDw7xlxIE="))
                                    || url.startsWith(StringDecoder.decode("x5TFq8SD7p+IYsSDYWxpcGF5Oi8v7p+IYsSDw7run4jEgw=="))
                                    || url.startsWith(StringDecoder.decode("x5pixIXun4hixINtcXFhcGk6Ly/un4hixINjw7rEhQ=="))
                                    || url.startsWith(StringDecoder.decode("x5rHmsSN7p+IYsSDd3Rsb2dpbm1xcTovL+6fiGLEg2PFq8SN"))
                                    || url.startsWith(StringDecoder.decode("Y8eaxIfun4hixINtcXF3cGE6Ly/un4hixINkYcSH"))) {
                                url.startsWith(StringDecoder.decode("x5rHmsSN7p+IYsSDd3Rsb2dpbm1xcTovL+6fiGLEg2PFq8SN"));
                                // If no activity can take the intent, the exception is caught and
                                // the URL is loaded in the WebView instead.
                                Intent intent = new Intent(StringDecoder.decode("w7lhxInun4hixINhbmRyb2lkLmludGVudC5hY3Rpb24uVklFV+6fiGLEg+6fiMO8xIk="), parsedUri);
                                ctrl.context.startActivity(intent);
                                return true;
                            }
                            // Any other URL with an unlisted scheme is dropped without loading.
                            return true;
                        }
                    }
                    break;
                } catch (Exception ex) {
                    break;
                }
            }
        }
        ((WebPageController) target).startProgress();
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 0:
                super.onPageStarted(view, url, favicon);
                break;
            default:
                MainActivity host = ((WebPageController) target).host;
                if (host != null) host.showPageTitle(url);
                break;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                MainActivity self = (MainActivity) target;
                super.onPageFinished(view, url);
                // Posts message 0 to the UI handler 5000 ms after each finished load.
                self.uiHandler.sendEmptyMessageDelayed(0, 5000);
                // Build.VERSION.SDK is a string, so it is parsed to compare the API level.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    self.updateNavButtons();
                }
                if (!"".equals(AppConfig.customScript)) {
                    self.webView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.allowContextMenu) {
                    self.webView.evaluateJavascript(StringDecoder.decode("ZO6fiMST7p+IYsSDd2luZG93LmFkZEV2ZW50TGlzdGVuZXIoXCdjb250ZXh0bWVudVwnLCBmdW5jdGlvbihlKXsgXG4gICAgZS5wcmV2ZW50RGVmYXVsdCgpOyBcbn0pO+6fiGLEg8Wr7p+IxJM="), null);
                }
                // The script is built from three parts; the middle part is included only when
                // useVideoSrc is set.
                self.webView.evaluateJavascript(
                        StringDecoder.decode("7p+IxavEle6fiGLEg3ZhciB2aWRlb3M9ZG9jdW1lbnQuZ2V0RWxlbWVudHNCeVRhZ05hbWUoXCd2aWRlb1wnKTtcbmZvcihpPTA7aTx2aWRlb3MubGVuZ3RoO2krKylcbntcbnZpZGVvc1tpXS5hZGRFdmVudExpc3RlbmVyKFwnd2Via2l0ZnVsbHNjcmVlbmNoYW5nZVwnLCBmdW5jdGlvbihlKSB7XG7un4hixIPDuceaxIE=")
                                + (AppConfig.useVideoSrc ? StringDecoder.decode("ZGXEg+6fiGLEgyAgICAgICAgbG9jYXRpb24uaHJlZj1ldmVudC5zcmNFbGVtZW50LmN1cnJlbnRTcmM7XG7un4hixIPun4jHnMSD") : "")
                                + StringDecoder.decode("7p+IZcSF7p+IYsSDICAgICAgICB3aW5kb3cuamF2YV9vYmouZ2V0U291cmNlKGV2ZW50LnNyY0VsZW1lbnQudmlkZW9XaWR0aDw9ZXZlbnQuc3JjRWxlbWVudC52aWRlb0hlaWdodCk7fSk7XG597p+IYsSDx5xixIU="),
                        null);
                break;
            }
            default: {
                WebPageController ctrl = (WebPageController) target;
                // Hide the progress bar and show the page only once loading finishes.
                ctrl.progressBar.setVisibility(View.GONE);
                ((WebViewWrapper) ctrl.webView).setVisibility(View.VISIBLE);
                MainActivity host = ctrl.host;
                // The title is read from the view after loading, because onPageStarted showed only
                // the URL.
                if (host != null) host.showPageTitle(view.getTitle());
                super.onPageFinished(view, url);
                break;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            case 0:
                // Returning null lets the WebView fetch every resource itself.
                return super.shouldInterceptRequest(view, url);
            default:
                return null;
        }
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onLoadResource(view, url);
                break;
            default:
                super.onLoadResource(view, url);
                break;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 0:
                super.onReceivedSslError(view, handler, error);
                break;
            default:
                // Outside mode 0, a certificate error always cancels the load.
                handler.cancel();
                break;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 0:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }
}
