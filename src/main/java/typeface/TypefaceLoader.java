package typeface;

import tasks.FetchResult;
import app.web.TbsDownloadState;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import app.util.AppUtils;

import font.FontFetchResult;

import support.FontRequest;

import collection.SizedCache;
import collection.StringArrayMap;

import graphics.FontBuilder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader
{
  public static final ThreadPoolExecutor executor;
  public static final Object lock;
  public static final SizedCache memoryCache=new SizedCache(16);

  // requested queries and callbacks
  public static final StringArrayMap pendingCallbacks;
  static
  {
    final BackgroundThreadFactory factory=new BackgroundThreadFactory();
    executor=new ThreadPoolExecutor(0,1,10000,TimeUnit.MILLISECONDS,new LinkedBlockingDeque(),
        factory);
    executor.allowCoreThreadTimeOut(true);
    lock=new Object();
    pendingCallbacks=new StringArrayMap();
  }

  public static FetchResult loadTypeface(final String id, final Context context, final FontRequest request, final int weight)
  {
    {
      Typeface typeface=(Typeface)memoryCache.get(id);
      if(typeface!=null)
      {
        return new FetchResult(typeface);
      }
    }
    final FontFetchResult fetch;
    try
    {
      fetch=AppUtils.resolveProviderItems(context,request);
    }
    catch(final PackageManager.NameNotFoundException e)
    {
      return new FetchResult(-1);
    }
    int result;
    switch(fetch.statusCode)
    {
      case 0:
      {
        // no fonts gives 1; otherwise the first non-zero result code decides, negative codes count as -3
        final TbsDownloadState[] fonts=(TbsDownloadState[])fetch.fonts;
        if(fonts==null||fonts.length==0)
        {
          result=1;
          break;
        }
        result=0;
        for(final TbsDownloadState font:fonts)
        {
          if(font.resultCode!=0)
          {
            result=font.resultCode<0?-3:font.resultCode;
            break;
          }
        }
        break;
      }
      case 1:
        result=-2;
        break;
      default:
        result=-3;
        break;
    }

    if(result!=0)
    {
      return new FetchResult(result);
    }

    final Typeface typeface=FontBuilder.builder.build(context,
        (TbsDownloadState[])fetch.fonts,weight);
    if(typeface!=null)
    {
      memoryCache.put(id,typeface);
      return new FetchResult(typeface);
    }
    return new FetchResult(-3);
  }
}
