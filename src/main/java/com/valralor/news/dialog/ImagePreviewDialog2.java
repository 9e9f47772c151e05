/*
 * Full-screen dialog that shows a single image decoded from a file path as the image view's
 * background, and closes when the image is tapped.
 */
package com.valralor.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valralor.news.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImagePreviewDialog2 extends Dialog {

    private String path;
    private ImageView imageView;
    private Context context;

    public ImagePreviewDialog2(Context context) {
        super(context, R.style.fk_nomal_dialog);
        this.context = context;
        setContentView(R.layout.path_image_dialog);
        imageView = (ImageView) findViewById(R.id.image);
        // Tapping the image dismisses the dialog, but only while it is showing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=ImagePreviewDialog2.this) {
                    if ((ImagePreviewDialog2.this).isShowing()) {
                        ImagePreviewDialog2.this.dismiss();
                    }
                }
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * Decodes the whole file synchronously on the calling thread; a path that cannot be opened
     * throws FileNotFoundException before the image view changes.
     */
    public void setPath(String path) throws FileNotFoundException {
        this.path = path;
        // If the file is not a decodable image, decodeStream returns null and the drawable wraps
        // no bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        if (imageView != null) {
            imageView.setBackgroundDrawable(bd);
        }
    }


    @Override
    public void show() {
        super.show();
    }
}
