/*
 * Draggable floating ball, added as its own window at the top-left corner when constructed. A
 * single touch listener moves the window to follow the finger and, when the finger never moved,
 * reports a tap to the FloatListener; setListener must therefore be called before the first tap.
 * showFloatingBall and hideFloatingBall only toggle the ball's visibility, and the window stays
 * added.
 */
package com.zensatra.sdk.widget.floatview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.DeviceUtil;
import com.zensatra.common.utils.InflaterUtils;

/**
 * 悬浮小球
 */
public class FloatView extends FloatBastView{
    private final String TAG = "FloatService";
    private TextView mBallView;
    /**
     * This is the same LayoutParams object as baseLayoutParams, already filled in by the base
     * constructor, because field initializers run after super().
     */
    private WindowManager.LayoutParams mParamsFloat = baseLayoutParams;
    private View mRootView;

    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private int deviceTopBarHeight;
    final int version = Build.VERSION.SDK_INT;
    private FloatListener mListener;
    private float StartX;
    private float StartY;
    // 判断是拖动还是点击
    private boolean isDrag = false;
    private int height;
    private int width;

    public interface FloatListener {

        void onPressDown();
    }

    public FloatView(Context context) {
        super(context);
        initView();
        deviceTopBarHeight = DeviceUtil.getStatusBarHeight(mContext);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        mParamsFloat.x = 0;
        mParamsFloat.y = 0;
        mParamsFloat.width = LayoutParams.WRAP_CONTENT;
        mParamsFloat.height = LayoutParams.WRAP_CONTENT;
        windowManager.addView(this, mParamsFloat);

        mRootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                // Subtracting the status bar height puts y in the same coordinate space as the
                // window's y offset, which starts below the bar.
                y = event.getRawY() - deviceTopBarHeight;//获取相对屏幕的坐标，即以屏幕左上角为原点
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDrag = false;
                        mBallView.setX(0);
                        mBallView.setY(0);
                        StartX = x;
                        StartY = y;
                        mTouchStartX = event.getX(); //获取相对View的坐标，即以此View左上角为原点
                        mTouchStartY = event.getY();
                        JLog.i(TAG, "Action#ACTION_DOWN mTouchStartX:" + mTouchStartX + "====mTouchStartY:" + mTouchStartY);
                        JLog.i(TAG, "按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Exact float comparison: any move away from the down point, even by one
                        // pixel, counts as a drag and suppresses the tap.
                        if (StartX == x && StartY == y) {
                            isDrag = false;
                        } else {
                            isDrag = true;
                            JLog.i(TAG, "移动");
                        }
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        if (!isDrag) {
                            // Fires only for a press and release without movement.
                            mListener.onPressDown();
                        }
                        mTouchStartX = mTouchStartY = 0;
                        JLog.i(TAG, "抬起");
                        break;
                }
                return true;
            }
        });
    }

    private void initView() {
        // Inflating into this view returns this view itself, so mRootView is the window added in
        // the constructor and the one re-laid out in updateViewPosition.
        mRootView = LayoutInflater.from(mContext).inflate(InflaterUtils.getIdByName(mContext, "layout", "jzyx_floating_ball"), this);
        mBallView = mRootView.findViewById(InflaterUtils.getControl(mContext, "jzyx_floating_ball_view"));
        mBallView.setBackgroundResource(InflaterUtils.getDrawable(mContext, "jzyx_icon_float_hb"));
        // The text is hidden, so only the background icon shows.
        mBallView.setTextColor(Color.TRANSPARENT);
    }

    /**
     * Keeps the finger at the same spot inside the ball. With a 60 px status bar, a raw touch at
     * (300, 500) and a down offset of (20, 30), y is 440, so the window moves to x 280, y 410.
     * Below KitKat the bar height is added back to y first.
     */
    private void updateViewPosition() {
        if (version < Build.VERSION_CODES.KITKAT) {
            y += deviceTopBarHeight;
        }
        try {
            mParamsFloat.x = (int) (x - mTouchStartX);
            mParamsFloat.y = (int) (y - mTouchStartY);
            windowManager.updateViewLayout(mRootView, mParamsFloat);
        } catch (Exception e) {
            Log.e(TAG, "fun " + "# updateViewPosition " + e);
        }
    }

    public void showFloatingBall() {
        mBallView.setVisibility(VISIBLE);
    }

    public void hideFloatingBall() {
        mBallView.setVisibility(GONE);
    }


    public void setListener(FloatListener listener) {
        this.mListener = listener;
    }
}
