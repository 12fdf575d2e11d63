/*
 * Lets subclass screens gate an action on runtime permissions. checkPermission either runs the
 * callback right away or stores the callback and rationale and asks the system.
 * onRequestPermissionsResult later takes the stored pair back: it runs the callback on a full
 * grant, or shows the rationale dialog on any refusal. Only one request is tracked at a time.
 */
package com.dratavan.cutesound.common.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.dratavan.cutesound.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Asks for runtime permissions. checkPermission runs the callback at once when every permission
 * is held, else asks the system; when the user refuses one, the explanation (a string resource)
 * is shown with a way to the app's system settings.
 */
public class PermissionActivity extends RxAppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; it fits in the low 16 bits, which
     * support-library activities require of request codes.
     */
    private static final int REQUEST_PERMISSIONS = 0x7a01;

    private PermissionCallback pendingCallback;
    @StringRes
    private int pendingRationale;

    public void checkPermission(PermissionCallback callback, @StringRes int rationale, String... permissions) {
        // With no permissions passed, hasPermissions finds nothing missing and the callback runs
        // at once.
        if (hasPermissions(permissions)) {
            if (callback != null) {
                callback.superPermission();
            }
            return;
        }
        // A later call made before the result arrives overwrites this pair, so only the latest
        // callback can run.
        pendingCallback = callback;
        pendingRationale = rationale;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before the callback runs, so a repeated result for the same code cannot run it
        // twice.
        pendingCallback = null;
        // An empty result array, as when the request is interrupted, counts as a refusal rather
        // than a grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (callback != null) {
                callback.superPermission();
            }
        } else if (!isFinishing()) {
            // A rationale of 0 leaves the message empty; the positive button opens this app's
            // details page in the system settings, where the permission can be granted by hand.
            new AlertDialog.Builder(this)
                    .setMessage(pendingRationale != 0 ? getString(pendingRationale) : "")
                    .setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Runs once every permission asked for is granted.
     */
    public interface PermissionCallback {
        void superPermission();
    }
}
