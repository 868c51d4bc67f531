/*
 * Checks one runtime permission for an activity and reports the outcome through a two-method
 * callback. When the permission is not granted, it also requests it.
 */
package com.lornetec.live800lib.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil
{
    /**
     * onError fires before the request is made, so it means only that the permission was not held
     * at call time. The request's result goes back to the activity with requestCode, not to this
     * listener.
     */
    public static void setPermissonListener(Activity context, String permission, int requestCode, onPermissonListener
            onPermissonListener)
    {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
        {
            onPermissonListener.onError();
            String[] requestPermissions = new String[]{permission};
            ActivityCompat.requestPermissions(context, requestPermissions, requestCode);
        } else
        {
            onPermissonListener.onSuccess();
        }

    }

    public interface onPermissonListener
    {
        void onSuccess();

        void onError();
    }
}
