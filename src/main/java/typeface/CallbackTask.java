package typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import common.AppState;
import common.HashUtil;

import font.TypefaceRequest;

import support.TypefaceReceiver;

import core.ResourceErrorWrapper;

import callback.ResultCallback;

import java.util.concurrent.Callable;

import udsy.jwh3.g82s.R;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.StringDecoder;

import app.ui.ClipboardDialogListener;
import app.ui.MessageDialog;

import app.web.BrowserView;

public final class CallbackTask implements Runnable
{
  public final Object target;
  public final int type;
  public final Object first;
  public final Object second;

  public CallbackTask(final Object target, final Object first, final Object second,
      final int type)
  {

    this.type=type;
    this.target=target;
    this.first=first;
    this.second=second;
  }

  public final void run()
  {
    Object result=null;
    switch(type)
    {
      case 0:
        //return Typeface
        final TypefaceReceiver receiver=(TypefaceReceiver)((TypefaceRequest)first).receiver;
        if(receiver!=null)
        {
          receiver.onTypefaceReady((Typeface)second);
        }
        break;
      case 1:
        // return result
        ((ResultCallback)first).onResult(second);
        break;
      case 2:
        // return result in main thread
        try
        {
          result=((Callable)first).call();
        }
        catch(Exception e)
        {
        }
        ((Handler)target).post(new CallbackTask(this,(ResultCallback)second,result,1));
        break;
      case 3:
        // hand the browser's web view to the new window's transport
        final ResourceErrorWrapper wrapper=(ResourceErrorWrapper)first;
        final BrowserView view;
        synchronized(wrapper)
        {
          view=(BrowserView)wrapper.browserView;
        }
        if(view!=null)
        {
          ((WebView.WebViewTransport)((Message)second).obj).setWebView(!view.destroyed?view.handle:null);
        }
        ((Message)second).sendToTarget();
        break;
      default:
        final MainActivity activity=(MainActivity)target;
        if(activity.hasStoragePermission())
        {
          final String url=(String)second;
          final String suffixID=StringDecoder.decode("");
          String nameStr=url;
          try
          {
            if(AppState.urlMap!=null&&AppState.urlMap.containsKey(url))
            {
              nameStr=AppState.urlMap.get(url);
            }
            else
            {
              boolean hasSmartName=false;
              String subNameStr=nameStr.substring(nameStr.lastIndexOf("/"));
              String defaultName=HashUtil.hash(url.getBytes());
              if(url.toLowerCase().contains(suffixID))
              {
                subNameStr=url.toLowerCase();
                subNameStr=subNameStr.substring(0,subNameStr.indexOf(suffixID))+suffixID;
                subNameStr=subNameStr.substring(subNameStr.lastIndexOf("/"));
                if(subNameStr.contains("=")||subNameStr.contains("&"))
                {
                  subNameStr=defaultName+suffixID;
                }
                hasSmartName=true;
              }
              if(!hasSmartName)
              {
                for(int i=0;i<5;i++)
                {
                  if(url.toLowerCase().contains(AppState.shortKeywords[i]))
                  {
                    subNameStr=url.toLowerCase();
                    subNameStr
                        =subNameStr.substring(0,subNameStr.indexOf(AppState.shortKeywords[i]))+
                            AppState.shortKeywords[i];
                    subNameStr=subNameStr.substring(subNameStr.lastIndexOf("/"));
                    if(subNameStr.contains("=")||subNameStr.contains("&"))
                    {
                      subNameStr=defaultName+AppState.shortKeywords[i];
                    }
                    hasSmartName=true;
                    break;
                  }
                }
              }
              if(!hasSmartName)
              {
                for(int i=0;i<18;i++)
                {
                  if(url.toLowerCase().contains(AppState.longKeywords[i]))
                  {
                    subNameStr=url.toLowerCase();
                    subNameStr
                        =subNameStr.substring(0,subNameStr.indexOf(AppState.longKeywords[i]))+
                            AppState.longKeywords[i];
                    subNameStr=subNameStr.substring(subNameStr.lastIndexOf("/"));
                    if(subNameStr.contains("=")||subNameStr.contains("&"))
                    {
                      subNameStr=defaultName+AppState.longKeywords[i];
                    }
                    break;
                  }
                }
              }
              nameStr=subNameStr;
              if(nameStr.length()>30)
              {
                nameStr=nameStr.substring(nameStr.length()-30);
              }
              nameStr=nameStr.replace("/","");
            }
          }
          catch(Exception e)
          {
          }
          String subUrlString=(nameStr.length()>40)
              ?(".."+nameStr.substring(nameStr.length()-40))
              :nameStr;
          final MessageDialog dialog=new MessageDialog((Context)first,0);
          dialog.message=activity.getString(R.string.dialog_title);
          dialog.setCancelable(false);
          dialog.htmlMessage=String.format(((Context)first).getString(R.string.dialog_message),subUrlString);
          dialog.sureText=((Context)first).getString(R.string.dialog_positive_button);
          dialog.sureListener=new ClipboardDialogListener(this,1);
          dialog.cancelText=((Context)first).getString(R.string.dialog_negative_button);
          dialog.cancelListener=new ClipboardDialogListener(this,0);
          dialog.show();
        }
        break;
    }
    return;
  }
}
