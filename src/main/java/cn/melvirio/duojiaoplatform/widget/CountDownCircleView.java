/*
 * A TextView that counts down 3 seconds. A ValueAnimator sweeps an arc from 0 to 360 degrees over
 * 3000 ms, while a Timer ticks each second on its own thread and posts the remaining seconds to
 * the UI thread. At 0 the view hides itself, sets the finished flag and notifies the listener.
 * Calling start() again restarts both.
 */
package cn.melvirio.duojiaoplatform.widget;

import an.melvirio.appoaframework.utils.MyUtils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownCircleView extends TextView{

    /**
     * One dip of inset keeps the outer half of the 2 dip stroke, which is centred on the oval
     * edge, inside the view.
     */
    final float PADDING = dip2px(1);
    Paint mPaint = new Paint();
    float mAngel = 0;
    private ValueAnimator mValueAnimator;
    /**
     * Holds whole seconds left. It is written on the Timer thread and read on the UI thread.
     */
    private volatile int countDownMilli = 0;

    private static final int COUNT = 3;
    private Timer mTimer;
    private boolean isFinished;
	public interface OnCountDownListener {
		public void countDownFinish();
	}
	private OnCountDownListener onCountDownListener;
	
	
	public CountDownCircleView(Context context) {
		super(context);
		init();
	}

	public CountDownCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public boolean isFinished() {
		return isFinished;
	}

    /**
     * DuoJiaoApp.mApplication must be set before the first instance is built, since the PADDING
     * initializer calls this.
     */
    public static int dip2px(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                DuoJiaoApp.mApplication.getResources().getDisplayMetrics());
    }

    private void init() {
        mPaint.setColor(DuoJiaoApp.mApplication.getResources().getColor(R.color.colorTheme));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(MyUtils.dip2px(getContext(), 2));
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void start() {
    	isFinished = false;
        setVisibility(VISIBLE);
        // Starts at COUNT+1 because the first tick runs at once and decrements first, so the text
        // reads 3s, 2s, 1s, 0s at 0, 1, 2 and 3 seconds, as the arc completes.
        countDownMilli = COUNT+1;
    	mAngel = 0;
        // Cancelling the previous Timer and animator stops two countdowns from decrementing the
        // same counter.
        if (mTimer!=null) {
			mTimer.cancel();
		}
        if (mValueAnimator!=null) {
			mValueAnimator.cancel();
		}

        mValueAnimator = ValueAnimator.ofFloat(0,360f);
        mValueAnimator.setDuration(COUNT*1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                mAngel = (float)animation.getAnimatedValue();
                CountDownCircleView.this.invalidate();
            }
        });
        mValueAnimator.start();

        //定时器   
        mTimer = new Timer();
        //时间设置   
        mTimer.scheduleAtFixedRate(new TimerTask() {   
            @Override   
            public void run() {
                // Views may only be touched on the UI thread, so the update is posted there; this
                // requires getContext() to be an Activity for the cast.
                countDownMilli--;   
                ((Activity) getContext()).runOnUiThread(new Runnable() {   
                    @Override   
                    public void run() {   
                    	setText(countDownMilli+"s");
                    	if (countDownMilli==0) {
                    		setVisibility(INVISIBLE);
                    		isFinished = true;
                    		if (onCountDownListener!=null) {
                    			onCountDownListener.countDownFinish();
        					}
						}
                    }   
                });
                // Cancelling from inside the task stops ticking at 0, so the count never goes
                // below it.
                if (countDownMilli==0) {
                	mTimer.cancel();
                }
            }   
        }, 0, 1000);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(PADDING,PADDING,getWidth()-PADDING,getHeight()-PADDING);
        // Sweeps mAngel degrees clockwise from the 3 o'clock position, so the ring fills as the
        // animator advances.
        canvas.drawArc(rectF,0,mAngel,false,mPaint);
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
		this.onCountDownListener = onCountDownListener;
	}
}
