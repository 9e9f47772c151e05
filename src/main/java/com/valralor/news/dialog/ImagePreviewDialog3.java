/*
 * Full-screen dialog that displays the drawable taken from another ImageView and closes when its
 * image is tapped.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valralor.news.R;

public class ImagePreviewDialog3 extends Dialog {

    private String path;
    private ImageView imageView;
    private Context context;

    public ImagePreviewDialog3(Context context) {
        super(context, R.style.fk_nomal_dialog);
        this.context = context;
        setContentView(R.layout.path_image_dialog);
        imageView = (ImageView) findViewById(R.id.image);
        // A tap dismisses the dialog only if it is currently showing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=ImagePreviewDialog3.this) {
                    if ((ImagePreviewDialog3.this).isShowing()) {
                        ImagePreviewDialog3.this.dismiss();
                    }
                }
            }
        });
        // Only the gravity and size fields of the current attributes are changed here, with zero
        // decor padding so content reaches the edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Passes the source view's Drawable object itself to this dialog's image view, so both views
     * share one drawable instance rather than a rendered snapshot.
     */
    public void setImageFromView(ImageView child) {
        child.setDrawingCacheEnabled(true);
        Drawable drawable = child.getDrawable();
        child.setDrawingCacheEnabled(false);
        if (child != null) {
            // If the source view has no drawable, the dialog's image is cleared.
            imageView.setImageDrawable(drawable);
        }
    }


    @Override
    public void show() {
        super.show();
    }
}
