package typeface;

import tasks.FetchResult;

import app.web.JsResultHolder;

import java.util.ArrayList;

import callback.ResultCallback;

public final class ResultForwarder implements ResultCallback
{
  public final int type;
  public final Object target;

  public ResultForwarder(final int type,final Object target)
  {
    this.type=type;
    this.target=target;
  }

  @Override
  public final void onResult(Object result)
  {
    switch(type)
    {
      case 0:
        deliver((FetchResult)result);
        return;
      default:
        deliver((FetchResult)result);
        return;
    }
  }

  public final void deliver(FetchResult result)
  {
    switch(type)
    {
      case 0:
        ((JsResultHolder)target).dispatchEvent((result==null)
            ?new FetchResult(- 3)
            :result);
        break;
      default:
        ArrayList<ResultCallback> callbacks;
        synchronized(TypefaceLoader.lock)
        {
          callbacks=(ArrayList<ResultCallback>)TypefaceLoader.pendingCallbacks.getOrDefault((String)target,null);
          if(callbacks==null)
          {
            return;
          }
          TypefaceLoader.pendingCallbacks.remove((String)target);
        }
        for(int i=0;i<callbacks.size();++ i)
        {
          callbacks.get(i).onResult(result);
        }
        break;
    }
  }
}
