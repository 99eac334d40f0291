/*
 * Runs the game SDK's client side as a single shared instance built on a static Activity context.
 * init gathers device details and, on API 29 and above, races an OAID callback against a
 * one-second delayed path so that doinit runs once. doinit posts them to the device-init endpoint,
 * stores the result in the JZInfo singleton and rebuilds the four web-view dialogs that later
 * calls use. login, pay, submitGameInfo, the floating ball and the red-packet popup all read
 * JZInfo's inited and logged-in flags and user data, so setContext with an Activity must come
 * first, then a successful init, then login. The remaining public methods forward Activity
 * lifecycle events to AnalyticsManager.
 */
package com.zensatra.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensatra.common.JZContent;
import com.zensatra.common.log.JLog;
import com.zensatra.common.net.HttpClient;
import com.zensatra.common.net.HttpClientError;
import com.zensatra.common.permissions.OnPermission;
import com.zensatra.common.permissions.XXPermissions;
import com.zensatra.common.utils.DeviceUtil;
import com.zensatra.common.utils.Utils;
import com.zensatra.common.widget.TabView;
import com.zensatra.sdk.Service.FloatService;
import com.zensatra.sdk.classes.LoginClass;
import com.zensatra.sdk.classes.ToastClass;
import com.zensatra.sdk.classes.WXAuthClass;
import com.zensatra.sdk.classes.XzzfPayClass;
import com.zensatra.sdk.entity.InitEntity;
import com.zensatra.sdk.entity.UserEntity;
import com.zensatra.sdk.helper.OAIDSDKHelper;
import com.zensatra.sdk.manager.AnalyticsManager;
import com.zensatra.sdk.manager.HeartBeatManager;
import com.zensatra.sdk.open.IPermissionListener;
import com.zensatra.sdk.open.PayParams;
import com.zensatra.sdk.open.RoleExtraData;
import com.zensatra.sdk.open.SDKListener;
import com.zensatra.sdk.open.SDKUser;
import com.zensatra.sdk.widget.CenterWebViewDialog;
import com.zensatra.sdk.widget.JZDialog;
import com.zensatra.sdk.widget.PopWebViewDialog;
import com.zensatra.sdk.widget.floatview.FloatView;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK接口方法和功能集合
 */
public class JZCore {

    public static final String TAG = "JZCore";
    /**
     * Created lazily by getInstance and set back to null by onDestroy, so the next getInstance
     * builds a fresh instance with no dialogs and no floating view.
     */
    public static JZCore mInstance = null;
    /**
     * Shared by every instance and cast to Activity throughout for runOnUiThread,
     * startActivityForResult and the dialog handlers, so setContext must be given an Activity
     * before init.
     */
    private static Context mContext = null;
    private static Context mAppContext = null;
    /**
     * Set by either start method and tested by both stop methods, so a hide or service stop only
     * runs after a matching start.
     */
    private boolean mFloatingIsShow = false;                                                       //浮标是否已显示
    /**
     * This and the three dialogs below are created only in doinit, so they stay null until init
     * has reached doinit at least once.
     */
    private PopWebViewDialog mPopWebViewDialog;                                                     //popwindow对话框
    private CenterWebViewDialog mLoginDialog;                                                       //登录对话框
    private CenterWebViewDialog mPayDialog;                                                         //支付对话框
    private CenterWebViewDialog mToastDialog;                                                       //公告对话框
    private FloatView mFloatView;
    /**
     * Static so that it survives across instances until onDestroy clears it. init builds a new one
     * only when none exists or no OAID has been stored.
     */
    private static OAIDSDKHelper mOaidHelper;
    /**
     * Stays null until the OAID callback fires, and is stored as "" when the callback reports an
     * empty or all-zero value.
     */
    private static String mOaid;
    /**
     * Holds the login listener from doLoginAuth until onAuthResult reports the outcome, because
     * the result arrives through onActivityResult and not through a direct callback.
     */
    private SDKListener mThirAuthListener;
    /**
     * Loaded from shared preferences only when the init response sets tips to "5", and cleared
     * once the consent page returns "2".
     */
    private boolean isFirstRun;
    /**
     * On API 29 and above this flag lets only the first of the OAID callback and the delayed path
     * run doinit. onDestroy resets it, so an init() from a new Activity runs doinit again. The path
     * below API 29 never touches it, so each init() call there runs doinit again.
     */
    private static boolean isInited = false;

