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
    public boolean shouldOverride(String url) {
        switch (kind){
            case 0: {
                MainActivity activity = (MainActivity)host;
                if (MainActivity.isWebUrl(activity, url.toLowerCase())) {
                    if (!AppConfig.externalKeywords.equals("")) {
                        boolean keywordFound = false;
                        for (String s : AppConfig.externalKeywords.split(",")) {
                            if (url.toLowerCase().contains(s.toLowerCase())) {
                                keywordFound = true;
                                break;
                            }
                        }
                        if (!keywordFound) {
                            MainActivity.openInBrowser(activity.self, url);
                            return true;
                        }
                    }
                    return false;
                }
                MainActivity.openExternalUrl(activity, url);
                return true;
            }

            default:
                try{
                    if (url.startsWith(StringDecoder.decode(""))||url.startsWith(StringDecoder.decode(""))||url.startsWith("ftp")){
                        break;
                    }

                    Uri parseUri= Uri.parse(url);
                    if (TextUtils.isEmpty(parseUri.getScheme()))	break;

                    boolean aa=url.startsWith(StringDecoder.decode(""));
                    String dd=StringDecoder.decode("");
                    if (aa
                            ||url.startsWith(StringDecoder.decode(""))
                            ||url.startsWith("dc:")
                            ||url.startsWith(StringDecoder.decode(""))
                            ||url.startsWith(StringDecoder.decode(""))
                            ||url.startsWith(StringDecoder.decode(""))
                            ||url.startsWith(StringDecoder.decode(""))
                            ||url.startsWith(StringDecoder.decode(""))
                            ||url.startsWith(dd)
                            ||url.startsWith(StringDecoder.decode("")))
                    {
                        if(url.startsWith(dd))
                            aa=true;
                        Intent intent = new Intent(StringDecoder.decode(""), parseUri);
                        ((WebPageController) host).context.startActivity(intent);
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
