/*
 * Activity that starts a WeChat login authorization request as soon as it is created, using the
 * app id passed in the launching intent, and then receives the SDK's answer. The SDK delivers the
 * answer through onNewIntent, where handleIntent routes it to onReq or onResp on this same object.
 * On a successful SendAuth response the returned code goes back to the caller in a result intent
 * with result code 200. Other outcomes only show a toast, and every response or incoming request
 * ends by finishing the activity.
 */
package com.zensatra.dzfml.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {


    private static String TAG = "MicroMsg.WXEntryActivity";

    private IWXAPI api;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The portrait lock is skipped on API 26 only; every other level forces portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        }

        // The app id comes from the "appId" extra of the launching intent and is passed to the
        // factory as read, null included.
        String appid = getIntent().getStringExtra("appId");
        api = WXAPIFactory.createWXAPI(mContext, appid, true);
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        //自定义信息
        req.state = "jzsdk_wx";
        // The request is sent right away from onCreate, and its answer comes back later through
        // onNewIntent.
        api.sendReq(req);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent; handleIntent then dispatches it
        // to onReq or onResp using the api made in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // No request type is handled, so any request from WeChat just closes the activity.
        switch (req.getType()) {

            default:
                finish();
                break;

        }
    }

    @Override
    public void onResp(BaseResp resp) {

        String code;

        // A successful response of any type other than SendAuth matches no inner case, so it sets
        // no result but still finishes.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {

                    // Only the SendAuth response may be cast below.
                    case ConstantsAPI.COMMAND_SENDAUTH: // 登录授权回调
                        //用户换取access_token的code，仅在ErrCode为0时有效
                        SendAuth.Resp data = (SendAuth.Resp) resp;
                        code = data.code;
                        Intent intent = new Intent();
                        intent.putExtra("code", code);
                        // The caller must test for 200, not RESULT_OK, to read the "code" extra.
                        setResult(200, intent);
                        Toast.makeText(this,"授权成功",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this,"授权已拒绝",Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this,"取消授权",Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(this,"不支持授权",Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, so the activity closes whatever the outcome.
        finish();
    }
}
