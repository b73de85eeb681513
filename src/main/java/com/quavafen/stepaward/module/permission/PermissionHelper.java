/*
 * Requests permissions in a chain: phone state first, then both external storage permissions once
 * the activity forwards that result. Only permissions not yet granted are requested, and all
 * requests share REQUEST_CODE, so every answer comes back through onRequestPermissionsResult. If
 * phone state is already granted, no request is made, no result arrives, and the storage request
 * is not started from here.
 */
package com.quavafen.stepaward.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static final int REQUEST_CODE = 1;

    public static void requestPhoneStatePermission(Activity activity) {
        requestMissingPermissions(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE
        });
    }

    private static void requestMissingPermissions(Activity activity, String[] permissions) {
        try {
            List<String> permissionsList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permissions[i]);
                }
            }

            // Returning here avoids a request with an empty array when everything is already
            // granted.
            if(permissionsList.size() < 1) {
                return;
            }

            String[] requestList = permissionsList.toArray(new String[permissionsList.size()]);
            ActivityCompat.requestPermissions(activity, requestList, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * grantResults is read at the same index as permissions, and an empty result array gives no
     * callbacks and no follow-up. Storage answers also arrive here and are reported to the
     * listener. They end the chain because they are not phone state.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionResultListener permissionResultListener) {
        if (requestCode == REQUEST_CODE) {
            for(int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if(permissionResultListener != null) {
                    permissionResultListener.onResult(permission, grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                // Once the phone state request is answered, ask for storage access next
                if(permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    requestMissingPermissions(activity, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });
                }
            }
        }
    }

    public interface PermissionResultListener {
        void onResult(String permission, boolean isGranted);
    }
}
