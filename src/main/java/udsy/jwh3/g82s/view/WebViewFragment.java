package udsy.jwh3.g82s.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import app.web.BrowserView;

import support.TouchListenerAdapter;

public class WebViewFragment extends BrowserView{
	@SuppressLint("SetJavaScriptEnabled")
	public WebViewFragment(Context localContext, AttributeSet attrs) {
		super(localContext, attrs);
		getView().setClickable(true);
		getView().setOnTouchListener(new TouchListenerAdapter(3, this));
	}
}
