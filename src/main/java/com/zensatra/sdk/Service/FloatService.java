/*
 * Service that shows a floating ball as an overlay window pinned to the top-left and lets the user
 * drag it around the screen. A touch that ends without any movement opens the SDK dialog through
 * JZCore. onCreate inflates the layout, then createView sets up the window and touch handling, and
 * then initView styles the ball and registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. The
 * touch listener, updateViewPosition and backgroundRunnable share the x, y, start and touch-offset
 * fields, which are the only state that moves the window. onDestroy unregisters the receiver and
 * removes the window.
 */
package com.zensatra.sdk.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.DeviceUtil;
import com.zensatra.common.utils.InflaterUtils;
import com.zensatra.sdk.core.JZCore;
import com.zensatra.sdk.receiver.HomeKeyEventBroadCastReceiver;

public class FloatService extends Service {

    private final String TAG = "FloatService";

    /**
     * Delay in milliseconds before backgroundRunnable runs after setChannelBackground.
     */
    private static final int FLOATING_SHOW_TIME = 3000;
    private static final int FLOATING_MOVE_DISTANCE = 5;

    WindowManager wm = null;
    WindowManager.LayoutParams wmParams = null;
    View view;

    /**
     * SDK level captured once when the service object is built; updateViewPosition reads it.
     */
    final int version = Build.VERSION.SDK_INT;

    /**
     * Touch point inside the ball as of ACTION_DOWN; it is subtracted from the screen position so
     * the ball does not jump under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * Latest raw screen position with the status bar height taken off Y, rewritten on every touch
     * event.
     */
    private float x;
    private float y;
    private float StartX;
    private float StartY;

    /**
     * Display size and status bar height are read once in createView and not refreshed on
     * rotation.
     */
    private int deviceTopBarHeight;
    private int width;
    private int height;

    private boolean mFloatingIsShow;
    TextView mBallView;
    HomeKeyEventBroadCastReceiver homeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        JLog.v(TAG, "fun#onCreate--------");
        super.onCreate();

