/*
 * A plain Button with only the XML-inflation constructor, so it is created from layouts rather
 * than with new from a Context alone.
 */
package cn.ixnovex.e.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带文字的图片按钮，在布局中用 android:text 和 android:drawableTop 设置文字和图片
 */
public class DIYImageButton extends Button {
	public DIYImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
