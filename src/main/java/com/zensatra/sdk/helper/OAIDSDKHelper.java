/*
 * Asks the device's identifier service for an OAID and relays it to an AppIdsUpdater. init starts
 * the request and returns the service's code at once; the id itself arrives later through
 * OnSupport.
 */
package com.zensatra.sdk.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过设备的移动安全联盟(MSA)服务获取OAID
 */
public class OAIDSDKHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater mListener;

    public OAIDSDKHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    /**
     * @return 设备服务的返回码，如1008612表示不支持的设备
     */
    public int init(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // The listener is called only when the device supports the service and a supplier came
        // back; otherwise it never hears anything.
        if (mListener != null && isSupport && supplier != null) {
            mListener.onIdsValid(supplier.getOAID());
        }
    }
}
