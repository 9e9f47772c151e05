/*
 * Keeps callbacks in two static maps keyed by request code. The activity must therefore forward
 * its permission result to handlePermissionResult and its activity result to handleActivityResult,
 * using the same code. Each entry is removed once it has been answered. A second request under a
 * code that is still waiting replaces the earlier callback, which then never hears back.
 */
package com.valralor.news.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions: asks for them, hands the answer to a callback, and explains a refusal
 * with a dialog that can lead to the app's system settings.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface PermissionDeniedCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Adds nothing to PermissionDeniedCallback; it exists only as a second name for it.
     */
    public interface RationaleCallback extends PermissionDeniedCallback {
    }

    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private static final SparseArray<PermissionDeniedCallback> pendingSettings = new SparseArray<>();

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        // If every permission is already granted, onGranted runs at once, before the method
        // returns, and no system dialog is shown; one missing permission sends the whole array to
        // the system.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pending.put(requestCode, callback);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onGranted();
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        // Codes this class did not store, or has already answered, are ignored.
        if (callback == null) return;
        pending.remove(requestCode);
        // A single refusal is enough to report the whole request as denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        // An empty result array, as when the request is interrupted, also counts as denied.
        if (grantResults.length > 0) callback.onGranted();
        else callback.onDenied();
    }

    /** Explains the refusal; accepting opens the app's settings and answers when the user comes back. */
    public static void requestPermissionsWithRationale(final Activity activity, String message, final PermissionDeniedCallback callback, final int requestCode) {
        // Not cancelable, so only the two buttons close it, and the callback gets exactly one of
        // onConfirm or onCancel.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Stored only when OK is pressed, so a cancel leaves nothing waiting.
                    pendingSettings.put(requestCode, callback);
                    activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }

    public static void handleActivityResult(int requestCode, Activity activity) {
        PermissionDeniedCallback callback = pendingSettings.get(requestCode);
        if (callback == null) return;
        pendingSettings.remove(requestCode);
        // onConfirm only reports that the user came back from settings; nothing here checks
        // whether the permission is now granted.
        callback.onConfirm();
    }
}
