package com.valralor.news.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.valralor.news.dialog.PictureDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gets a picture for a page from the gallery or the camera (PictureDialog); the page's onActivityResult
 * receives request 1 (gallery), 2 (camera) or 3 (the picture is ready at getImagePath()).
 */
public class CameraHelper implements PictureDialog.PictureDialogListener {
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;
    private final Activity activity;
    private final Fragment fragment;
    private PictureDialog dialog;

    public CameraHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new PictureDialog(activity);
            dialog.setListener(this);
        }
        dialog.show();
    }

    @Override
    public void onPictureSelected() {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onCameraSelected() {
        dialog.dismiss();
        // The camera writes its full picture where cropCapturedImage reads it, through the app's
        // FileProvider.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(getImagePath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onCancelSelected() {
        dialog.dismiss();
    }

    public String getImagePath() {
        return new File(activity.getCacheDir(), "camera_img.jpg").getPath();
    }

    /** Crops a picked picture to the avatar's square at getImagePath() and hands it on as request 3. */
    public void cropImage(Uri uri) {
        Bitmap b = BitmapFactory.decodeFile(ContentPathUtils.getPath(activity, uri));
        if (b == null) return;
        int side = Math.min(b.getWidth(), b.getHeight());
        handleBitmap(Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side));
    }

    /** The camera's full picture, which it writes to getImagePath() (EXTRA_OUTPUT) instead of the result. */
    public void cropCapturedImage() {
        cropImage(Uri.fromFile(new File(getImagePath())));
    }

    /** Saves the camera's picture to getImagePath() and hands it to the page as request 3. */
    public void handleBitmap(Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(getImagePath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        fragment.onActivityResult(REQUEST_CROP, Activity.RESULT_OK, new Intent());
    }
}
