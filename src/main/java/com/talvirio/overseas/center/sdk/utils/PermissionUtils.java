/*
 * Checks and requests Android runtime permissions for an Activity. lacksPermissions and
 * lacksPermission report whether a listed permission is currently denied. requestPermissions
 * narrows a list to the permissions not yet granted and, on Android M or later, shows a warning
 * dialog; its confirm button passes them to the system request with the caller's request code. A
 * static flag shared by all calls keeps a second dialog from opening while one is visible, and the
 * dialog's dismiss listener clears it. openSettingActivity asks OK/Cancel and then opens this
 * app's system settings page.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Android M 下运行时权限申请帮助类.
 */
public class PermissionUtils {
    /**储存*/
    @SuppressLint("InlinedApi")
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE; 
	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**必须的权限*/
	public static final String[] requestPermissions = {
            PermissionUtils.READ_EXTERNAL_STORAGE,
	};

    /**
     * Shared by every requestPermissions call; true from dialog.show() until the dialog's dismiss
     * listener runs, so calls made while it is up show nothing.
     */
    private static boolean isPeimissionDialogShowing = false;

	public interface PermissionGrant {
		void onPermissionGranted();
	}

	/**
	 * Stops at the first denied permission and returns true; with no permissions passed the loop
	 * never runs and the result is false.
	 */
	public static boolean lacksPermissions(Context context, String... permission) {
		boolean res = false;
		for (String per : permission) {
			if (lacksPermission(context, per)) {
				res = true;
				break;
			}
		}
		return res;
	}

	public static boolean lacksPermission(Context context, String permission) {
        // 判断权限是否被拒绝
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 申请权限
     * */
	public static void requestPermissions(final Activity activity, String requestPermissions[], final int requestCode) {
        // Below Android M, permissions are granted at install time, so nothing is checked or
        // requested there; a null activity also makes the call do nothing.
        if(activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List permissionList = new ArrayList();
            //在请求之前做一次检测，将没有的权限请求获取
            for(int i = 0; i < requestPermissions.length; i++) {
                //未授权会返回-1
                int checkPermission = ContextCompat.checkSelfPermission(activity, requestPermissions[i]);
                //授权状态：PackageManager.PERMISSION_GRANTED = 0
                //未授权：PackageManager.PERMISSION_DENIED = -1
                boolean permissionState = (checkPermission == PackageManager.PERMISSION_GRANTED) ? true : false;
                // Example: for {READ, WRITE} with READ already granted, only WRITE is kept and
                // later requested.
                if (!permissionState) {
                    permissionList.add(requestPermissions[i]);
                }
            }

            //若有权限没有授权则去授权
            if(permissionList.size() > 0) {
                // While a dialog from an earlier call is still showing, this call's missing
                // permissions are dropped, not queued.
                if (!isPeimissionDialogShowing) {
                    // Final alias so the anonymous callback can capture the list.
                    final List list = permissionList;
                    XianyuDialog dialog = new XianyuDialog(activity, XianyuDialog.DialogType.WARN, activity.getString(ResourceUtils.getStringId(activity, "xianyugame_permission_tip")), activity.getString(ResourceUtils.getStringId(activity, "xianyugame_dialog_bt_confirm")), 
                            false, new XianyuDialog.XianyuDialogCallback() {
                        
                        @Override
                        public void onComfirm() {
                            // 转换为数组形式，方便申请权限
                            int size = list.size();
                            String[] permissions = new String[size];
                            for (int i = 0; i < size; i ++) {
                                permissions[i] = (String) list.get(i);
                            }
                            Logger.i("最终缺少的permission："+ Arrays.toString(permissions) + "; permissionList = " + list.toString());
                            // 申请
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    });
                    // Clears the flag however the dialog closes, so a later call can prompt again.
                    dialog.setOnDismissListener(d -> isPeimissionDialogShowing = false);
                    dialog.show();
                    // Set right after show(), so only a call made after this point sees the dialog
                    // as open.
                    isPeimissionDialogShowing = true;
                }
            }
        }
    }

    /**
     * OK runs okListener; Cancel has no listener and only closes the dialog. Both button labels
     * are looked up by resource name at runtime.
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        String okText = activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_confirm"));
        String cancelText = activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_cancel"));
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(okText, okListener).setNegativeButton(cancelText, null).create().show();
    }

    /**
     * On OK it opens this app's details page in system settings, started for result with
     * requestCode so the activity can check permissions again when the user returns.
     */
    private static void openSettingActivity(final Activity activity, final int requestCode, final String message) {
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Logger.d("getPackageName(): " + activity.getPackageName());
                // A "package" scheme URI carrying this app's package name selects its own details
                // page.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }
}
