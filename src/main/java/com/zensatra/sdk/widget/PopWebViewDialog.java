/*
 * Shows a web page in a styled dialog with a bottom tab bar and a loading overlay, and lets the
 * page's JavaScript call into a PopDialogClass object. The constructor inflates the layout, then
 * wires up the WebView and the tab bar. Callers then pick a window shape with setDialogWindow,
 * load a page with loadPageUrl and open the dialog with showDialog. The host of the loaded page is
 * kept, so in-page links to that same https host stay inside the dialog while other links go to an
 * outside app. A binding flow starts an Activity through classStartActivityForResult;
 * onActivityResult then posts the returned code with the current user's uid and gid, and reports
 * the outcome inside the page.
 */
package com.zensatra.sdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.zensatra.common.log.JLog;
import com.zensatra.common.net.HttpClient;
import com.zensatra.common.net.HttpClientError;
import com.zensatra.common.utils.DensityUtil;
import com.zensatra.common.utils.InflaterUtils;
import com.zensatra.common.widget.TabView;
import com.zensatra.sdk.classes.PopDialogClass;
import com.zensatra.sdk.core.CenterDialogListener;
import com.zensatra.sdk.core.JZInfo;
import com.zensatra.sdk.entity.UserEntity;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopWebViewDialog extends Dialog {
    public static final String TAG = "PopWebViewDialog";
    WebView mPopWebView;
    /**
     * True from showDialog until the dialog stops or the click listener dismisses it; isShown
     * reports it.
     */
    Boolean mIsShown = false;
    FrameLayout mLoadingLayout;
    private CenterDialogListener mListener;                  // 通用对话框回调监听
    private TabView.OnTabItemClickListener mTabItemClickListener;
    private TabView.OnTabFocusChangedListener mTabFocusChangedListener;
    TabView mTabView;

    private Context mContext;
    /**
     * Host of the last URL passed to loadPageUrl; shouldOverrideUrlLoading compares every followed
     * link's host against it, so a page must be loaded through loadPageUrl before its links are
     * followed.
     */
    private String mPageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PopWebViewDialog newInstance(Context context, PopDialogClass dialogClass, String method) {
        PopWebViewDialog dialog = new PopWebViewDialog(context, dialogClass, method);
        return dialog;
    }

    public PopWebViewDialog(Context context, PopDialogClass dialogClass, String method) {
        super(context, InflaterUtils.getIdByName(context, "style", "PopDialog"));

        mContext = context;
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view has to be set before initWebView and initTabView, because both look up
        // their views by id in this layout.
        setContentView(InflaterUtils.getIdByName(mContext, "layout", "jzyx_pop_webview_dialog"));// 加载自定义布局

        initWebView(this, dialogClass, method);
        initTabView(this);
    }

    /**
     * 设置底部TabView Selection变化监听器
     *
     * @param listener
     */
    public void setOnTabFocusChangedListener(TabView.OnTabFocusChangedListener listener) {
        mTabFocusChangedListener = listener;
        // The listener is also handed straight to the tab bar, which exists from the constructor
        // onward, so this may be called any time after construction.
        mTabView.setOnTabFocusChangedListener(mTabFocusChangedListener);
    }

    /**
     * 设置底部TabView ItemClick监听器
     *
     * @param listener
     */
    public void setOnTabItemClickListener(TabView.OnTabItemClickListener listener) {
        mTabItemClickListener = listener;
        mTabView.setOnTabItemClickListener(mTabItemClickListener);
    }

    public void loadPageUrl(String url) {
        mPageHost = Uri.parse(url).getHost();
        mPopWebView.loadUrl(url);
    }

    public boolean isShown() {
        return this.mIsShown;
    }

    /**
     * Paired by index with TAB_IMGS; entry 0 is the tab selected on creation and again on every
     * showDialog.
     */
    protected static final String[] TAB_TEXTS = {"红包", "我的"};
    protected static final String[] TAB_IMGS = {
            "jzyx_btn_home_hb",
            "jzyx_btn_home_message"
    };

    private void initTabView(Dialog dialog) {
        mTabView = dialog.findViewById(InflaterUtils.getIdByName(mContext, "id", "popTabBar"));
        mTabView.setView(
                InflaterUtils.getIdByName(mContext, "layout", "jzyx_tab_btn_normal"),
                InflaterUtils.getIdByName(mContext, "id", "tab_btn_text"),
                InflaterUtils.getIdByName(mContext, "id", "tab_btn_img"),
                InflaterUtils.getIdByName(mContext, "color", "background_tabbar"));

        mTabView.addItems(TAB_TEXTS, getResIds(TAB_IMGS));
        mTabView.setSelection(0);                       //初始选中第0个
    }

    /**
     * Resolves each drawable name to its resource id in order; the returned array always has two
     * slots, matching the two names in TAB_IMGS.
     */
    private int[] getResIds(String[] resNames) {
        int[] ids = {0, 0};
        for (int i = 0; i < resNames.length; i++) {
            String res = resNames[i];
            ids[i] = InflaterUtils.getIdByName(mContext, "drawable", res);
        }
        return ids;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Dialog dialog, PopDialogClass dialogClass, final String method) {

        // The PopDialogClass receives this dialog before it is exposed to page JavaScript under
        // the name "android", so calls made from the page can reach the dialog.
        dialogClass.setDialog(this);

        mLoadingLayout = dialog.findViewById(InflaterUtils.getIdByName(mContext, "id", "pop_loading_layout"));

        mPopWebView = dialog.findViewById(InflaterUtils.getIdByName(mContext, "id", "popWebView"));
        WebSettings webSettings = mPopWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        mPopWebView.addJavascriptInterface(dialogClass, "android");
        mPopWebView.setWebChromeClient(new WebChromeClient());
        mPopWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // The file-URL setting only exists from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);


        // LOAD_DEFAULT uses cached responses according to normal HTTP cache rules.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mPopWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非http(s)链接不加载；loadPageUrl所开站点的https页面在当前WebView中打开，其余交给浏览器
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                } else if (url.startsWith("https://") && mPageHost.equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The overlay shows for every page start, including the reload that follows a
                // successful binding, and hides again in onPageFinished.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }


    /**
     * The dialog's Context must be an Activity for this cast; the result is delivered to that
     * Activity, not to this dialog.
     */
    public void classStartActivityForResult(Intent intent, int reqCode) {
        Activity activity = (Activity) mContext;
        activity.startActivityForResult(intent, reqCode);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Acts only for request code 100 with result code 200 and a non-null Intent; any other
        // result is ignored without a message.
        if (resultCode == 200 && requestCode == 100) {
            if (null != data) {
                String code = data.getStringExtra("code");
                UserEntity userEntity = JZInfo.getInstance().getUserInfo();
                String uid = userEntity.getUid();
                String gid = userEntity.getGid();
                Map<String, Object> amap = new HashMap<String, Object>();
                // String concatenation turns a missing "code" extra into the text "null" rather
                // than a null value.
                amap.put("code", "" + code);
                amap.put("uid", uid);
                amap.put("gid", gid);
                String url = "https://h5sdk.vendor.example/auth/binding";
                HttpClient.getInstance().httpPost(getContext(), url, amap, new HttpClient.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object data) {
                        String strData = (String) data;
                        JSONObject json = null;
                        String msg = "";
                        try {
                            json = new JSONObject(strData);
                            JLog.d(TAG, "onActivityResult: json:" + json);
                            // A missing or non-numeric statusCode gives 0.
                            // {"statusCode":200,"message":"ok"} reloads the page and shows "ok";
                            // {"statusCode":0} is logged and shows 绑定失败; a positive code other
                            // than 200 shows the server's message without reloading.
                            int code = json.optInt("statusCode", 0);
                            msg = json.optString("message");
                            if (code > 0) {
                                switch (code) {
                                    case 200: {
                                        mPopWebView.reload();
                                    }
                                    break;
                                }

                            } else {
                                JLog.e(TAG, "onActivityResult: json error: " + json);
                                msg = "绑定失败";
                            }
                        } catch (JSONException e) {
                            JLog.e(TAG, "onActivityResult json error ", e);
                            msg = "绑定失败";
                        }
                        JLog.d(TAG, "onActivityResult: toast:" + msg);
                        // 消息作为转义后的JS字符串字面量写入页面
                        String js = "document.getElementById('bindTips').style.display = 'block';" +
                                "document.getElementById('bindTips').innerHTML=" + JSONObject.quote(msg) + ";" +
                                "void(0);";

                        // evaluateJavascript exists from KitKat; older versions run the same
                        // script through a javascript: URL, where the trailing void(0) keeps the
                        // page from being replaced by the script's result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mPopWebView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        } else {
                            mPopWebView.loadUrl("javascript:" + js);
                        }
                    }

                    @Override
                    public void onFailed(HttpClientError error) {
                        // A failed request is only logged; the page gets no message.
                        JLog.e(TAG, "onActivityResult error: " + error.messages);
                    }
                });
            }
        }
    }

    /**
     * Stored only so callers can read it back through getListener; nothing in this class invokes
     * it.
     */
    public void setListener(CenterDialogListener listener) {
        this.mListener = listener;
    }


    public CenterDialogListener getListener() {
        return mListener;
    }

    /**
     * 竖屏布局
     */
    public void setDialogWindowAttrPopup() {
        // Portrait shape: anchored to the bottom at full width, with a height taken from the
        // jzyx_popup_dialog_h resource and passed through DensityUtil.dip2px, and a slide-in
        // animation style.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 改变的是dialog框在屏幕中的位置而不是大小
        lp.gravity = Gravity.BOTTOM;
        float d_h = mContext.getResources().getDimension(InflaterUtils.getIdByName(mContext, "dimen", "jzyx_popup_dialog_h"));
        lp.height = DensityUtil.dip2px(getContext(), d_h);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(InflaterUtils.getIdByName(mContext, "style", "dialogAnimation_bt"));

    }

    /**
     * 横屏布局
     */
    public void setDialogWindowAttrCenter() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 改变的是dialog框在屏幕中的位置而不是大小
        lp.gravity = Gravity.CENTER;
        // Landscape shape: centred, with both width and height taken from dimen resources and
        // passed through DensityUtil.dip2px.
        float d_w = mContext.getResources().getDimension(InflaterUtils.getIdByName(mContext, "dimen", "jzyx_popup_dialog_w"));
        float d_h = mContext.getResources().getDimension(InflaterUtils.getIdByName(mContext, "dimen", "jzyx_popup_dialog_h"));
        lp.height = DensityUtil.dip2px(getContext(), d_h);
        lp.width = DensityUtil.dip2px(getContext(), d_w);
        window.setAttributes(lp);
        window.setWindowAnimations(InflaterUtils.getIdByName(mContext, "style", "dialogAnimation_bt"));
    }


    /**
     * Landscape gives the centred box and portrait the bottom sheet; any other orientation value
     * leaves the window attributes unchanged.
     */
    public void setDialogWindow() {
        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setDialogWindowAttrCenter();
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            setDialogWindowAttrPopup();
        }
    }


    /**
     * 显示dialog
     */
    public void showDialog() {
        this.show();
        this.mIsShown = true;
        // Tab 0 is re-selected on every show, so the dialog always opens on the first tab.
        mTabView.setSelection(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dismisses the dialog and clears mIsShown in one step.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            mIsShown = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here also covers dismissals that skip the click listener, such as a
        // back press.
        this.mIsShown = false;
    }
}
