/*
 * Shows a five-star rating picker with a title and a score label. Tapping a star first clears all
 * five images. It then marks that star and every lower one as selected and counts them into star,
 * which callers read as the chosen rating.
 */
package cn.melvirio.duojiaoplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;

public class SixthGoodsCommentsView extends FrameLayout implements View.OnClickListener {

	private TextView tv_star_title, tv_star_score;
	private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;

	/**
	 * Public rating read by callers. It starts at 5 without the images being changed, and after
	 * any tap it holds a value from 1 to 5, since only the five stars use this listener.
	 */
	public int star = 5;

	public SixthGoodsCommentsView(Context context) {
		super(context);
		init();
	}

	public SixthGoodsCommentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SixthGoodsCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.sixth_goods_comments_view, this);
		tv_star_title = (TextView) view.findViewById(R.id.tv_star_title);
		iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
		tv_star_score = (TextView) findViewById(R.id.tv_star_score);
		iv_star1.setOnClickListener(this);
		iv_star2.setOnClickListener(this);
		iv_star3.setOnClickListener(this);
		iv_star4.setOnClickListener(this);
		iv_star5.setOnClickListener(this);
	}

	public void setTitle(CharSequence title) {
		tv_star_title.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Resetting first is what lets a rating go down. For example, lowering from 4 to 2 must
		// clear stars 3 and 4.
		star = 0;
		iv_star1.setImageResource(R.drawable.comments_star_normal);
		iv_star2.setImageResource(R.drawable.comments_star_normal);
		iv_star3.setImageResource(R.drawable.comments_star_normal);
		iv_star4.setImageResource(R.drawable.comments_star_normal);
		iv_star5.setImageResource(R.drawable.comments_star_normal);
		// Deliberate fall-through: each star also selects all stars below it
		switch (v.getId()) {
		// Tapping star 3 enters at the iv_star3 case and runs on through star 2 and star 1, which
		// leaves star at 3.
		case R.id.iv_star5:
			star++;
			iv_star5.setImageResource(R.drawable.comments_star_selected);
		case R.id.iv_star4:
			star++;
			iv_star4.setImageResource(R.drawable.comments_star_selected);
		case R.id.iv_star3:
			star++;
			iv_star3.setImageResource(R.drawable.comments_star_selected);
		case R.id.iv_star2:
			star++;
			iv_star2.setImageResource(R.drawable.comments_star_selected);
		case R.id.iv_star1:
			star++;
			iv_star1.setImageResource(R.drawable.comments_star_selected);
			break;
		}
		// This class writes the score text only here, so it changes only after a tap.
		tv_star_score.setText(star + "分");
	}
}
