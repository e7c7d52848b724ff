package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;

import an.melvirio.appoaframework.weight.CircularImage;

/**
 * 圆形显示的 ImageView（头像、店铺图），即框架的 CircularImage
 */
public class RoundImageView extends CircularImage {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
