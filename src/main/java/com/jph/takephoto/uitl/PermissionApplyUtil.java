/*
 * Reports whether the app holds one of three permissions, chosen by an int type code. Below
 * Android 6.0 it returns true without checking. Otherwise it reads the app's own target SDK and
 * uses ActivityCompat for apps targeting 6.0 or later, and PermissionChecker for older targets. It
 * only checks and never requests a permission.
 */
package com.jph.takephoto.uitl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

/**
 * 检测有无某些权限
 */
public class PermissionApplyUtil {

    /**
     * Type codes that getPermissionManifest maps to a permission name; the storage code maps to
     * write access.
     */
    public static final int PERMISSION_TYPE_LOCATION = 1; //定位
    public static final int PERMISSION_TYPE_STORAGE = 2; //存储
    public static final int PERMISSION_TYPE_CAMERA = 3; //摄像头

    /**
     * 根据类型获取对应的权限名称
     */
    private static String getPermissionManifest(int type) {
        // Any code other than the three constants leaves this null.
        String strPer = null;
        switch (type) {
            case PERMISSION_TYPE_LOCATION:
                strPer = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;
            case PERMISSION_TYPE_STORAGE:
                strPer = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PERMISSION_TYPE_CAMERA:
                strPer = Manifest.permission.CAMERA;
                break;
        }

        return strPer;
    }

    /**
     * 检查是否拥有权限
     *
     * @param mContext 上下文
     * @param type     权限类型
     */
    public static boolean checkPermission(Context mContext, int type) {
        int nMinSdkVersion = Build.VERSION.SDK_INT;
        boolean bHaveLocationPermission = false; //默认没有权限
        // Runtime permissions start at M; earlier releases grant them at install, so true is
        // returned at once.
        if (nMinSdkVersion < Build.VERSION_CODES.M) {
            bHaveLocationPermission = true;
            return bHaveLocationPermission;
        }

        // A null context gives false on M and later.
        if (mContext == null) {
            return bHaveLocationPermission;
        }

        int nTargetSdkVersion = 0;
        try {
            final PackageInfo info = mContext.getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0);
            nTargetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String strPer = getPermissionManifest(type);

        if (nTargetSdkVersion >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, strPer)
                    == PackageManager.PERMISSION_GRANTED) {
                bHaveLocationPermission = true;
            } else {
                bHaveLocationPermission = false;
            }
        } else {
            // PermissionChecker also takes app ops into account, which matters for apps that
            // target a release below M.
            if (PermissionChecker.checkSelfPermission(mContext, strPer)
                    == PackageManager.PERMISSION_GRANTED) {
                bHaveLocationPermission = true;
            } else {
                bHaveLocationPermission = false;
            }
        }

        return bHaveLocationPermission;

    }

}
