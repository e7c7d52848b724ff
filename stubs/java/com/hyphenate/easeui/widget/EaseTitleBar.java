// Stand-in for easeui's EaseTitleBar: a title bar with a left (back) image, a title and a right part
// (layout ease_widget_title_bar).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {

	private View leftLayout;
	private ImageView leftImage;
	private TextView titleView;
	private View rightLayout;

	public EaseTitleBar(Context context) {
		this(context, null);
	}

	public EaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
		leftLayout = findViewById(R.id.left_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		titleView = (TextView) findViewById(R.id.title);
		rightLayout = findViewById(R.id.right_layout);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setLeftImageResource(int resId) {
		leftImage.setImageResource(resId);
	}

	public void setLeftLayoutClickListener(OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	public void setRightLayoutClickListener(OnClickListener listener) {
		rightLayout.setOnClickListener(listener);
	}

	public View getRightLayout() {
		return rightLayout;
	}
}
