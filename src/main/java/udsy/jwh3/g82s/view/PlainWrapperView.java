package udsy.jwh3.g82s.view;

import android.content.Context;
import android.util.AttributeSet;

import support.BaseViewWrapper;

public class PlainWrapperView extends BaseViewWrapper {

	public PlainWrapperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
