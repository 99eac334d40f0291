package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stand-in for the iPayNow payment plugin (a billing service that is not available here). No
 * money moves: every pay(tn) is answered, on the main thread, as unpaid (respCode "02", the user
 * left the payment). Only a test's own call to answerNextPay sets another answer, for one payment.
 */
public class IpaynowPlugin {
    private static final IpaynowPlugin sInstance = new IpaynowPlugin();
    private static String sNextRespCode;
    private ReceivePayResult mReceiver;

    public static IpaynowPlugin getInstance() {
        return sInstance;
    }

    /** For tests only: the respCode that the next pay(tn) answers with. */
    public static void answerNextPay(String respCode) {
        sNextRespCode = respCode;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        mReceiver = receiver;
        return this;
    }

    public void pay(String tn) {
        final ResponseParams result = new ResponseParams();
        result.respCode = sNextRespCode == null ? "02" : sNextRespCode;
        result.errorCode = "";
        result.respMsg = "02".equals(result.respCode) ? "unpaid: " + tn : "";
        sNextRespCode = null;
        final ReceivePayResult receiver = mReceiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onIpaynowTransResult(result);
            }
        });
    }
}