        // The layout is looked up by name; if it yields null, createView and initView log and
        // return early.
        view = LayoutInflater.from(this).inflate(InflaterUtils.getLayout(this, "jzyx_floating_ball"), null);
        createView();
        initData();
        initView();
    }

    //初始化数据
    private void initData() {
        mFloatingIsShow = false;
    }

    private void initView() {
        if (null == view) {
            JLog.v(TAG, "fun#initView view is null");
            return;
        }

        // The ball shows only its drawable, because its text colour is set to transparent.
        mBallView = view.findViewById(InflaterUtils.getControl(this, "jzyx_floating_ball_view"));
        mBallView.setBackgroundResource(InflaterUtils.getDrawable(this, "jzyx_icon_float_hb"));
        mBallView.setTextColor(Color.TRANSPARENT);

        homeReceiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    @Override
    public void onStart(Intent intent, int startId) {
        startForeground(0, null);
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        // Both calls rely on createView and initView having run with an inflated view, since wm
        // and homeReceiver are assigned only there.
        unregisterReceiver(homeReceiver);
        wm.removeView(view);
        super.onDestroy();
    }

    private void createView() {

        if (null == view) {
            JLog.v(TAG, "fun#createView view is null");
            return;
        }

        // The window manager comes from the application context because the window outlives no
        // activity and belongs to the service.
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        deviceTopBarHeight = DeviceUtil.getStatusBarHeight(this);

        wmParams = new WindowManager.LayoutParams();
        // A service has no activity token, so an overlay type is used: TYPE_APPLICATION_OVERLAY
        // from API 26, TYPE_PHONE on 25, TYPE_TOAST from KitKat to 24 and TYPE_PHONE below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {// 7.1或以上
                wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath while the ball still
        // gets touches.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; //调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888;// 透明背景

        // The view is attached before the listeners are set; updateViewLayout later needs it
        // attached.
        wm.addView(view, wmParams);
        // Platform drag-and-drop events are declined; moving is handled only by the touch
        // listener.
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        deviceTopBarHeight = DeviceUtil.getStatusBarHeight(this);
        //检测手势
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                x = event.getRawX();
                // Raw Y includes the status bar, so for example a raw Y of 300 with a 60-pixel bar
                // gives y = 240.
                y = event.getRawY() - deviceTopBarHeight;
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //初始化小球可移动的初始范围
                        isDrag = false;
                        // Clears any half-width shift that backgroundRunnable put on the ball
                        // inside its window.
                        mBallView.setX(0);
                        mBallView.setY(0);

                        StartX = x;
                        StartY = y;

                        // getX/getY are relative to the view, unlike the raw values above.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();


                        JLog.i(TAG, "Action#ACTION_DOWN mTouchStartX:" + mTouchStartX + "====mTouchStartY:" + mTouchStartY);
                        JLog.i(TAG, "按下");

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Counts as a drag when X or Y differs from the down point.
                        if (StartX != x || StartY != y) {
                            // Any difference from the down point, even a single pixel, marks the
                            // gesture as a drag.
                            isDrag = true;
                            JLog.i(TAG, "移动");
                        } else {
                            isDrag = false;
                        }

                        updateViewPosition();

                        break;

                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        // Only a touch with no movement counts as a tap that opens the dialog.
                        if (!isDrag) {
                            //显示悬浮菜单
                            JZCore.getInstance().dialogOpen();
                        }
                        // Offsets return to zero until the next ACTION_DOWN sets them again.
                        mTouchStartX = mTouchStartY = 0;
                        JLog.i(TAG, "抬起");
                        break;
                    default:
                        break;
                }
                // The gesture is taken, so the move and up events that follow reach this listener.
                return true;
            }
        });
    }

    private void hideFloating() {
    }

    private void showFloating() {
    }

    private void contralFloating() {
        if (mFloatingIsShow) {
            hideFloating();
        } else {
            showFloating();
        }
    }


    Handler floatHandler = new Handler();
    Runnable floatRunable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Removing before posting keeps only one pending run, so repeated calls push the snap back by
     * another 3000 ms.
     */
    private void setChannelBackground() {
        floatHandler.removeCallbacks(backgroundRunnable);
        floatHandler.postDelayed(backgroundRunnable, FLOATING_SHOW_TIME);
    }

    Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            //背景靠边
            if (Math.abs(x) < width / 2) {
                x = 0;
                y = y - deviceTopBarHeight;
                // The ball is shifted by half its own width inside its window, so it sits partly
                // past the edge.
                mBallView.setX(-mBallView.getWidth() / 2);
            } else {
                if (width > height) {
                    x = width;
                } else {
                    x = height;
                }
                y = y - deviceTopBarHeight;
                mBallView.setX(mBallView.getWidth() / 2);
            }
            updateViewPosition();
            // The same drawable that initView set is applied again.
            mBallView.setBackgroundResource(InflaterUtils.getDrawable(FloatService.this, "jzyx_icon_float_hb"));
        }
    };

    /**
     * Set on ACTION_DOWN and ACTION_MOVE, and read on ACTION_UP to tell a tap from a drag.
     */
    private boolean isDrag = false;//是否移动

    private void updateViewPosition() {
        // Below KitKat the status bar height is added back to y before the window is positioned.
        if (version < Build.VERSION_CODES.KITKAT) {
            y = y + deviceTopBarHeight;
        }
        try {
            // Keeps the touch offset under the finger, e.g. x 500 and touch offset 20 give 480.
            wmParams.x = (int) (x - mTouchStartX);
            wmParams.y = (int) (y - mTouchStartY);
            wm.updateViewLayout(view, wmParams);  //刷新显示
        } catch (Exception e) {
            Log.e(TAG, "fun # updateViewPosition " + e);
        }
    }
}
