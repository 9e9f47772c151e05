package com.valralor.news.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Phone checks: a mainland mobile number, the navigation bar height, the permissions granted to the app.
 */
public class PhoneValidator {

    /** Eleven digits starting with 13 to 19. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Height of the system navigation bar in pixels, 0 if there is none. */
    public static int getBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The permissions the app asks for that are granted now. */
    public static ArrayList<String> getPermissions(Activity activity) {
        ArrayList<String> granted = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (activity.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return granted;
    }
}
