/*
 * Asks the system at run time for whichever of the given permissions are not yet granted and
 * reports the outcome through OnPermission. with and permission set up a request. request either
 * answers at once when nothing is missing, or adds a headless PermissionFragment that asks for
 * just the missing permissions. The fragment receives the system result, removes itself, and
 * rechecks every requested permission to split them into granted and denied.
 */
package com.zensatra.common.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：缺少的权限通过Activity向系统申请，结果由无界面Fragment接收
 */
public class XXPermissions {
    /**
     * The fragment ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 1024;
    private final Activity mActivity;
    /**
     * Empty until permission() is called; calling request() with no permissions reports all
     * granted at once.
     */
    private String[] mPermissions = new String[0];

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = deniedOf(mActivity, mPermissions);
        // Answered synchronously, with the full list and all = true.
        if (denied.isEmpty()) {
            callback.hasPermission(Arrays.asList(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mCallback = callback;
        fragment.mPermissions = mPermissions;
        mActivity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
        // Runs the add now so the fragment is attached before it asks the system;
        // requestPermissions on a detached fragment throws.
        mActivity.getFragmentManager().executePendingTransactions();
        // Only the missing permissions are asked for, so already granted ones are never prompted
        // again.
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        return deniedOf(context, permissions).isEmpty();
    }

    private static List<String> deniedOf(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 接收系统的权限申请结果，随后移除自身
     */
    public static final class PermissionFragment extends Fragment {
        OnPermission mCallback;
        String[] mPermissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mCallback == null || requestCode != REQUEST_CODE) {
                return;
            }
            // 以系统当前的授权状态为准，申请被中断时结果数组为空
            List<String> denied = deniedOf(activity, mPermissions);
            List<String> granted = new ArrayList<String>(Arrays.asList(mPermissions));
            granted.removeAll(denied);
            boolean quick = false;
            for (String permission : denied) {
                // quick becomes true if any denied permission no longer shows a rationale.
                quick |= !activity.shouldShowRequestPermissionRationale(permission);
            }
            // Both callbacks can fire. For [A, B] with A granted and B denied, noPermission([B],
            // quick) comes first, then hasPermission([A], false). With none granted, only
            // noPermission runs.
            if (!denied.isEmpty()) {
                mCallback.noPermission(denied, quick);
            }
            if (denied.isEmpty() || !granted.isEmpty()) {
                mCallback.hasPermission(granted, denied.isEmpty());
            }
        }
    }
}
