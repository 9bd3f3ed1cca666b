package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import common.AppState;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;
import udsy.jwh3.g82s.view.WebViewFragment;
import browser.shell.main.scanner.activity.CameraActivity;



import config.ConfigStore;

import app.web.BrowserView;

import download.TbsDownloadSession;

import permission.PermissionUtils;

import udsy.jwh3.g82s.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                activity.websiteLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                activity.addButton.setEnabled(true);
                activity.pauseButton.setEnabled(false);
                TbsDownloadSession.Destory();
                activity.downloadView.setVisibility(View.GONE);
                break;
            }
            case 2: {
                activity.addButton.setEnabled(true);
                activity.pauseButton.setEnabled(false);
                TbsDownloadSession.Destory();
                break;
            }
            case 3: {
                if(activity.currentView instanceof WebViewFragment){
                    if(activity.currentView != null&&activity.webViewHost.canGoBack()) {
                        BrowserView host = activity.webViewHost;
                        // the host's web view is not usable while disabled
                        if (host.disabled)
                            throw new NullPointerException();
                        host.webView.goBack();
                    }
                }
                else{
                    if(activity.currentView != null&&activity.webView.canGoBack())
                        activity.webView.goBack();
                }
                break;
            }
            case 4: {
                if(activity.currentView instanceof WebViewFragment){
                    if(activity.currentView != null) {
                        if (activity.webViewHost.disabled)
                            throw new NullPointerException();
                        if (activity.webViewHost.webView.canGoForward()) {
                            if (activity.webViewHost.disabled)
                                throw new NullPointerException();
                            activity.webViewHost.webView.goForward();
                        }
                    }
                }
                else{
                    if(activity.currentView != null&&activity.webView.canGoForward())
                        activity.webView.goForward();
                }
                break;
            }
            case 5: {
                if(activity.currentView instanceof WebViewFragment) {
                    BrowserView host = activity.webViewHost;
                    if (host.disabled)
                        throw new NullPointerException();
                    host.webView.reload();
                }
                else
                    activity.webView.reload();
                break;
            }
            case 6: {
                if (activity.currentView != null)
                    activity.loadUrl(activity.currentUrl);
                break;
            }
            case 7: {
                activity.handleBackExit();
                break;
            }
            case 8: {
                final String[] perms = { StringDecoder.decode("") };
                if (Build.VERSION.SDK_INT >= 23
                        && !PermissionUtils.hasPermissions(activity, perms)
                        && activity != null
                        && !PermissionUtils.hasPermissions(activity, perms)) {
                    PermissionUtils.requestPermissions(activity, perms);
                }
                boolean openSuccess = false;

                Camera camera = null;
                try {
                    camera = Camera.open();
                    openSuccess = true;
                } catch (Exception ex) {
                }
                if(openSuccess && camera != null)
                    camera.release();
                if (openSuccess) {
                    activity.startActivity(new Intent(activity, CameraActivity.class));
                }
                else{
                    Toast.makeText(activity, activity.getString(R.string.camera_unavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 9: {
                AppState.showMessage(activity, activity.getString(R.string.notice_message));
                break;
            }
            case 10: {
                activity.lawLayout.setVisibility(View.GONE);
                ConfigStore.configCache.put(StringDecoder.decode(""), "true");
                SharedPreferences.Editor editor = activity.getSharedPreferences(StringDecoder.decode(""), 0).edit();
                editor.putString(StringDecoder.decode(""), "true");
                editor.commit();
                activity.showWebsite();
                activity.requestPermissions();
                break;
            }
            case 11: {
                activity.websiteLayout.setVisibility(View.VISIBLE);
                activity.welcomeWebView.loadUrl(StringDecoder.decode(""));
                break;
            }
            default: {
                activity.websiteLayout.setVisibility(View.VISIBLE);
                activity.welcomeWebView.loadUrl(StringDecoder.decode(""));
                break;
            }
        }
    }


}
