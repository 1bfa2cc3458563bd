/*
 * Runtime permission helpers for storage, camera and location. On API 23 and later, each method
 * checks its permissions in order, and at the first one not granted it requests the whole group
 * with request code 101 and returns. The listener runs only when the whole group is already
 * granted. Below API 23 no method requests anything or calls its listener.
 */
package com.selmevia.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {

    /**
     * 存储权限
     */
    public static void storagePermissions(Context context, OnCheckPermissionsListener listener) {
        // 从Android6.0系统开始，读取手机识别码等信息也需要用户授权，否则会报错
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // context is cast to Activity only when a request is needed, so any other Context
            // throws ClassCastException at that point.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            // The listener is not stored, so the outcome of a request reaches only the activity's
            // onRequestPermissionsResult with code 101.
            listener.onSuccess();
        }

    }

    /**
     * 相机权限
     */
    public static void cameraPermissions(Context context, OnCheckPermissionsListener listener) {
        // 从Android6.0系统开始，读取手机识别码等信息也需要用户授权，否则会报错
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request always carries all three permissions, even when only the camera one is
            // missing.
            String[] mPermissionList = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            listener.onSuccess();
        }

    }

    /**
     * Gps权限
     */
    public static void gpsPermissions(Context context, OnCheckPermissionsListener listener) {
        // 从Android6.0系统开始，定位权限需要运行时授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both location levels are requested together, and coarse is checked first.
            String[] mPermissionList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(mPermissionList, 101);
                return;
            }
            listener.onSuccess();
        }

    }

    public interface OnCheckPermissionsListener {
        void onSuccess();
    }

}
