// Stands in for Matisse's SelectionCreator: opens the system image picker for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

public class SelectionCreator {
    private final Activity activity;

    SelectionCreator(Activity activity) {
        this.activity = activity;
        Matisse.maxSelectable = 1;
    }

    public SelectionCreator maxSelectable(int max) {
        Matisse.maxSelectable = max;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Matisse.maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
