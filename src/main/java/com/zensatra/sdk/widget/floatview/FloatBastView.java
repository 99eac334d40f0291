/*
 * Sets up the WindowManager and the shared LayoutParams that a subclass uses to add itself as its
 * own floating window. Subclasses fill in the position and size, then add the view. Gravity
 * LEFT|TOP makes x and y offsets from the top-left corner of the screen.
 */
package com.zensatra.sdk.widget.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 自定义悬浮球View基类
 * 主要实现悬浮窗口设置
 */
public class FloatBastView extends LinearLayout{
    protected Context mContext;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams baseLayoutParams;

    public FloatBastView(Context context) {
        super(context);
        mContext = context;

        // 初始化悬浮窗体的参数
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (null == baseLayoutParams) {
            baseLayoutParams = new WindowManager.LayoutParams();
        }

        baseLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 设置效果为背景透明
        baseLayoutParams.format = PixelFormat.RGBA_8888;

        baseLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window takes no focus and is not touch-modal, so key input and touches outside the
        // view stay with the windows below it.
        baseLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }
}
