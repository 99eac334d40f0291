/*
 * Shows a centred, non-cancelable, title-less dialog with a transparent background that hosts a
 * com.tencent.smtt WebView. The constructor sets up the window and layout, then initWebView links
 * the dialog to centerDialogClass and exposes that object to page JavaScript under implName.
 * loadPageUrl records the host that decides which links stay inside the dialog and which open in
 * the external browser. mIsShown is kept in step by show and onStop, and the size is set from
 * dimen resources through setDialogWindowAttr.
 */
package com.zensatra.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zensatra.common.utils.DensityUtil;
import com.zensatra.common.utils.InflaterUtils;
import com.zensatra.sdk.classes.CenterDialogClass;
import com.zensatra.sdk.core.CenterDialogListener;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CenterWebViewDialog extends Dialog {
    public static final String TAG="CenterDialog";
    private Context mContext;
    private WebView mWebView;
    /**
     * Set only by loadPageUrl and compared in shouldOverrideUrlLoading, so it has to be set before
     * the page follows any link.
     */
    private String mPageHost;
    private CenterDialogListener mListener;
    FrameLayout mLoadingLayout;
    /**
     * Set to true in show and cleared in onStop; isShown returns it unboxed.
     */
    Boolean mIsShown = false;

    public CenterWebViewDialog(Context context, CenterDialogClass centerDialogClass, String implName) {
        super(context, InflaterUtils.getIdByName(context, "style", "PopDialog"));
        mContext = context;
        //当getWindow()之后调用setContentView()
        Window win = getWindow();
        // Window.requestFeature throws if it is called after content has been added, so it must
        // stay before setContentView.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(InflaterUtils.getIdByName(mContext, "layout", "jzyx_center_webview_dialog"));
        // With both flags off, neither an outside touch nor the back key closes the dialog; only
        // an explicit dismiss does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must run after setContentView, because initWebView looks up the loading layout and
        // WebView in the inflated layout.
        initWebView(this, centerDialogClass, implName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only constructs the dialog. The caller still sets the size, loads a page and calls show.
     */
    public static CenterWebViewDialog newInstance(Context context, CenterDialogClass centerDialogClass, String implName) {
        CenterWebViewDialog dialog = new CenterWebViewDialog(context, centerDialogClass, implName);
        return dialog;
    }

    public void setListener(CenterDialogListener listener) {
        mListener = listener;
    }

    public CenterDialogListener getListener() {
        return mListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Dialog dialog, CenterDialogClass centerDialogClass, String implName) {
        // Gives centerDialogClass a reference back to this dialog before page JavaScript can reach
        // it.
        centerDialogClass.setDialog(this);
        mLoadingLayout = dialog.findViewById(InflaterUtils.getIdByName(mContext, "id", "center_loading_layout"));
        mWebView = dialog.findViewById(InflaterUtils.getIdByName(mContext, "id", "center_webView"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(centerDialogClass, implName);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // setAllowFileAccessFromFileURLs exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //禁止保存表单数据
        webSettings.setSaveFormData(false);
        //设置自适应屏幕
        webSettings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only https pages of the host that loadPageUrl opened stay here, with the bridge.
                // Other web links open in the browser, without it.
                if(url.startsWith("https://") && mPageHost.equals(Uri.parse(url).getHost())){
                    // Loads the link in the same WebView; returning true stops the WebView from
                    // handling the URL itself.
                    view.loadUrl(url);
                    return true;
                }
                // Example: if loadPageUrl opened an https page on host a, an https link on a stays
                // in the dialog, while http on a or https on host b opens the browser. Schemes not
                // starting with "http" are dropped, because the method still returns true.
                if(url.startsWith("http")){
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay appears at every page start and is hidden again in
                // onPageFinished.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mLoadingLayout.setVisibility(View.GONE);
                mWebView.addJavascriptInterface(centerDialogClass,implName);
            }



            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    /**
     * 加载页面
     * @param url
     */
    public void loadPageUrl(String url) {
        // The only place the allowed host is set. Calling it again with another URL switches which
        // host stays in the dialog.
        mPageHost = Uri.parse(url).getHost();
        mWebView.loadUrl(url);
    }

    /**
     * Tracks show and onStop instead of asking Dialog.isShowing.
     */
    public boolean isShown() {
        return mIsShown;
    }

    @Override
    public void show() {
        super.show();
        mIsShown = true;
    }

    /**
     * The default and larger sizes differ only in which dimen resources they read; both pass
     * height first, then width.
     */
    public void setDialogWindowAttr() {
        int h_id = InflaterUtils.getIdByName(mContext, "dimen", "jzyx_center_dialog_h");
        float dp_h = mContext.getResources().getDimension(h_id);
        float dp_w = mContext.getResources().getDimension(InflaterUtils.getIdByName(mContext, "dimen", "jzyx_center_dialog_w"));
        setDialogWindowAttr(dp_h,dp_w);
    }
    public void setLargerDialogWindowAttr() {
        int h_id = InflaterUtils.getIdByName(mContext, "dimen", "jzyx_larger_center_dialog_h");
        float dp_h = mContext.getResources().getDimension(h_id);
        float dp_w = mContext.getResources().getDimension(InflaterUtils.getIdByName(mContext, "dimen", "jzyx_larger_center_dialog_w"));
        setDialogWindowAttr(dp_h,dp_w);
    }
    /**
     * Applies the centred size through window attributes, converting each value with
     * DensityUtil.dip2px. It works whether or not the dialog is showing yet.
     */
    public void setDialogWindowAttr(float dp_h ,float dp_w) {
        //设置dialog宽高
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.dip2px(mContext, dp_h);
        lp.width = DensityUtil.dip2px(mContext, dp_w);
        window.setAttributes(lp);
    }

    /**
     * Because setCancelable(false) was called, the default back handling does not cancel, so the
     * dialog stays open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when the dialog is dismissed, so mIsShown is cleared however the dialog
        // closes.
        mIsShown = false;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CenterWebViewDialog.this.dismiss();
            mIsShown = false;
        }
    };

}