    /**
     * Synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized JZCore getInstance() {
        if (mInstance == null) {
            mInstance = new JZCore();
        }
        return mInstance;
    }

    /**
     * The stored context is cast to Activity in most methods, so the caller must pass an Activity
     * here and not an application context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
    }

    /**
     * 初始化
     *
     * @param listener
     */
    public void init(SDKListener listener) {
        // Device details are read once, on the calling thread, and captured by both the OAID
        // callback and the delayed path, so whichever path wins reports the same values.
        String imei = DeviceUtil.getDeviceNo(mContext);
        String phoneModel = DeviceUtil.getPhoneModel();
        String operator = DeviceUtil.getOperator(mContext);
        String sysOs = DeviceUtil.getOS();
        String screenSize = DeviceUtil.getScreenWidth(mContext) + "*" + DeviceUtil.getScreenHeight(mContext);
        String androidid = DeviceUtil.getAndroidId(mContext);
        // gid and gkey come from the SDK info in JZInfo, which must already be filled in before
        // init is called.
        String gid = JZInfo.getInstance().getSdkInfo().getGid();
        String gkey = JZInfo.getInstance().getSdkInfo().getGkey();
        // These calls only obtain the analytics and heartbeat singletons with the current context.
        // The analytics configuration itself is sent later in doinit.
        AnalyticsManager.getInstance(mContext);                                                     //初始化数据分析
        HeartBeatManager.getInstance(mContext);
        // Q is API 29. Only this branch waits for an OAID and uses claimInit to allow a single
        // doinit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // When a helper already exists and an OAID is stored, the old helper is reused,
                // and its callback still carries the device values and listener captured by the
                // init call that built it.
                if (null == mOaidHelper || TextUtils.isEmpty(mOaid)) {
                    mOaidHelper = new OAIDSDKHelper(
                            new OAIDSDKHelper.AppIdsUpdater() {
                                @Override
                                public void onIdsValid(String oaid) {
                                    JLog.d(TAG, "oaid: " + oaid);
                                    // An empty OAID, or either of the two zero strings, is stored
                                    // as "", so doinit leaves the oaid key out of both maps.
                                    if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid) || "00000000000000000000000000000000".equals(oaid)) {
                                        mOaid = "";
                                    } else {
                                        mOaid = oaid;
                                    }
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // isMain is true here, so doinitApi29 claims the init
                                            // at once rather than waiting.
                                            doinitApi29(imei, mOaid, phoneModel, operator, sysOs, screenSize, androidid, gid, gkey, listener, true);
                                        }
                                    });
                                }
                            });
                }
                // The return code is only logged. doinitApi29 below runs whatever the code is, and
                // also after an exception in this block.
                int code = mOaidHelper.init(mContext);
                switch (code) {
                    case 1008610:
                        JLog.d(TAG, "msa sdk success");
                        break;
                    case 1008611:
                        JLog.e(TAG, "msa sdk error: 不支持的设备厂商");
                        break;
                    case 1008612:
                        JLog.e(TAG, "msa sdk error: 不支持的设备");
                        break;
                    case 1008613:
                        JLog.e(TAG, "msa sdk error: 加载配置文件出错");
                        break;
                    case 1008614:
                        JLog.d(TAG, "msa sdk success");
                        break;
                    case 1008615:
                        JLog.e(TAG, "msa sdk error: sdk调用出错");
                        break;
                    case 1008616:
                        JLog.e(TAG, "msa sdk error: 证书未初始化或证书无效");
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //并不是所有设备都会回调这个方法，为了避免这种情况的发生，在这里初始化信息，无论是不是回调OAID-SDK都会继续执行。
            doinitApi29(imei, mOaid, phoneModel, operator, sysOs, screenSize, androidid, gid, gkey, listener, false);

        } else {
            // Below API 29 no OAID is read and nothing guards repeat runs, so each init call posts
            // device-init again and rebuilds the dialogs.
            doinit(imei, "", phoneModel, operator, sysOs, screenSize, androidid, gid, gkey, listener);
        }
    }

    /**
     * API29兼容回调
     *
     * @param imei
     * @param oaid        设备唯一标识
     * @param phoneModel
     * @param operator
     * @param sysOs
     * @param screenSize
     * @param androidid
     * @param gid
     * @param gkey
     * @param listener
     * @param isMain      是否为回调
     */
    private void doinitApi29(String imei,
                             String oaid,
                             String phoneModel,
                             String operator,
                             String sysOs,
                             String screenSize,
                             String androidid,
                             String gid,
                             String gkey,
                             SDKListener listener,
                             boolean isMain) {
        // The fallback path sleeps one second on a worker thread to give the OAID callback a
        // chance to claim first. Its oaid argument was captured when init called it, so if the
        // callback has not fired by then, doinit runs with a null OAID and the later callback's
        // claim fails.
        if (!isMain) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // The claim is made after the sleep, so a callback that arrives within
                        // that second wins and this path does nothing.
                        if (claimInit()) {
                            JLog.d(TAG, "doinit 1");
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doinit(imei, oaid, phoneModel, operator, sysOs, screenSize, androidid, gid, gkey, listener);
                                }
                            });

                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // The callback path is already on the UI thread, so it calls doinit directly once it
            // wins the claim.
            if (claimInit()) {
                JLog.d(TAG, "doinit 2");
                doinit(imei, oaid, phoneModel, operator, sysOs, screenSize, androidid, gid, gkey, listener);
            }
        }
    }

    /**
     * Sets isInited and answers true only for the first of the two paths that asks.
     */
    private static synchronized boolean claimInit() {
        // The synchronized test-and-set keeps the worker thread and the UI thread from both seeing
        // false, so at most one doinit runs between resets by onDestroy.
        if (isInited) {
            return false;
        }
        isInited = true;
        return true;
    }

    /**
     * 设备数据上报
     *
     * @param imei
     * @param oaid        设备唯一标识
     * @param phoneModel
     * @param operator
     * @param sysOs
     * @param screenSize
     * @param androidid
     * @param gid
     * @param gkey
     * @param listener
     */
    public void doinit(String imei,
                       String oaid,
                       String phoneModel,
                       String operator,
                       String sysOs,
                       String screenSize,
                       String androidid,
                       String gid,
                       String gkey,
                       SDKListener listener) {
        // Defaults used when JZInfo has no channel info: an empty ctype, pk_ts "0" and type
        // "nvandroid".
        String ctype = "";
        String pkTs = "0";
        String gos = "nvandroid";
        if (JZInfo.getInstance().getChannelInfo() != null) {
            ctype = JZInfo.getInstance().getChannelInfo().getCtype();
            pkTs = JZInfo.getInstance().getChannelInfo().getTs();
            gos = JZInfo.getInstance().getChannelInfo().getGos();
        }
        // An empty ctype is only logged. Analytics setup and the init request still go ahead with
        // "".
        if (TextUtils.isEmpty(ctype)) {
            JLog.e(TAG, "ctype null");
        }
        /***** 初始化数据分析******/
        try {
            // The analytics map always gets androidid, imei, ctype, gid and the report URL. The
            // channel's advert JSON and the OAID are added only when present.
            HashMap<String, Object> amap = new HashMap<>();
            if (JZInfo.getInstance().getChannelInfo() != null) {
                String aData = JZInfo.getInstance().getChannelInfo().getAdvertData();
                if (!TextUtils.isEmpty(aData)) {
                    // If the advert data is not valid JSON, the constructor throws, the catch
                    // below logs it and AnalyticsManager.init is skipped for this run, but the
                    // device-init request still goes out.
                    JSONObject jsondata = new JSONObject(aData);                        //数据上报JSON
                    if (null != jsondata) {
                        amap.put("analytics_data", jsondata);
                    } else {
                        JLog.e(TAG, "analytics init fail,channel jsondata null");
                    }
                } else {
                    JLog.e(TAG, "analytics init fail,channel data empty");
                }
            } else {
                JLog.e(TAG, "analytics init fail,channel null");
            }
            // A null or empty OAID, for example from the fallback path before the callback, leaves
            // the key out rather than sending an empty value.
            if (!TextUtils.isEmpty(oaid)) {
                amap.put("oaid", oaid);
            }
            amap.put("androidid", androidid);
            amap.put("imei", imei);
            amap.put("ctype", ctype);
            amap.put("gid", gid);
            amap.put("url", "https://h5sdk.example/log/report");
            // The analytics set-up is made before the init request is sent, so it does not wait on
            // the server reply.
            AnalyticsManager.init(mContext, amap);
        } catch (JSONException e) {
            JLog.e(TAG, "analytics init fail,e:" + e.getMessage());
        }

        /*****初始化请求*******/
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gid", gid);                                                                    //游戏ID
        map.put("gkey", gkey);                                                                  //游戏key
        map.put("ctype", ctype);                                                                //渠道标识
        map.put("imei", imei);                                                                  //设备标识
        map.put("androidid", androidid);                                                        //AndroidId
        map.put("phoneModel", phoneModel);                                                      //手机型号
        map.put("screenSize", screenSize);                                                      //屏幕分辨率
        map.put("operator", operator);                                                          //手机运营商
        map.put("sysOs", sysOs);                                                                //手机系统版本
        // pk_ts and type come from the channel info, or keep the defaults set above, "0" and
        // "nvandroid".
        map.put("pk_ts", pkTs);
        map.put("type", gos);
        // As in the analytics map, oaid is sent only when non-empty.
        if (!TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        }
        // The old notice dialog is dismissed before the field is pointed at a new instance, since
        // after that nothing would hold the old one to dismiss it.
        if (null != mToastDialog && mToastDialog.isShown()) mToastDialog.dismiss();
        // All four dialogs are recreated on each doinit, each bound to a handler from getInstance
        // with the current Activity and a name string. Any listener set earlier on the old login
        // or pay dialogs is dropped with them.
        mPopWebViewDialog = PopWebViewDialog.newInstance(mContext, WXAuthClass.getInstance((Activity) mContext), "android");
        mLoginDialog = CenterWebViewDialog.newInstance(mContext, LoginClass.getInstance((Activity) mContext), "login");
        mPayDialog = CenterWebViewDialog.newInstance(mContext, XzzfPayClass.getInstance((Activity) mContext), "ipaynow");
        mToastDialog = CenterWebViewDialog.newInstance(mContext, ToastClass.getInstance((Activity) mContext), "initdlg");
        // The server reply decides the outcome: only statusCode 200 with a data object holding
        // deviceid and deviceno can lead to onInitSuccess, and every other reply or an HTTP
        // failure calls onInitFail.
        HttpClient.getInstance().httpPost(mContext, "https://h5sdk.example/device/init", map, new HttpClient.HttpResponseListener() {
            @Override
            public void onSucceed(Object data) {
                // The response body is assumed to arrive as a String. The JSON parse below throws
                // on anything that is not a JSON object, and that is reported as onInitFail.
                String strData = (String) data;
                JSONObject json = null;
                int code = 0;
                String msg = "";
                try {
                    json = new JSONObject(strData);
                    JLog.d(TAG, "onActivityResult: json:" + json);
                    // A missing statusCode reads as 0, so it is handled like any non-positive
                    // code, by the else branch below.
                    code = json.optInt("statusCode", 0);
                    msg = json.optString("message");
                    if (code > 0) {
                        switch (code) {
                            case 200:
                                // getJSONObject and getString throw when data, deviceid or
                                // deviceno is missing, which ends in the catch below and
                                // onInitFail("false").
                                JSONObject datajson = json.getJSONObject("data");
                                InitEntity initInfo = new InitEntity();
                                initInfo.setGid(gid);
                                initInfo.setDeviceID(datajson.getString("deviceid"));
                                initInfo.setDeviceNo(datajson.getString("deviceno"));
                                // ischeck defaults to 1, so the emulator check stays on unless the
                                // server sends 0. addict_onoff defaults to off.
                                boolean isCheck = datajson.optInt("ischeck", 1) != 0;
                                initInfo.setCheck(isCheck);
                                boolean addict_onoff = datajson.optInt("addict_onoff", 0) != 0;
                                initInfo.setAddict_onoff(addict_onoff);
                                // gtype defaults to "nvandroid" and later picks the login flow in
                                // login. gparams is kept for the third-party login path.
                                String gtype = datajson.optString("gtype","nvandroid");
                                initInfo.setGtype(gtype);
                                String gparams = datajson.optString("gparams");
                                initInfo.setGparams(gparams);
                                // JZInfo is marked inited before the tips are handled, so it stays
                                // inited even when tips "2" or "3" then report onInitFail.
                                JZInfo.getInstance().setInitInfo(initInfo);
                                JZInfo.getInstance().setIsInited(true);
                                // optString returns "" when tips or tip_page is missing. A missing
                                // tip_page gives a notice URL that is just the base with the query
                                // appended.
                                String tips = datajson.optString("tips");
                                String tip_route = datajson.optString("tip_page");
                                HashMap<String, String> lmap = new HashMap<String, String>();
                                String gameId = "" + JZInfo.getInstance().getSdkInfo().getGid();
                                // The local ctype reads the channel info again. With no channel
                                // info it is "", and a null getCtype becomes the text "null"
                                // through the string concatenation.
                                String ctype = null == JZInfo.getInstance().getChannelInfo() ? "" : "" + JZInfo.getInstance().getChannelInfo().getCtype();
                                lmap.put("gid", gameId);
                                lmap.put("ctype", ctype);
                                String url = HttpClient.getAppendUrl("https://h5sdk.example/" + tip_route, lmap);
                                // Only tips "0" skips the switch. An empty or missing tips value
                                // still enters it, matches no case and falls through to the
                                // emulator check, as does any value other than "1" to "5".
                                if (!tips.equals("0") || TextUtils.isEmpty(tips)) {
                                    switch (tips) {
                                        // Case "1" shows a dismissible notice and lets init carry
                                        // on to the emulator check and onInitSuccess.
                                        case "1":
                                            mToastDialog.show();
                                            mToastDialog.setDialogWindowAttr();
                                            mToastDialog.loadPageUrl(url);
                                            mToastDialog.setCancelable(true);
                                            mToastDialog.setCanceledOnTouchOutside(true);
                                            break;
                                        // Case "2" is a blocking notice: init is reported failed
                                        // at once, and any non-empty message from the page then
                                        // calls onExitSuccess, since both branches below do the
                                        // same thing.
                                        case "2":
                                            mToastDialog.show();
                                            mToastDialog.setDialogWindowAttr();
                                            mToastDialog.loadPageUrl(url);
                                            mToastDialog.setListener(new CenterDialogListener() {
                                                @Override
                                                public void onSuccess(String msg) {
                                                    if (!TextUtils.isEmpty(msg) && !"1".equals(msg)) {
                                                        listener.onExitSuccess();
                                                    } else if ("1".equals(msg)) {
                                                        listener.onExitSuccess();
                                                    }
                                                }

                                                @Override
                                                public void onFail(String msg) {

                                                }

                                                @Override
                                                public void onCancel(String msg) {

                                                }
                                            });
                                            // The dialog stays open after onInitFail, and the
                                            // return skips the emulator check and onInitSuccess.
                                            listener.onInitFail("strong tips,init fail");
                                            return;
                                        // Case "3" matches "2" except that only the message "1"
                                        // from the page leads to onExitSuccess. Other messages
                                        // leave the dialog open.
                                        case "3":
                                            mToastDialog.show();
                                            mToastDialog.setDialogWindowAttr();
                                            mToastDialog.loadPageUrl(url);
                                            mToastDialog.setListener(new CenterDialogListener() {
                                                @Override
                                                public void onSuccess(String msg) {
                                                    if ("1".equals(msg)) {
                                                        listener.onExitSuccess();
                                                    }
                                                }

                                                @Override
                                                public void onFail(String msg) {

                                                }

                                                @Override
                                                public void onCancel(String msg) {

                                                }
                                            });
                                            listener.onInitFail("strong tips,init fail");
                                            return;
                                        // Case "4" is like "1" but uses the larger window
                                        // attributes.
                                        case "4":
                                            mToastDialog.show();
                                            mToastDialog.setLargerDialogWindowAttr();
                                            mToastDialog.loadPageUrl(url);
                                            mToastDialog.setCancelable(true);
                                            mToastDialog.setCanceledOnTouchOutside(true);
                                            break;
                                        case "5":
                                            // The "firstrun" flag keeps the consent across launches.
                                            SharedPreferences sp = mContext.getSharedPreferences("jzgame", Context.MODE_PRIVATE);
                                            isFirstRun = sp.getBoolean("firstrun", true);
                                            // Both branches of case "5" return, so this case never
                                            // runs the emulator check, whatever ischeck says.
                                            if (isFirstRun) {
                                                mToastDialog.show();
                                                mToastDialog.setLargerDialogWindowAttr();
                                                mToastDialog.loadPageUrl(url);
                                                mToastDialog.setListener(new CenterDialogListener() {
                                                    @Override
                                                    public void onSuccess(String msg) {
                                                        // The flag is written with commit, which writes
                                                        // synchronously, before onInitSuccess. The consent
                                                        // is then on disk when the game proceeds, so a later
                                                        // launch skips the page. Any message other than "2"
                                                        // or "1" leaves the page open.
                                                        if ("2".equals(msg)) {
                                                            isFirstRun = false;
                                                            SharedPreferences.Editor se = sp.edit();
                                                            se.putBoolean("firstrun", false);
                                                            se.commit();
                                                            listener.onInitSuccess("success");

                                                            mToastDialog.dismiss();
                                                        } else if ("1".equals(msg)) {
                                                            listener.onExitSuccess();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(String msg) {

                                                    }

                                                    @Override
                                                    public void onCancel(String msg) {

                                                    }
                                                });
                                                return;
                                            } else {
                                                // On later launches init succeeds at once with no
                                                // notice page.
                                                listener.onInitSuccess("success");
                                                return;
                                            }
                                    }
                                }

                                // The emulator check runs only when the server left ischeck on.
                                // The decision uses the return value, and the callback's details
                                // are ignored.
                                if (isCheck) {
                                    boolean isSimulator = EasyProtectorLib.checkIsRunningInEmulator(mContext, new EmulatorCheckCallback() {
                                        @Override
                                        public void findEmulator(String emulatorInfo) {
                                        }
                                    });
                                    if (isSimulator) {
                                        listener.onInitFail("not support simulator");
                                        return;
                                    }
                                }
                                listener.onInitSuccess("success");
                                break;
                            // Any positive statusCode other than 200 fails init. The server
                            // message is only logged, and the listener always gets "false".
                            default:
                                JLog.e(TAG, "init fail: " + msg);
                                listener.onInitFail("false");
                                break;
                        }
                    } else {
                        // statusCode 0, negative or missing ends here.
                        JLog.e(TAG, "init fail: " + json);
                        listener.onInitFail("false");
                    }
                } catch (JSONException e) {
                    JLog.e(TAG, "init fail: ", e);
                    listener.onInitFail("false");
                }
            }

            @Override
            public void onFailed(HttpClientError error) {
                JLog.e(TAG, "init fail: " + error.messages);
                listener.onInitFail("false");
            }
        });
    }

    /**
     * 开启浮标
     */
    private void startFloatingView() {
        // The ball shows only when the piece of the channel version picked by Utils.getStrIndex
        // with "." and 2 equals "8". With no channel info, "1.1" is used, and an empty version
        // gives "".
        String sdkver = null == JZInfo.getInstance().getChannelInfo() ? "1.1" : JZInfo.getInstance().getChannelInfo().getVer();
        String ver = TextUtils.isEmpty(sdkver) ? "" : Utils.getStrIndex(sdkver, ".", 2);
        // The && chain stops before dereferencing mPopWebViewDialog when JZInfo is not inited or
        // not logged in, so this only needs the dialogs once both flags are true.
        if (JZInfo.getInstance().getIsInited() && "8".equals(ver) && JZInfo.getInstance().getIsLogined() && !mPopWebViewDialog.isShown()) {
            JLog.d(TAG, "startFloating");
            mFloatingIsShow = true;
            // The first call builds the FloatView and wires a press on it to dialogOpen. Later
            // calls re-show that same view.
            if (null == mFloatView) {
                mFloatView = new FloatView(mContext);
                mFloatView.setListener(new FloatView.FloatListener() {
                    @Override
                    public void onPressDown() {
                        dialogOpen();
                    }
                });
            } else {
                mFloatView.showFloatingBall();
            }
        }
    }

    /**
     * 关闭浮标
     */
    private void stopFloatingView() {
        // Hiding happens only after a start set the flag, and it is posted to the UI thread
        // because callers such as pay and logout may not be on it.
        if (mFloatingIsShow && null != mContext) {
            mFloatingIsShow = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFloatView.hideFloatingBall();
                }
            });
        }
    }

    /**
     * 开启浮标Service
     */
    private void startFloatingService() {
        // A service-based variant of the ball: it shares mFloatingIsShow with the view version,
        // but skips the version and inited checks that startFloatingView makes.
        if (JZInfo.getInstance().getIsLogined() && !mPopWebViewDialog.isShown()) {
            JLog.d(TAG, "startFloating");
            mFloatingIsShow = true;
            Intent serviceStart = new Intent(mContext, FloatService.class);
            mContext.startService(serviceStart);
        }

    }

    /**
     * 停止浮标
     */
    public void stopFloatingService() {
        // Clears the shared flag too, so after this, stopFloatingView does nothing until a start
        // sets the flag again.
        if (mFloatingIsShow) {
            mFloatingIsShow = false;
            JLog.d(TAG, "stopFloating");
            Intent serviceStart = new Intent(mContext, FloatService.class);
            mContext.stopService(serviceStart);
        }
    }

    /**
     * Popwindow消息框显示
     */
    public void dialogOpen() {
        // Does nothing while the popup is already open, so repeated presses on the ball do not
        // reload it or add listeners again.
        if (!mPopWebViewDialog.isShown()) {
            HashMap<String, String> lmap = new HashMap<String, String>();
            String gameId = "";
            String uid = "";
            // With no user info yet, the list page is still opened with empty gid and uid.
            if (JZInfo.getInstance().getUserInfo() != null) {
                gameId = JZInfo.getInstance().getUserInfo().getGid();
                uid = JZInfo.getInstance().getUserInfo().getUid();
            } else {
                JLog.e(TAG, "user params error: userInfo null");
            }
            lmap.put("gid", gameId);
            lmap.put("uid", uid);
            lmap.put("type", JZInfo.getInstance().getChannelInfo().getGos());
            String url = HttpClient.getAppendUrl("https://h5sdk.example/hongbao/lists", lmap);
            mPopWebViewDialog.setDialogWindow();
            mPopWebViewDialog.loadPageUrl(url);
            // Tab 0 reloads the list page. Tab 1 opens the personal page, which adds username and
            // ctype, with ctype "" when there is no channel info. Both reload on the UI thread
            // with the current user info.
            mPopWebViewDialog.setOnTabFocusChangedListener(new TabView.OnTabFocusChangedListener() {
                @Override
                public void onTabFocusChanged(TabView parent, View v, int newFocus, int oldFocus) {
                    switch (newFocus) {
                        case 0:
                            JLog.d(TAG, "主页");
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, String> lmap = new HashMap<String, String>();
                                    String gameId = JZInfo.getInstance().getUserInfo().getGid();
                                    String uid = JZInfo.getInstance().getUserInfo().getUid();
                                    lmap.put("gid", gameId);
                                    lmap.put("uid", uid);
                                    lmap.put("type", JZInfo.getInstance().getChannelInfo().getGos());
                                    String url = HttpClient.getAppendUrl("https://h5sdk.example/hongbao/lists", lmap);
                                    mPopWebViewDialog.loadPageUrl(url);
                                }
                            });
                            break;
                        case 1:
                            JLog.d(TAG, "个人信息");
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, String> lmap = new HashMap<String, String>();
                                    String gameId = JZInfo.getInstance().getUserInfo().getGid();
                                    String uid = JZInfo.getInstance().getUserInfo().getUid();
                                    String uname = JZInfo.getInstance().getUserInfo().getUsername();
                                    String ctype = "";
                                    if (JZInfo.getInstance().getChannelInfo() != null) {
                                        ctype = JZInfo.getInstance().getChannelInfo().getCtype();
                                    }
                                    lmap.put("gid", gameId);
                                    lmap.put("uid", uid);
                                    lmap.put("username", uname);
                                    lmap.put("ctype", ctype);
                                    lmap.put("type", JZInfo.getInstance().getChannelInfo().getGos());
                                    String url = HttpClient.getAppendUrl("https://h5sdk.example/hongbao/personal", lmap);
                                    mPopWebViewDialog.loadPageUrl(url);
                                }
                            });
                            break;
                    }
                }
            });
            // Closing the popup brings the ball back. startFloatingView refuses while the popup is
            // shown, so the ball can return only after this dismissal.
            mPopWebViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startFloatingView();
                }
            });
            mPopWebViewDialog.setCancelable(true);
            mPopWebViewDialog.setCanceledOnTouchOutside(true);
            // The ball is hidden after the popup is shown, and reappears through the dismiss
            // listener set above.
            mPopWebViewDialog.showDialog();
            mPopWebViewDialog.onDetachedFromWindow();
            stopFloatingView();
        }
    }

    /**
     * Popwindow消息框取消
     */
    private void dialogDismiss() {
        // Restores the ball only when a popup was actually open.
        if (mPopWebViewDialog.isShown()) {
            mPopWebViewDialog.dismiss();
            startFloatingView();
        }
    }

    /**
     * 注册
     */
    public void register(HashMap<String, Object> params) {

    }

    /**
     * 登录
     *
     * @param listener 登录监听接口
     */
    public void login(SDKListener listener) {
        // login needs a game id from the SDK info and a completed init, and fails through the
        // listener with "fail" or "fail,not init" otherwise.
        String gameId = JZInfo.getInstance().getSdkInfo().getGid();
        String ctype = "";
        if (JZInfo.getInstance().getChannelInfo() != null) {
            ctype = JZInfo.getInstance().getChannelInfo().getCtype();
        }
        if (TextUtils.isEmpty(gameId)) {
            JLog.e(TAG, "sdk params null");
            listener.onLoginFail("fail");
            return;
        }
        if (!JZInfo.getInstance().getIsInited()) {
            JLog.e(TAG, "not init");
            listener.onLoginFail("fail,not init");
            return;
        }
        // The route follows gtype from the init reply: "wxandroid" takes the third-party
        // authorization path. Any other value, or an empty one, opens the account login dialog, so
        // for example "nvandroid" and "abc" both end in doLoginDialog.
        String gtype = JZInfo.getInstance().getInitInfo().getGtype();
        if (!TextUtils.isEmpty(gtype)){
            switch (gtype){
                case "nvandroid":                                                                   //账号登录
                    doLoginDialog(gameId,ctype,listener);
                    break;
                case "wxandroid":                                                                   //微信授权登录
                    doLoginAuth(gameId,ctype,listener);
                    break;
                default:
                    doLoginDialog(gameId,ctype,listener);
                    break;
            }
        }else{
            doLoginDialog(gameId,ctype,listener);
        }
    }

    /**
     * 第三方授权登录
     * @param gameId
     * @param listener
     */
    private void doLoginAuth(String gameId,String ctype,SDKListener listener) {
        // The listener is kept in a field because the outcome comes back later through
        // onActivityResult and onAuthResult.
        mThirAuthListener = listener;
        // With an empty gparams, no activity is started and the listener is not called.
        String gparams = JZInfo.getInstance().getInitInfo().getGparams();
        String  gtype = JZInfo.getInstance().getInitInfo().getGtype();
        if(!TextUtils.isEmpty(gparams)){
            // gparams is turned into a string by Utils.decodeToString and then read as a flat JSON
            // map of strings, from which appId and appSecret are taken.
            String deData = Utils.decodeToString(gparams);
            HashMap<String,String> map = new Gson().fromJson(deData, new TypeToken<HashMap<String, String>>(){}.getType());
            if(!TextUtils.isEmpty(gtype)) {
                switch (gtype) {
                    case "wxandroid":
                        String appID = map.get("appId");
                        String appSecret = map.get("appSecret");
                        // The target activity is the app's own package plus
                        // ".wxapi.WXEntryActivity". It is started with request code 200, which
                        // onActivityResult sends to onAuthResult.
                        String pkgName = mContext.getPackageName().replace('/', '.').trim();
                        Intent intent = new Intent();
                        intent.setClassName(mContext, pkgName + ".wxapi.WXEntryActivity");
                        intent.putExtra("appId",appID);
                        intent.putExtra("appSecret",appSecret);
                        ((Activity)mContext).startActivityForResult(intent,200);      //启动子Activity
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * 第三方授权结果回调
     * @param resultCode
     * @param data
     */
    private void onAuthResult(int resultCode, Intent data) {
        // Proceeds only when the auth activity returned result code 200 with data and a login
        // listener is stored. Any other result, a cancel for example, produces no callback at all.
        if (resultCode == 200 && null!= mThirAuthListener && null !=data) {
            // The authorization code from the activity is wrapped as a JSON object with a single
            // code field and sent as the params value, along with plat 1, game, channel and the
            // device ids from init.
            String code = data.getStringExtra("code");
            JSONObject json=new JSONObject();
            try {
                json.put("code",code);
                Map<String, Object> amap = new HashMap<String, Object>();
                amap.put("plat",1);
                amap.put("params",json.toString());
                amap.put("gid","" + JZInfo.getInstance().getSdkInfo().getGid());
                amap.put("ctype",null == JZInfo.getInstance().getChannelInfo() ? "" : "" + JZInfo.getInstance().getChannelInfo().getCtype());
                // The device ids come from the init reply, so this path relies on doinit having
                // succeeded.
                amap.put("deviceid","" + JZInfo.getInstance().getInitInfo().getDeviceID());
                amap.put("deviceno","" + JZInfo.getInstance().getInitInfo().getDeviceNo());
                HttpClient.getInstance().httpPost(mContext, "https://h5sdk.example/auth/ar", amap, new HttpClient.HttpResponseListener() {
                    @Override
                    public void onSucceed(Object data) {
                        String strData = (String) data;
                        JSONObject json = null;
                        int code = 0;
                        String msg = "";
                        try {
                            json = new JSONObject(strData);
                            code = json.optInt("statusCode", 0);
                            JLog.d(TAG, "onActivityResult: statusCode:" + code);
                            msg = json.optString("message");
                            if (code > 0) {
                                switch (code) {
                                    case 200:
                                        // A 200 reply must carry data with uid, token and
                                        // username. A missing key throws and ends in
                                        // onLoginFail("false").
                                        JSONObject dataJSon = json.getJSONObject("data");
                                        String uid = dataJSon.getString("uid");
                                        String token = dataJSon.getString("token");
                                        String name = dataJSon.getString("username");
                                        // Both uid and token must be non-empty. An empty username
                                        // is still accepted.
                                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                                            UserEntity userEntity = new UserEntity();
                                            userEntity.setGid("" + JZInfo.getInstance().getSdkInfo().getGid());
                                            userEntity.setUid(uid);
                                            userEntity.setToken(token);
                                            userEntity.setUsername(name);
                                            // The logged-in flag and user info are set before the
                                            // callback, so the game can call pay or submitGameInfo
                                            // from inside onLoginSuccess.
                                            JZInfo.getInstance().setIsLogined(true);
                                            JZInfo.getInstance().setUserInfo(userEntity);
                                            SDKUser user = new SDKUser(uid, token);

                                            //数据上报
                                            HashMap<String, Object> amap = new HashMap<String, Object>();
                                            amap.put("uid", uid);
                                            amap.put("status", JZContent.ANALYTICS_STATUS_SUCCESS);
                                            amap.put("method", "auto");
                                            // This path always reports a register event with
                                            // method "auto". Unlike doLoginDialog, it does not
                                            // start the heartbeat.
                                            AnalyticsManager.register(amap);

                                            startFloatingView();
                                            mThirAuthListener.onLoginSuccess(user);
                                        } else {
                                            JLog.e(TAG, "core params error");
                                            mThirAuthListener.onLoginFail("fail");
                                        }
                                        break;
                                    default:
                                        // A positive statusCode other than 200, and a code of 0 or
                                        // below in the else below, both end in
                                        // onLoginFail("false").
                                        mThirAuthListener.onLoginFail("false");
                                        break;
                                }
                            } else {
                                mThirAuthListener.onLoginFail("false");
                            }
                        } catch (JSONException e) {
                            JLog.e(TAG, "autologin respose json  fail: ", e);
                            mThirAuthListener.onLoginFail("false");
                        }
                    }

                    @Override
                    public void onFailed(HttpClientError error) {
                        JLog.e(TAG, "autologin respose http fail: " + error.messages);
                        mThirAuthListener.onLoginFail("false");
                    }
                });
            }catch (JSONException e){
                // Only json.put can throw here, and the listener then gets "fail" rather than
                // "false".
                JLog.e(TAG,"autologin request json  fail: ",e);
                mThirAuthListener.onLoginFail("fail");
                e.printStackTrace();
            }
        }
    }


    /**
     * 账号登录
     *
     * @param gameId
     * @param listener
     */
    private void doLoginDialog(String gameId,String ctype,SDKListener listener) {
        // Returns without calling the listener when the dialog is already open, so a repeated
        // login call does not stack dialogs or replace the listener.
        if (mLoginDialog.isShown()) {
            JLog.e(TAG, "login dialog is shown");
            return;
        }
        // sdkver falls back to "1.1" without channel info. The device ids in the query come from
        // the init reply.
        String sdkver = null == JZInfo.getInstance().getChannelInfo() ? "1.1" : JZInfo.getInstance().getChannelInfo().getVer();
        HashMap<String, String> lmap = new HashMap<String, String>();
        lmap.put("gid", gameId);
        lmap.put("ctype", ctype);
        lmap.put("sdkver", sdkver);
        lmap.put("deviceid", JZInfo.getInstance().getInitInfo().getDeviceID());
        lmap.put("deviceno", JZInfo.getInstance().getInitInfo().getDeviceNo());
        String url = HttpClient.getAppendUrl("https://h5sdk.example/s/a", lmap);
        mLoginDialog.show();
        mLoginDialog.setDialogWindowAttr();
        mLoginDialog.loadPageUrl(url);
        mLoginDialog.setListener(new CenterDialogListener() {
            @Override
            public void onSuccess(String msg) {
                // The page passes a JSON string holding method, uid, token and username. Any of
                // these missing throws and fails the login with "fail".
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject dataJSon = new JSONObject(msg);
                        String method = dataJSon.getString("method");
                        String uid = dataJSon.getString("uid");
                        String token = dataJSon.getString("token");
                        String name = dataJSon.getString("username");
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                            UserEntity userEntity = new UserEntity();
                            userEntity.setGid(gameId);
                            userEntity.setUid(uid);
                            userEntity.setToken(token);
                            userEntity.setUsername(name);
                            JZInfo.getInstance().setIsLogined(true);
                            JZInfo.getInstance().setUserInfo(userEntity);
                            SDKUser user = new SDKUser(uid, token);

                            //数据上报
                            HashMap<String, Object> amap = new HashMap<String, Object>();
                            amap.put("uid", uid);
                            // The method value picks the analytics event: "phonereg", "autoreg"
                            // and "reg" report a register with methods "phone", "auto" and
                            // "nomal", and "login" reports a login with the account name. Any
                            // other method reports nothing but still logs the user in.
                            if ("phonereg".equals(method)) {
                                amap.put("status", JZContent.ANALYTICS_STATUS_SUCCESS);
                                amap.put("method", "phone");
                                AnalyticsManager.register(amap);
                            } else if ("autoreg".equals(method)) {
                                amap.put("status", JZContent.ANALYTICS_STATUS_SUCCESS);
                                amap.put("method", "auto");
                                AnalyticsManager.register(amap);
                            } else if ("reg".equals(method)) {
                                amap.put("status", JZContent.ANALYTICS_STATUS_SUCCESS);
                                amap.put("method", "nomal");
                                AnalyticsManager.register(amap);
                            } else if ("login".equals(method)) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("uid", uid);
                                map.put("account", name);
                                AnalyticsManager.login(mContext, map);
                            }
                            // The ball and heartbeat start before onLoginSuccess, so they are
                            // already running when the game reacts.
                            startFloatingView();
                            HeartBeatManager.start();
                            listener.onLoginSuccess(user);
                        } else {
                            JLog.e(TAG, "core params error");
                            listener.onLoginFail("fail");
                        }
                    } catch (JSONException e) {
                        JLog.e(TAG, "core json error: ", e);
                        listener.onLoginFail("fail");
                    }
                } else {
                    JLog.e(TAG, "core params null");
                    listener.onLoginFail("fail");
                }
            }

            @Override
            public void onFail(String msg) {
                // The page's failure message is passed through to the game unchanged.
                listener.onLoginFail(msg);
            }

            @Override
            public void onCancel(String msg) {
                listener.onLoginCancel();
            }
        });
    }

    /**
     * 支付
     *
     * @param params   支付参数
     * @param listener 支付监听接口
     */
    public void pay(PayParams params, SDKListener listener) {
        // When not logged in, pay returns without calling the listener at all.
        if (JZInfo.getInstance().getIsLogined()) {
            stopFloatingView();
            if (null == params) {
                JLog.e(TAG, "pay params null");
                listener.onPayFail("fail");
                return;
            }
            // Zero or negative prices fail at once. The price is sent as the money query value
            // with no unit conversion, so 600 becomes money=600.
            int money = params.getPrice();
            if (money <= 0) {
                JLog.e(TAG, "pay money null");
                listener.onPayFail("fail");
                return;
            }
            String gameId = JZInfo.getInstance().getSdkInfo().getGid();
            String ctype = "";
            if (JZInfo.getInstance().getChannelInfo() != null) {
                ctype = JZInfo.getInstance().getChannelInfo().getCtype();
            }
            if (TextUtils.isEmpty(gameId)) {
                JLog.e(TAG, "sdkparams null");
                listener.onPayFail("fail");
                return;
            }
            // This init check comes after the login check, so a call that is neither logged in nor
            // inited gets no callback.
            if (!JZInfo.getInstance().getIsInited()) {
                JLog.e(TAG, "not init");
                listener.onPayFail("fail,not init");
                return;
            }
            String sdkver = null == JZInfo.getInstance().getChannelInfo() ? "1.1" : JZInfo.getInstance().getChannelInfo().getVer();
            // The pay handler gets the listener and params before the page opens, so they are in
            // place by the time the page returns a tn.
            final XzzfPayClass payClass = XzzfPayClass.getInstance((Activity) mContext);
            payClass.setListener(listener);
            payClass.setPayParams(params);

            HashMap<String, String> lmap = new HashMap<String, String>();
            lmap.put("gid", gameId);
            lmap.put("ctype", ctype);
            lmap.put("sdkver", sdkver);
            // The query carries the user's uid and token from login and every role and product
            // field from PayParams, as strings.
            lmap.put("money", "" + money);
            lmap.put("uid", JZInfo.getInstance().getUserInfo().getUid());
            lmap.put("token", JZInfo.getInstance().getUserInfo().getToken());
            lmap.put("sid", params.getServerId());
            lmap.put("sname", params.getServerName());
            lmap.put("rid", params.getRoleId());
            lmap.put("rlevel", "" + params.getRoleLevel());
            lmap.put("pid", params.getProductId());
            lmap.put("pname", params.getProductName());
            lmap.put("pdesc", params.getProductDesc());
            lmap.put("extend", params.getExtension());
            String url = HttpClient.getAppendUrl("https://h5sdk.example/s/p", lmap);
            // Both the back button and a touch outside close the pay page, and the dismiss
            // listener below brings the ball back.
            mPayDialog.setCancelable(true);
            mPayDialog.setCanceledOnTouchOutside(true);
            stopFloatingView();
            mPayDialog.show();
            mPayDialog.setDialogWindowAttr();
            mPayDialog.loadPageUrl(url);
            mPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startFloatingView();
                }
            });
            mPayDialog.setListener(new CenterDialogListener() {
                @Override
                public void onSuccess(String msg) {

                    // Each outcome refreshes the heartbeat first: success, failure and cancel
                    // alike.
                    HeartBeatManager.update();
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            JSONObject dataJSon = new JSONObject(msg);
                            // The page must return a non-empty tn. It is URL-decoded with the
                            // platform default charset before payRequest. dialog_attr 1 keeps the
                            // pay page open for the player to close; any other value closes it.
                            String tn = dataJSon.getString("tn");
                            if (!TextUtils.isEmpty(tn)) {
                                if (dataJSon.optInt("dialog_attr", XzzfPayClass.ATTR_AUTO_CLOSE) == XzzfPayClass.ATTR_MANUAL_CLOSE) {
                                    payClass.setPayAttr(XzzfPayClass.ATTR_MANUAL_CLOSE);
                                } else {
                                    payClass.setPayAttr(XzzfPayClass.ATTR_AUTO_CLOSE);
                                }
                                payClass.payRequest(URLDecoder.decode(tn));
                            } else {
                                JLog.e(TAG, "pay core params error");
                                listener.onPayFail("fail");
                            }
                        } catch (JSONException e) {
                            JLog.e(TAG, "pay core json error: ", e);
                            listener.onPayFail("fail");
                        }
                    } else {
                        JLog.e(TAG, "core params null");
                        listener.onPayFail("fail");
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The page's failure message is both logged and passed to the game.
                    HeartBeatManager.update();
                    JLog.e(TAG, msg);
                    listener.onPayFail(msg);
                }

                @Override
                public void onCancel(String msg) {
                    HeartBeatManager.update();
                    JLog.d(TAG, "pay cancel");
                    listener.onPayCancel();
                }
            });
        }
    }

    /**
     * 登出
     */
    public void logout(SDKListener listener) {
        // Stops the heartbeat while the user is still known, so the offline status is posted, then
        // releases JZInfo and hides the ball before onLogoutSuccess. The analytics logout is
        // reported after the callback.
        HeartBeatManager.stop();
        JZInfo.getInstance().release();
        stopFloatingView();
        listener.onLogoutSuccess();
        AnalyticsManager.logout(mContext, null);
    }

    /**
     * 退出游戏
     */
    public void exitGame(SDKListener listener) {
        // The exit confirmation uses the JZDialog builder on the stored context. The game hears
        // onExitSuccess or onExitCancel only once the player picks a button.
        AlertDialog.Builder alterDiaglog = JZDialog.dialog(mContext);
        alterDiaglog.setMessage("是否退出游戏？");
        alterDiaglog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //数据上报
                HashMap<String, Object> exmap = new HashMap<String, Object>();
                // The exit event goes out first, then the same teardown as logout: heartbeat stop,
                // JZInfo release and ball hidden.
                exmap.put("key", "exit");
                AnalyticsManager.exitGame(mContext, exmap);

                HeartBeatManager.stop();
                JZInfo.getInstance().release();
                stopFloatingView();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExitSuccess();
                    }
                });
            }
        });
        alterDiaglog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onExitCancel();
            }
        });
        alterDiaglog.show();
    }

    /**
     * 上传角色数据
     */
    public void submitGameInfo(RoleExtraData extraData) {
        // Role data is dropped, with only a log line, until a login has set the logged-in flag.
        if (!JZInfo.getInstance().getIsLogined()) {
            JLog.e(TAG, "submit error,not login");
            return;
        }
        String gid = JZInfo.getInstance().getSdkInfo().getGid();
        String uid = JZInfo.getInstance().getUserInfo().getUid();
        Map<String, Object> jzmap = new HashMap<String, Object>();
        jzmap.put("gid", gid);
        jzmap.put("uid", uid);
        jzmap.put("sid", extraData.getServerID());
        jzmap.put("sname", extraData.getServerName());
        jzmap.put("roleid", extraData.getRoleID());
        jzmap.put("rolename", extraData.getRoleName());
        jzmap.put("rolelevel", extraData.getRoleLevel());
        jzmap.put("roletype", extraData.getDataType());
        jzmap.put("guild", extraData.getGuild());
        jzmap.put("viplevel", extraData.getVipLevel());
        // The server result is only logged. Success and failure both refresh the heartbeat and
        // nothing reaches the game.
        HttpClient.getInstance().httpPost(mContext, "https://h5sdk.example/user/rd", jzmap, new HttpClient.HttpResponseListener() {

            @Override
            public void onSucceed(Object data) {
                JLog.d(TAG, "submi success");
                HeartBeatManager.update();
            }

            @Override
            public void onFailed(HttpClientError error) {
                JLog.d(TAG, "submi fail" + error.messages);
                HeartBeatManager.update();
            }
        });

        //数据上报
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The analytics copy uses different key names and adds the consume and recharge totals,
        // which the server request above does not send.
        map.put("GameServerId", extraData.getServerID());
        map.put("GameServerName", extraData.getServerName());
        map.put("RoleId", extraData.getRoleID());
        map.put("RoleName", extraData.getRoleName());
        map.put("RoleLevel", extraData.getRoleLevel());
        map.put("guild", extraData.getGuild());
        map.put("dataType", extraData.getDataType());
        map.put("totalConSume", extraData.getTotalConSume());
        map.put("totalRecharge", extraData.getTotalRecharge());
        map.put("vipLevel", extraData.getVipLevel());

        AnalyticsManager.submitGameInfo(mContext, map);

    }

    /**
     * 请求用户授权,如读取手机状态权限
     */
    public static void getPermission(Activity activity, String[] permissions, final IPermissionListener callback) {
        // A null callback is allowed: the request still runs and its results are dropped.
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (null != callback) {
                            callback.hasPermission(granted, all);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (null != callback) {
                            callback.noPermission(denied, never);
                        }
                    }
                });

    }

    /**
     * 是否有相关权限
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        // Runtime permissions exist only from API 23 (M), so on older versions every permission
        // counts as granted and this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (XXPermissions.hasPermission(context, permissions)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void onPause() {
        // The ball is hidden while the Activity is paused, and onResume shows it again if the
        // login and version checks still pass.
        stopFloatingView();
        AnalyticsManager.pauseAll(mContext);
    }

    public void onResume() {
        // Before init or login this only resumes analytics, since startFloatingView checks
        // JZInfo's flags first.
        startFloatingView();
        AnalyticsManager.resumeAll(mContext);
    }


    /**
     * 结束
     */
    public void onDestroy() {
        // The instance and the OAID helper, whose callback holds this init's listener, are dropped
        // and isInited reset. Static contexts and the OAID survive, so a new instance has no
        // dialogs until doinit runs again.
        mInstance = null;
        mOaidHelper = null;
        isInited = false;
        // The analytics instance is got with the current context and destroyed. The heartbeat and
        // JZInfo are left as they are.
        AnalyticsManager.getInstance(mContext).destroy();
    }

    public void onNewIntent(Intent intent) {
        AnalyticsManager.onNewIntentAll(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 goes to the popup dialog and 200 to third-party login. Every result,
        // whatever its code, is also passed to analytics.
        switch (requestCode) {
            case 100:
                mPopWebViewDialog.onActivityResult(requestCode, resultCode, data);
                break;
            case 200://点击授权回调
                onAuthResult(resultCode, data);
                break;
        }
        AnalyticsManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AnalyticsManager.onConfigurationChanged(newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AnalyticsManager.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        AnalyticsManager.onSaveInstanceState(outState);
    }

    public void onRestart() {
        // onRestart and onStart both call the same restartAll.
        AnalyticsManager.restartAll(mContext);
    }

    public void onStart() {
        AnalyticsManager.restartAll(mContext);
    }

    public void onStop() {
        // Stop is forwarded to analytics only. The ball is hidden earlier, by onPause.
        AnalyticsManager.stopAll(mContext);
    }
}
