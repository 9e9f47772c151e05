/*
 * Lets the user replace their avatar. A camera permission check opens the picker, picked or
 * captured images come back through onActivityResult and are cropped, and the cropped file is
 * re-encoded as JPEG bytes and passed to the presenter for upload. The presenter reports back
 * through showLoading, showAvatar and hideLoading. The image view's height is set to the screen
 * width, and a fixed file under external storage is created up front for the capture result to be
 * checked against.
 */
package com.valralor.news.module.avatarmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 头像管理
 */

public class AvatarManagerFragment extends Fragment implements View.OnClickListener, AvatarManagerContract.AvatarView {
    /**
     * Set through setPresenter or attachPresenter; uploadAvatarFile calls it without a null check,
     * so one must be attached before a crop result arrives.
     */
    AvatarManagerContract.AvatarPresenter presenter;

    @BindView(R.id.avatar_title_layout)
    LinearLayout titleLayout;

    @BindView(R.id.avatar_image)
    SimpleDraweeView avatar;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.left_back)
    ImageView leftBack;
    /**
     * Empty means initViews falls back to the stored user's avatar; setAvatarUrl only changes the
     * first image shown if it is called before onCreateView.
     */
    private String avatarUrl = "";

    CameraHelper avatarPicker;//照相和本地图片选取方法帮助类
    /**
     * Created on the first showLoading and reused for every later show and hide.
     */
    LoadingDialog loadingDialog;
    /**
     * Request codes handed to PermissionHelper, the first for the permission prompt and the second
     * for the settings rationale.
     */
    private final int cameraPermissionRequest = 13;
    private final int cameraSettingsRequest = 14;


    /**
     * Request codes switched on in onActivityResult to tell the pick, capture and crop results
     * apart.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAPTURE_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 3;

    File forkDir;
    File avatarFile;

    /**
     * Builds the paths only; the directory and file are created in initViews. A storage path
     * ending in a slash gets 'fork' appended directly, otherwise '/fork', so '/sdcard' becomes
     * '/sdcard/fork'.
     */
    public AvatarManagerFragment() {
        forkDir = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath().endsWith("/") ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "fork" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/fork");
        avatarFile = new File(forkDir, "avatar_manager_img.jpg");
    }

    /**
     * Takes an untyped presenter; anything that is not an AvatarPresenter throws
     * ClassCastException.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((AvatarManagerContract.AvatarPresenter) presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.avatar_manager, null);
        ButterKnife.bind(this, view);
        // initViews uses the ButterKnife-bound fields, so it has to run after bind.
        initViews();
        return view;
    }


    private void initViews() {
        rightIcon.setOnClickListener(this);
        leftBack.setOnClickListener(this);
        RelativeLayout.LayoutParams avatarlp = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        // Height equals the screen width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
        avatarlp.height = ScreenUtils.getScreenWidth(getActivity());
        avatar.setLayoutParams(avatarlp);

        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().loadImage(avatar, UserManager.getInstance().getAvatar(), R.mipmap.avatarmanager_defalut);
        } else {
            ImageLoader.getInstance().loadImage(avatar, avatarUrl, R.mipmap.avatarmanager_defalut);
        }
        avatarPicker = new CameraHelper(getActivity(), this);//设置照相的帮助类

        // Creates the folder and an empty file once, so the capture branch of onActivityResult can
        // find it; a creation failure is only logged.
        if (!avatarFile.exists()) {
            forkDir.mkdirs();//创建文件夹
            try {
                avatarFile.createNewFile();//在文件夹下创建照相图片文件
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, with the home title height as the base height.
        StatusBarUtils.adjustViewForStatusBar(getActivity(), titleLayout, titleLayout.getResources().getDimensionPixelSize(R.dimen.home_title_height), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                getActivity().finish();
                break;
            case R.id.right_icon:
                showDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PermissionHelper before the image handling below, whatever
        // its request code or result code.
        PermissionHelper.handleActivityResult(requestCode, getActivity());


        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // Pick: the chosen image URI goes straight to cropping.
                    avatarPicker.cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    // Set on every capture result; OK pick and crop results leave it unset.
                    LoginManager.getInstance().setReturnedFromActivity(true);
                    if (data != null) {
                        // A thumbnail Bitmap in the 'data' extra is used directly; otherwise the
                        // photo has to be in avatarFile, and a null intent takes the same file
                        // path below.
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            avatarPicker.handleBitmap(bitmap);

                        } else {
                            if (avatarFile.exists()) {
                                avatarPicker.cropCapturedImage();
                            } else ToastUtils.showToast("获取图片失败，请重试");
                        }
                    } else {
                        if (avatarFile.exists()) {
                            avatarPicker.cropCapturedImage();
                        } else ToastUtils.showToast("获取图片失败，请重试");
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    // A null intent counts as a cancelled crop and nothing is uploaded; the
                    // cropped image path comes from avatarPicker, not from the intent.
                    if (data != null) {
                        //在此处得到的图片文件名即头像
                        String cropPath = avatarPicker.getImagePath();
                        //准备上传
                        try {
                            uploadAvatarFile(cropPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            // Cancelled or failed results of any request still set the returned flag.
            LoginManager.getInstance().setReturnedFromActivity(true);
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatarFile(String avatarFile) throws FileNotFoundException {
        // A missing file, or one BitmapFactory cannot decode, ends silently with no upload and no
        // loading dialog.
        File imgFile = new File(avatarFile);
        if (imgFile.exists()) {
            Bitmap compressBitmap = BitmapFactory.decodeStream(new FileInputStream(avatarFile));
            if (compressBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 80 whatever the cropped file's format, so the
                // presenter always receives JPEG bytes.
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] bytes = baos.toByteArray();
                //上传头像到服务器
                presenter.uploadAvatar(bytes);
            }
        }
    }

    public void setPresenter(AvatarManagerContract.AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // Called by the presenter with the uploaded URL; the default mipmap stands in until the
        // image loads.
        ImageLoader.getInstance().loadImage(avatar, avatarUrl, R.mipmap.avatarmanager_defalut);
    }

    @Override
    public void showLoading(final String message) {
        // Skips when the fragment is detached or its activity is closing, so no dialog is attached
        // to a dead window.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setTitle(message);
        loadingDialog.setCanceledOnTouchOutside(false);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; show runs later, once that thread's message queue reaches it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        // Dismiss is always queued after any pending show, so it runs once that show has run.
        if (loadingDialog != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to PermissionHelper unfiltered.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

private void showDialog() {
    // Asks for CAMERA only; granted opens the picker dialog, and denied shows a rationale tied to
    // the settings request code.
    PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, cameraPermissionRequest, new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            //有权限或设置成功
            avatarPicker.showDialog();
        }

        @Override
        public void onDenied() {
            PermissionHelper.requestPermissionsWithRationale(getActivity(), getString(R.string.need_permission_camera), new PermissionHelper.PermissionDeniedCallback() {
                @Override
                public void onConfirm() {
                    // Confirming the rationale opens the picker as well, with no further
                    // permission check here.
                    avatarPicker.showDialog();
                }

                // Cancelling the rationale leaves the screen unchanged.
                @Override
                public void onCancel() {

                }
            }, cameraSettingsRequest);
        }
    });

}
}
