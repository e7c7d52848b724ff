/*
 * A ViewPager for a rotating banner. Once an adapter is set, a main-thread Handler advances one
 * page every 5 seconds, wrapping modulo the page count, and a row of dot ImageViews mirrors the
 * selected page. A touch pauses rotation on down and resumes it on up or cancel. The first move of
 * each gesture decides whether the parent may intercept it, and the page listener keeps
 * currentPosition and the highlighted dot in step with every page change.
 */
package cn.melvirio.duojiaoplatform.widget;

import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.utils.ThreadUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.duojiaoplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的广告viewPager
 *
 */
public class GoodsRollViewPager extends ViewPager {
    private List<ImageView> pointList;
    /**
     * Page count used for wrapping; it is set by initPointList, or taken from the adapter only
     * while still 0.
     */
    private int size;

    private int lastPosition = 0;

    // 位移，用来判断移动了多少像素
    private int lastX;

    private int lastY;

    /**
     * True until the first ACTION_MOVE of a gesture has picked a direction; reset on up or cancel.
     */
    private boolean isFirst = true;
    private boolean isMine;


    public GoodsRollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(pageChageListener);
    }

    public GoodsRollViewPager(Context context) {
        super(context);
        addOnPageChangeListener(pageChageListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the measured width, so the pager is square; for example, 1080 px
        // wide gives 1080 px high.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int widthSpec = getMeasuredWidth();
        int hightSpec = getMeasuredHeight();
        int width = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY);
        int higth = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY);
        // 会出现空白 因为设置的是设置此视图的测量尺寸 需要再确定是视图的宽度和高度 以像素为单位
        super.onMeasure(width, higth);

    }

    public void setMyAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
        // A size already given by initPointList is kept, so the dot count and the wrap length stay
        // equal.
        if (size == 0) {
            size = adapter.getCount();
        }
        // 创建handler
        createHandler();
    }

    public void initPointList(int size, LinearLayout ll_point) {
        this.size = size;
        lastPosition = 0;
        float density = getContext().getResources().getDisplayMetrics().density;
        // 6 dp rounded to pixels; for example, density 3 gives 18.5 truncated to an 18 px gap
        // before each dot.
        int leftmargin = (int) (6 * density + 0.5f);
        pointList = new ArrayList<ImageView>();
        for (int i = 0; i < size; i++) {
            ImageView iv_point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyUtils.dip2px(getContext(), 10),
                    MyUtils.dip2px(getContext(), 10));
            params.setMargins(leftmargin, 0, 0, 0);
            iv_point.setLayoutParams(params);
            // Only the first dot starts selected, matching lastPosition reset to 0 above.
            if (i == 0) {
                iv_point.setImageResource(R.drawable.oval_selectpoint);
            } else {
                iv_point.setImageResource(R.drawable.oval_unselectpoint);
            }
            pointList.add(iv_point);
        }
        ll_point.removeAllViews();
        for (int i = 0; i < pointList.size(); i++) {
            ll_point.addView(pointList.get(i));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 1 onDown 2 记录一下当前的位置
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
        }
        // 来到了这里，发现不是我们想要的方向--->不滑动，布局的最后测试发现 --ACTION_CANCEL
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // 以后不在走--(onMove)
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 这一次点击位置的x、y坐标和上一次的x点坐标的差
            int leftRight = Math.abs(x - lastX);
            int upDown = Math.abs(y - lastY);
            // 我们请求父vp控件不拦截
            // vp处理不了上下滑动
            // 第一次决定事件由它处理，第一次决定后事件由父拦截

            if (isFirst) {
                // Horizontal wins ties and a slight vertical lean: dx 5 and dy 6 gives 5 > 4, so
                // the pager keeps the gesture.
                if (leftRight > upDown - 2) {
                    // 左右
                    isMine = true;

                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // 上下
                    isMine = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                isFirst = false;
            }
        }
        // 失去焦点的时候的异常处理
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting here lets the next gesture pick its direction anew, and go() resumes the
            // rotation.
            isFirst = true;
            isMine = false;
            go();
            lastX = 0;
            lastY = 0;
        }
        // 接触viewpager的时候要停止
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch stops rotation so the timer can't change the page under the finger.
            cancel();
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isGoing;
    private int currentPosition = 0;
    private final int WHAT_GO = 1000;

    private Handler handler;

    /**
     * Builds the Handler only when none exists; its creation and the first go() both run inside
     * the Runnable given to ThreadUtils.runUIThread.
     */
    private synchronized void createHandler() {
        if (handler == null) {
            ThreadUtils.runUIThread(new Runnable() {
                @Override
                public void run() {
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case WHAT_GO:
                                    // With no pages it returns without rescheduling, ending the
                                    // cycle until go() runs again.
                                    if (size == 0) {
                                        return;
                                    }
                                    if (GoodsRollViewPager.this != null && GoodsRollViewPager.this.getAdapter().getCount() > 0 && size > 0) {
                                        currentPosition += 1;

                                        // Wraps the advanced index; for example, size 4 at page 3
                                        // moves to page 0, and onPageSelected then stores the
                                        // shown page back in currentPosition.
                                        setCurrentItem(currentPosition % size);
                                    }
                                    // Rescheduling here keeps the 5-second cycle going without
                                    // further go() calls.
                                    sendEmptyMessageDelayed(WHAT_GO, 5000);
                                    break;

                                default:
                                    break;
                            }

                        }
                    };
                    go();
                }
            });
        }
    }

    /**
     * Restarts the 5-second wait from now and drops any pending tick, so only one is queued.
     */
    public void go() {
        isGoing = true;
        if (handler == null) {
            createHandler();
        } else {
            handler.removeMessages(WHAT_GO);
            handler.sendEmptyMessageDelayed(WHAT_GO, 5000);
        }
    }

    public void cancel() {
        isGoing = false;
        if (handler != null)
            handler.removeMessages(WHAT_GO);
    }


    private OnPageChangeListener pageChageListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            if (pointList != null && pointList.size() > 0) {
                // pos and lastPosition must lie within pointList, so initPointList needs the
                // adapter's page count.
                pointList.get(lastPosition).setImageResource(R.drawable.oval_unselectpoint);
                pointList.get(pos).setImageResource(R.drawable.oval_selectpoint);
                lastPosition = pos;
            }
            currentPosition = pos;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
