package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import common.AppConfig;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

import app.web.PageCallbacks;

import app.web2.WebPageController;

public final class UrlInterceptor extends PageCallbacks {
    public final int kind;
    public final Object host;

    public UrlInterceptor(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public boolean shouldOverride(String url2) {
        switch (kind){
            case 0: {
                MainActivity activity = (MainActivity)host;
                if (MainActivity.isWebUrl(activity, url2.toLowerCase())) {
                    if (!AppConfig.externalKeywords.equals("")) {
                        boolean isDownloading = false;
                        for (String s : AppConfig.externalKeywords.split(",")) {
                            if (url2.toLowerCase().contains(s.toLowerCase())) {
                                isDownloading = true;
                                break;
                            }
                        }
                        if (!isDownloading) {
                            MainActivity.openInBrowser(activity.self, url2);
                            return true;
                        }
                    }
                    return false;
                }
                MainActivity.openExternalUrl(activity, url2);
                return true;
            }

            default:
                try{
                    if (url2.startsWith(StringDecoder.decode(""))||url2.startsWith(StringDecoder.decode(""))||url2.startsWith("ftp")){
                        break;
                    }

                    Uri parseUri= Uri.parse(url2);
                    if (TextUtils.isEmpty(parseUri.getScheme()))	break;

                    boolean aa=url2.startsWith(StringDecoder.decode(""));
                    String dd=StringDecoder.decode("");
                    if (aa
                            ||url2.startsWith(StringDecoder.decode(""))
                            ||url2.startsWith("dc:")
                            ||url2.startsWith(StringDecoder.decode(""))
                            ||url2.startsWith(StringDecoder.decode(""))
                            ||url2.startsWith(StringDecoder.decode(""))
                            ||url2.startsWith(StringDecoder.decode(""))
                            ||url2.startsWith(StringDecoder.decode(""))
                            ||url2.startsWith(dd)
                            ||url2.startsWith(StringDecoder.decode("")))
                    {
                        if(url2.startsWith(dd))
                            aa=true;
                        Intent ii = new Intent(StringDecoder.decode(""), parseUri);
                        ((WebPageController) host).context.startActivity(ii);
                    }
                    return true;

                }catch(Exception e){
                }
                break;
        }

        // only reached for web, scheme-less or failing urls of the second kind
        ((WebPageController) host).startProgress();
        return false;
    }
}
