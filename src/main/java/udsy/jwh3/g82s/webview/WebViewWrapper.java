package udsy.jwh3.g82s.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import common.AppState;

import support.TouchListenerAdapter;

import udsy.jwh3.g82s.MainActivity;

public class WebViewWrapper extends WebView {
	public float downX;
	
	public View.OnTouchListener touchListener;
	
	public WebViewWrapper(Context localContext, AttributeSet attrs) {
		super(localContext, attrs);
		setClickable(true);
		setOnTouchListener(new TouchListenerAdapter(2, this));
	}
	
	public void setParent(int c) {
	}
	
	public void setWebViewPage(MainActivity activity) {
	}
	
	public void setOnTouchListenerWebview(View.OnTouchListener touchListener){
		this.touchListener = touchListener;
	}
	
	public final boolean canScrollHorizontally(int direction) {
		int offset = computeHorizontalScrollOffset();
		int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		if (range == 0) {
			return false;
		}
		if (direction < 0) {
			return (offset > 0);
		} else {
			return (offset < range - 1);
		}
	}
	
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}	

	public final boolean dispatchTouchEvent(MotionEvent ev) {
		requestDisallowInterceptTouchEvent(true);
		if(touchListener != null){
			touchListener.onTouch(this, ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ev.getRawY();
			downX = ev.getRawX();	
			//上次的x
			break;
		case MotionEvent.ACTION_MOVE:
			// touches that start in the leftmost fifth of the screen may be taken over by the parent
			requestDisallowInterceptTouchEvent( downX >= AppState.screenWidth*1.0f / 5 );
		break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	public final boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
}
