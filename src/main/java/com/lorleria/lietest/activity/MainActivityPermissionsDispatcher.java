/*
 * Gates MainActivity.requestPermission behind storage-write and phone-state permissions:
 * requestPermissionWithCheck runs it at once or asks the system, and onRequestPermissionsResult
 * later runs it on grant or routes denial to multiDenied or multiNeverAsk.
 */
package com.lorleria.lietest.activity;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

  private static final String[] PERMISSION_REQUESTPERMISSION =
      new String[] {
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"
      };

  private static final int REQUEST_REQUESTPERMISSION = 0;

  private MainActivityPermissionsDispatcher() {}

  static void requestPermissionWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSION)) {
      target.requestPermission();
    } else {
      ActivityCompat.requestPermissions(
          target, PERMISSION_REQUESTPERMISSION, REQUEST_REQUESTPERMISSION);
    }
  }

  static void onRequestPermissionsResult(
      MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERMISSION:
        // For apps targeting below Android 6.0, the actual permission state is checked instead of
        // grantResults, and a missing permission counts as a plain denial.
        if (target.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSION)) {
          target.multiDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPermission();
        } else {
          // If no rationale should be shown after a denial, the user is treated as having chosen
          // never to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSION)) {
            target.multiNeverAsk();
          } else {
            target.multiDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
