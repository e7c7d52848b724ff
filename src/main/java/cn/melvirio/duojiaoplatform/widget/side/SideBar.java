package cn.melvirio.duojiaoplatform.widget.side;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 联系人列表右侧的字母索引条：↑（回到顶部）、A~Z、#。
 * 按下时换成按下的背景色和字母色，并在 dialogView 里放大显示当前字母。
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnPressDownLetterListener onPressDownLetterListener;
	private TextView dialogView;
	private int letterColor = Color.parseColor("#666666");
	private int letterPressedColor = Color.WHITE;
	private int backgroundNormal = Color.TRANSPARENT;
	private int backgroundPressed = Color.parseColor("#66000000");
	private boolean pressed;
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 按下时显示当前字母的 TextView
	 */
	public void setDialogView(TextView dialogView) {
		this.dialogView = dialogView;
		if (dialogView != null) {
			dialogView.setVisibility(View.GONE);
		}
	}

	public void setLetterColor(int normal, int pressed) {
		this.letterColor = normal;
		this.letterPressedColor = pressed;
		invalidate();
	}

	public void setBackgroundColor(int normal, int pressed) {
		this.backgroundNormal = normal;
		this.backgroundPressed = pressed;
		setBackgroundColor(this.pressed ? pressed : normal);
	}

	public void setOnPressDownLetterListener(OnPressDownLetterListener listener) {
		this.onPressDownLetterListener = listener;
	}

	public interface OnPressDownLetterListener {
		void onPressDownLetter(int index, String letter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 自适应时：宽 24dp，每个字母高 18dp
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (24 * density) + getPaddingLeft() + getPaddingRight();
		int height = (int) (LETTERS.length * 18 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float singleHeight = height / (float) LETTERS.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(pressed ? letterPressedColor : letterColor);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setFakeBoldText(i == choose);
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			choose = -1;
			setBackgroundColor(backgroundNormal);
			if (dialogView != null) {
				dialogView.setVisibility(View.GONE);
			}
			invalidate();
			break;
		default:
			if (!pressed) {
				pressed = true;
				setBackgroundColor(backgroundPressed);
				invalidate();
			}
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (dialogView != null) {
					dialogView.setText(LETTERS[index]);
					dialogView.setVisibility(View.VISIBLE);
				}
				if (onPressDownLetterListener != null) {
					onPressDownLetterListener.onPressDownLetter(index, LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		return true;
	}
}
