package com.dorveza.dravevan.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for requesting runtime permissions
 */
public class PermissionsHelper {

    /**
     * request permissions for requestCode
     *
     * @param activity        the parent activity {@link Activity}
     * @param requestCode     the requestCode
     * @return true or false
     */
    public static boolean requestPermissionsIfNeeded(final Activity activity, final int requestCode) {
        final List<String> permissions = new ArrayList<>();
        boolean shouldShowRationale = false;
        String message = null;
        // Codes other than 100 to 103 add nothing, so the method returns true without requesting.
        switch (requestCode) {
            case 103: {
                // The dialog is shown when the permission is missing and the system reports no
                // rationale for it. That is the case before the first request and after the user
                // chose not to be asked again.
                shouldShowRationale = !collectPermission(activity, permissions, Manifest.permission.READ_CONTACTS);
                message = "You need to grant access to Read Contact permission.";
            }
            break;
            case 101: {
                shouldShowRationale = !collectPermission(activity, permissions, Manifest.permission.RECEIVE_SMS);
                message = "You need to grant access to SMS permission.";
            }
            break;
            case 102: {
                shouldShowRationale = !collectPermission(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
                message = "You need to grant access to Storage permission.";
            }
            break;
            case 100: {
                // both permissions are always collected
                shouldShowRationale = !collectPermission(activity, permissions, Manifest.permission.ACCESS_FINE_LOCATION)
                        | !collectPermission(activity, permissions, Manifest.permission.ACCESS_COARSE_LOCATION);
                message = "You need to grant access to Location permission.";
            }
            break;
        }
        if (permissions.size() > 0) {
            if (shouldShowRationale) {
                // On OK the app settings screen opens; permissions are requested directly only if
                // that fails. Cancel does neither.
                showRationaleDialog(activity, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!openAppSettings(activity, requestCode)) {
                            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
            }
            // False means something was missing. The outcome arrives later for the same
            // requestCode, through the activity's permission result or, after settings, its
            // activity result.
            return false;
        }
        return true;
    }

    /**
     * Shows the rationale dialog
     *
     * @param activity        the parent activity {@link Activity}
     * @param message         a String message
     * @param onClickListener onClickListener
     */
    private static void showRationaleDialog(Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Adds the permission to the list if it is not granted. Returns false if it is not granted
     * and no rationale should be shown for it, otherwise true
     *
     * @param activity        the parent activity {@link Activity}
     * @param permissions     the list of permissions to check
     * @param permission      the permission to request
     * @return true or false
     */
    private static boolean collectPermission(Activity activity, List<String> permissions, String permission) {
        // Every missing permission is added, whether or not it needs a rationale.
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app settings
     *
     * @param activity        the parent activity {@link Activity}
     * @param requestCode     the requestCode
     * @return true or false
     */
    static boolean openAppSettings(Activity activity, int requestCode) {
        // A RuntimeException, such as no activity handling the intent, is caught and reported as
        // false.
        try {
            Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(appSettingsIntent, requestCode);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks whether there are permissions for location and returns true or false
     * @param context the parent {@link Context}
     * @return true or false
     */
    public static boolean hasLocationPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // Both coarse and fine location must be granted; one missing returns false.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public static boolean checkPermission(Activity activity, int requestCode) {
        return requestPermissionsIfNeeded(activity, requestCode);
    }
}
