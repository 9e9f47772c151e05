/*
 * Runs a feedback form screen with a text field, a character counter out of 300, and up to six
 * picked images laid out as two rows of three. It hands the text, the compressed image bytes and a
 * fixed type to a presenter. onCreateView binds the views, prepares the camera output file, wires
 * listeners and calls resetImages, which lays out one empty add slot and, depending on mode, later
 * opens the camera, the gallery or the keyboard. Images come back through onActivityResult into
 * addImageFromPath, which fills the current add slot and appends a new one, while removeImage
 * shifts slots up and re-tags them. imageCount, imageDataList and the two rows must stay in step:
 * a list index, a slot position and that slot's delete tag all name the same image.
 */
package com.valralor.news.module.feedback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valralor.news.R;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.ContentPathUtils;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.dialog.ImagePreviewDialog3;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.dialog.PictureDialog;
import com.valralor.news.config.Constants;
import com.valralor.news.utils.NetworkUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ScreenUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends Fragment implements View.OnClickListener, PictureDialog.PictureDialogListener, FeedbackContract.View2 {
    private ImagePreviewDialog3 previewDialog;

    PictureDialog sourceDialog;
    /**
     * Created lazily in showProgress and reused afterwards; dismissProgress does nothing until it
     * exists.
     */
    LoadingDialog loadingDialog;

    @BindView(R.id.left_back)
    ImageView back;
    @BindView(R.id.inn)
    TextView inerTextView;

    @BindView(R.id.inn2)
    TextView inner2;
    @BindView(R.id.fork_feedback_content)
    public EditText mFeedbackContent;
    @BindView(R.id.ll_imgs1)
    LinearLayout ll_imgs1;
    @BindView(R.id.ll_imgs2)
    LinearLayout ll_imgs2;
    @BindView(R.id.feedback_btn)
    TextView feedbackBtn;
    /**
     * Request codes given to startActivityForResult and matched against the switch in
     * onActivityResult.
     */
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * Choose which action resetImages schedules once the view is built; setMode has to run before
     * onCreateView for the choice to apply, and MODE_DEFAULT schedules nothing.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_CAMERA = 2;
    public static final int MODE_INPUT = 3;
    public static final int MODE_GALLERY = 4;
    public int mode = MODE_DEFAULT;
    /**
     * Fixed category value passed unchanged to presenter.submitFeedback.
     */
    private int feedbackType = 3;
    public static final String EXTRA_FROM = "baoliao_from";
    /**
     * Submission gate checked in onClick: resetImages sets it to "1", and the submit button does
     * nothing while it holds any other value.
     */
    public String submitState = "0";
    /**
     * Number of filled image slots, 0 to 6; while fewer than six are filled it is also the
     * position of the current add slot.
     */
    int imageCount;
    /**
     * Compressed JPEG bytes, one entry per filled slot in slot order, so removeImage can drop an
     * entry by the same index as the slot.
     */
    public List<byte[]> imageDataList;
    /**
     * Passed through to submitFeedback; set by setSubmitEnabled and cleared by
     * setCancelable(false).
     */
    boolean submitting = false;
    /**
     * Slot capacity used in the add and remove bounds: three slots in ll_imgs1 and three in
     * ll_imgs2.
     */
    public int maxImageCount = 6;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.top_layout)
    LinearLayout top_layout;

    /**
     * Request code for the camera permission request in showDialog; the next one is used for the
     * rationale flow started when that request is denied.
     */
    private final int permissionRequestCode = 13;
    private final int rationaleRequestCode = 14;

    private FeedbackContract.Presenter presenter;

    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed mode actions,
     * the progress dialog's show and the delayed finish all run through it.
     */
    protected Handler mHandler = new Handler();
    /**
     * Adds a separator only when the storage root lacks a trailing slash, so there is exactly one
     * slash before "fork/"; "/storage/emulated/0" becomes "/storage/emulated/0/fork/".
     */
    private File forkDirPath = new File(Environment.getExternalStorageDirectory()
            .getAbsolutePath().endsWith("/") ?
            Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "fork/"
            : Environment
            .getExternalStorageDirectory()
            .getAbsolutePath() + "/fork/");
    /**
     * Created in onCreateView with this fragment; it shows the source picker and supplies the
     * image paths for camera and crop results.
     */
    private CameraHelper imagePicker = null;

    /**
     * Casts to FeedbackContract.Presenter, so any other type throws ClassCastException; this or
     * setPresenter must run before the submit button is tapped, since onClick calls the presenter
     * directly.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((FeedbackContract.Presenter) presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragmnet_feedback, null);

        ButterKnife.bind(this, view);
        // Makes sure the fork directory and an empty camera output file exist before any capture;
        // a failure here is only logged.
        if (!cameraImageFile.exists()) {
            forkDir.mkdirs();
            try {
                cameraImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imagePicker = new CameraHelper(getActivity(), this);
        // Listeners and the first add slot use the bound views, so both run after
        // ButterKnife.bind.
        setupListeners();
        resetImages();
        return view;
    }

    /**
     * Same separator rule as forkDirPath but without the trailing slash. Field initializers run in
     * textual order, so forkDir is already set when cameraImageFile uses it.
     */
    File forkDir = new File(Environment.getExternalStorageDirectory()
            .getAbsolutePath().endsWith("/") ?
            Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "fork"
            : Environment
            .getExternalStorageDirectory()
            .getAbsolutePath() + "/fork");

    /**
     * Output file handed to the camera app in onCameraSelected; whether it exists after the
     * capture decides how onActivityResult loads the photo.
     */
    File cameraImageFile = new File(forkDir, "camera_img.jpg");

    /**
     * Same separator rule, naming a file inside the fork directory.
     */
    File zoomTempFile = new File(Environment.getExternalStorageDirectory()
            .getAbsolutePath().endsWith("/") ?
            Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "fork/zoom_temp_image.jpg"
            : Environment
            .getExternalStorageDirectory()
            .getAbsolutePath() + "/fork/zoom_temp_image.jpg");


    /**
     * All three text callbacks refresh the counter; afterTextChanged runs last, so the label ends
     * on the new text.
     */
    private void setupListeners() {
        feedbackBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        mFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateCountText(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCountText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCountText(s);
            }
        });
    }

    /**
     * Clears both rows, the byte list and the count, then puts a single add slot into row 1: its
     * image tag "0" marks it as empty for onClick, and its delete tag 0 is its position.
     */
    @SuppressWarnings("deprecation")
    private void resetImages() {
        submitState = "1";
        imageDataList = new ArrayList<byte[]>();
        ll_imgs1.removeAllViews();
        ll_imgs2.removeAllViews();
        imageCount = 0;
        View view = View.inflate(getActivity(), R.layout.feedback_view, null);
        RelativeLayout r = (RelativeLayout) view.findViewById(R.id.layout);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setBackgroundDrawable(getResources().getDrawable(
                R.mipmap.add_feedbackimg));
        ImageView del = (ImageView) view.findViewById(R.id.del);
        sizeItemLayout(r);
        imageView.setOnClickListener(this);
        del.setOnClickListener(this);
        imageView.setTag("0");
        del.setTag(imageCount);
        ll_imgs1.addView(view);

        // Each mode action is posted with an 800 ms delay, so it runs after onCreateView has
        // returned the view.
        if (mode == MODE_CAMERA) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // Capture starts only when external storage is mounted, because the photo is
                    // written to cameraImageFile there; otherwise a toast is shown.
                    if (isSdCardMounted()) {
                        //camra
                        onCameraSelected();
                    } else {
                        ToastUtils.showToast("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
                    }
                }
            }, 800);
        }

        if (mode == MODE_GALLERY) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //gallery
                    onPictureSelected();
                }
            }, 800);

        }

        // Focuses the text field and forces the soft keyboard open.
        if (mode == MODE_INPUT) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeedbackContent.setFocusable(true);
                    mFeedbackContent.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mFeedbackContent,
                            InputMethodManager.SHOW_FORCED);
                    inputManager.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 800);
        }

        // Only shows a toast; nothing on the form is disabled.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
        }
    }

    /**
     * Makes each slot a square of one third of the screen width minus 66dp; a 1080 px screen at
     * density 3 gives (1080 - 198) / 3 = 294 px per side. The cast needs the slot's parent in
     * feedback_view to be a LinearLayout.
     */
    private void sizeItemLayout(RelativeLayout r) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) r
                .getLayoutParams();
        lp.width = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(
                getActivity(), 66f)) / 3;
        lp.height = lp.width;
        r.setLayoutParams(lp);
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    public boolean isSdCardMounted() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn:
                // The text, the submitting flag, the image bytes and feedbackType go to the
                // presenter as they are.
                if ("1".equals(submitState)) {

                    presenter.submitFeedback(mFeedbackContent.getText().toString(), submitting, imageDataList, feedbackType);
                }
                break;
            case R.id.del:
                // The delete tag is the slot's current position, kept current by the re-tagging in
                // removeImage.
                removeImage((Integer) v.getTag());
                break;
            case R.id.img:
                // An image tag of "0" marks the empty add slot, which opens the source picker; a
                // filled slot holds its file path and opens a preview instead, in a dialog created
                // once and reused.
                if (TextUtils.equals("0", (String) v.getTag())) {
                    showDialog();
                } else {
                    if (previewDialog == null) {
                        previewDialog = new ImagePreviewDialog3(getActivity());
                    }
                    previewDialog.setImageFromView((ImageView) v);
                    previewDialog.show();
                }
                break;
            case R.id.left_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void setCancelable(boolean success) {
        // On success this sets the global flag, shows a toast and closes the activity if it is
        // still alive; on failure it clears submitting, so the next tap passes false.
        if (success) {
            Constants.isBFeedbackSucess = true;
            ToastUtils.showToast("\u53d1\u5e03\u6210\u529f");
            if ((getActivity() != null && !getActivity().isFinishing())) {
                getActivity().finish();
            }

        } else {
            submitting = false;
        }
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        submitting = enable;
    }

    /**
     * Removes the image at slot position del (0 to 5) and keeps the rows packed: when row 2 has
     * slots, row 1 refills to three from its front. An add slot is appended whenever the removal
     * would leave none. At entry imageCount is the filled count; at 6 there is no add slot, which
     * is why those branches inflate one.
     */
    public void removeImage(int del) {
        if (del <= 2) {
            ll_imgs1.removeView(ll_imgs1.getChildAt(del));
            // With three or more filled, row 2 is non-empty, so its first slot moves up to the end
            // of row 1.
            if (imageCount >= 3) {
                // At exactly three, row 2 holds only the add slot, so it moves up and row 2 is
                // hidden; removing slot 1 of three leaves row 1 as image, image, add.
                if (imageCount == 3) {
                    View view = ll_imgs2.getChildAt(0);//第一个子控件
                    ll_imgs2.removeAllViews();
                    if (view != null) {
                        ll_imgs1.addView(view);
                    }
                    ll_imgs2.setVisibility(View.GONE);
                } else if (imageCount <= 5) {
                    View view = ll_imgs2.getChildAt(0);
                    ll_imgs2.removeView(ll_imgs2.getChildAt(0));
                    ll_imgs1.addView(view);
                } else {
                    View view = ll_imgs2.getChildAt(0);
                    ll_imgs2.removeView(ll_imgs2.getChildAt(0));
                    ll_imgs1.addView(view);
                    View v = View.inflate(getActivity(), R.layout.feedback_view,
                            null);
                    RelativeLayout r = (RelativeLayout) v
                            .findViewById(R.id.layout);
                    ImageView imageView = (ImageView) v.findViewById(R.id.img);
                    imageView.setBackgroundDrawable(getResources().getDrawable(
                            R.mipmap.add_feedbackimg));
                    ImageView img = (ImageView) v.findViewById(R.id.del);
                    sizeItemLayout(r);
                    imageView.setOnClickListener(this);
                    img.setOnClickListener(this);
                    imageView.setTag("0");
                    img.setTag(5);
                    ll_imgs2.addView(v);
                }

            }
        } else if (2 < del && del < maxImageCount - 1) {
            ll_imgs2.removeView(ll_imgs2.getChildAt(del - 3));
            if (imageCount == 6) {
                View v = View.inflate(getActivity(), R.layout.feedback_view,
                        null);
                RelativeLayout r = (RelativeLayout) v
                        .findViewById(R.id.layout);
                ImageView imageView = (ImageView) v.findViewById(R.id.img);
                imageView.setBackgroundDrawable(getResources().getDrawable(
                        R.mipmap.add_feedbackimg));
                ImageView img = (ImageView) v.findViewById(R.id.del);
                sizeItemLayout(r);
                imageView.setOnClickListener(this);
                img.setOnClickListener(this);
                imageView.setTag("0");
                //最后一个删除向值为5
                img.setTag(5);
                ll_imgs2.addView(v);

            }

        } else {
            // del is 5: a filled last slot means all six were filled, so after removing it an add
            // slot is appended.
            ll_imgs2.removeView(ll_imgs2.getChildAt(del - 3));
            View v = View.inflate(getActivity(), R.layout.feedback_view, null);
            RelativeLayout r = (RelativeLayout) v.findViewById(R.id.layout);
            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            imageView.setBackgroundDrawable(getResources().getDrawable(
                    R.mipmap.add_feedbackimg));
            ImageView img = (ImageView) v.findViewById(R.id.del);
            sizeItemLayout(r);
            imageView.setOnClickListener(this);
            img.setOnClickListener(this);
            imageView.setTag("0");
            //最后一个删除向值为5
            img.setTag(5);
            ll_imgs2.addView(v);

        }
        // Re-tags the slots from del onward, including all of row 2 when del is in row 1, so their
        // delete tags match their new positions.
        if (del < 3) {
            // Deleting slot 1 of five filled moves old slot 3 to row 1 position 2, so row 1
            // re-tags old 2 to 1 and old 3 to 2, and row 2 re-tags old 4 to 3 and the add slot to
            // 4.
            for (int i = del; i < 3; i++) {

                if (ll_imgs1.getChildAt(i) != null) {
                    ll_imgs1.getChildAt(i).findViewById(R.id.del).setTag(i);
                }

            }
            for (int i = 3; i < maxImageCount; i++) {
                if (ll_imgs2.getChildAt(i - 3) != null) {
                    ll_imgs2.getChildAt(i - 3).findViewById(R.id.del)
                            .setTag(i);
                }
            }
        } else if (del < 6) {
            for (int i = del; i < maxImageCount; i++) {
                if (ll_imgs2.getChildAt(i - 3) != null) {
                    ll_imgs2.getChildAt(i - 3).findViewById(R.id.del)
                            .setTag(i);
                }

            }
        }
        // del is an int, so this calls List.remove(int) and drops the entry at that index,
        // matching the removed slot; the label then shows the new filled count out of six.
        imageDataList.remove(del);
        imageCount--;
        inner2.setText(imageCount + "/" + "6");
    }

    @Override
    public void finish() {
        // Waits 1.5 s before closing, and skips the close if by then the activity is gone or
        // already finishing.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if ((getActivity() != null && !getActivity().isFinishing())) {
                    getActivity().finish();
                }
            }
        }, 1500);
    }

    @Override
    public void showProgress(String msg) {
        // The show is posted to mHandler instead of run directly, so it runs on that handler's
        // thread after the current message.
        if ((getActivity() != null && !getActivity().isFinishing())) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.setTitle(msg);
            loadingDialog.setCanceledOnTouchOutside(false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }
    }

    @Override
    public void dismissProgress() {
        // Dismiss is always queued after any pending show, so it runs once that show has run.
        if (loadingDialog != null) {
            // new Handler() binds to the calling thread's looper, so this method must be called
            // from a thread that has one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /***
     * 选择图片对话框
     */
    private void showDialog() {
        // Asks for the camera permission first; the picker opens on grant, or after the user
        // confirms the rationale if it was denied; cancelling does nothing.
        PermissionHelper.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA},
                permissionRequestCode,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        imagePicker.showDialog();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.requestPermissionsWithRationale(
                                getActivity(),
                                getString(R.string.need_permission_camera),
                                new PermissionHelper.PermissionDeniedCallback() {
                                    @Override
                                    public void onConfirm() {
                                        imagePicker.showDialog();
                                    }
                                    
                                    @Override
                                    public void onCancel() {
                                    }
                                },
                                rationaleRequestCode);
                    }
                });
    }


    @Override
    public void onPictureSelected() {
        // mkdir creates only the last directory level, so it relies on the storage root already
        // existing; the chosen image comes back as REQUEST_GALLERY.
        if (!forkDirPath.exists()) {
            forkDirPath.mkdir();
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_GALLERY);
        if (sourceDialog != null) {
            sourceDialog.dismiss();
        }

    }


    @Override
    public void onCameraSelected() {
        if (!forkDirPath.exists()) {
            forkDirPath.mkdir();
        }
        // Deletes any earlier photo so that, after the result, the file exists only if this
        // capture wrote it; EXTRA_OUTPUT tells the camera app to write to that file.
        if (cameraImageFile.exists()) {
            cameraImageFile.delete();
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraImageFile));
        startActivityForResult(captureIntent, REQUEST_CAMERA);

        if (sourceDialog != null) {
            sourceDialog.dismiss();
        }

    }

    @Override
    public void onCancelSelected() {

        if (sourceDialog != null) {
            sourceDialog.dismiss();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen pauses, but only if the text field holds focus.
        if (mFeedbackContent.isFocused()) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mFeedbackContent.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to PermissionHelper first, whatever its request code or result.
        PermissionHelper.handleActivityResult(requestCode, getActivity());
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    // Turns the returned content Uri into a file path; if that file is missing,
                    // nothing is added, and a FileNotFoundException is only logged.
                    String picPath = ContentPathUtils
                            .getPath(getActivity(), data.getData());
                    try {
                        addImageFromPath(picPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
                case REQUEST_CAMERA:
                    // Camera results, like every non-OK result, set the returned-from-activity
                    // flag on LoginManager.
                    LoginManager.getInstance().setReturnedFromActivity(true);
                    if (data != null) {
                        // When the result carries a bitmap in the "data" extra, it goes to
                        // imagePicker.handleBitmap and the file below is not read.
                        boolean hasData = data.hasExtra("data");
                        if (hasData) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            imagePicker.handleBitmap(bitmap);
                            break;
                        }
                    }
                    // Otherwise the photo should be in cameraImageFile, which was deleted before
                    // capture; the path that is loaded comes from imagePicker, not from
                    // cameraImageFile.
                    if (cameraImageFile.exists()) {
                        try {
                            String path = imagePicker.getImagePath();

                            addImageFromPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast("\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    }

                    break;
                case REQUEST_CROP:
                    // Crop results also load the path from imagePicker, but only when the result
                    // carries an Intent.
                    if (data != null) {
                        try {
                            String path = imagePicker.getImagePath();
                            addImageFromPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (sourceDialog != null) {
                            sourceDialog.dismiss();
                        }
                    }

                    break;

                default:
                    break;
            }
        } else {
            LoginManager.getInstance().setReturnedFromActivity(true);
        }

    }


    /**
     * Decodes the file at a quarter of each dimension (inSampleSize 4 turns 4000x3000 into
     * 1000x750) and re-encodes it as JPEG at quality 30 for the byte list. It shows the decoded
     * bitmap in the current add slot and appends a fresh add slot where there is room. An
     * OutOfMemoryError during decoding, or a missing file, returns with nothing added.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addImageFromPath(String picPath)
            throws FileNotFoundException {
        File file = new File(picPath);
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(picPath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 4;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, opts);
            } catch (OutOfMemoryError e) {
                return;
            }
            BitmapDrawable d = new BitmapDrawable(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            byte[] mBytes = baos.toByteArray();
            // This new view becomes the next add slot, with image tag "0" and a delete tag equal
            // to the recomputed imageCount, which is its position.
            View mview = View.inflate(getActivity(), R.layout.feedback_view,
                    null);
            ImageView img = (ImageView) mview.findViewById(R.id.img);
            img.setBackgroundDrawable(getResources().getDrawable(
                    R.mipmap.add_feedbackimg));
            RelativeLayout r = (RelativeLayout) mview
                    .findViewById(R.id.layout);
            ImageView del = (ImageView) mview.findViewById(R.id.del);
            sizeItemLayout(r);
            // Slots 0 and 1 are in row 1, so the next add slot also goes there; with imageCount 0
            // the only child is filled, imageCount becomes 1, and the new add slot is appended at
            // position 1.
            if (imageCount < 2) {
                ll_imgs2.setVisibility(View.GONE);
                ImageView imgView1 = (ImageView) ll_imgs1
                        .getChildAt(imageCount).findViewById(R.id.img);
                ll_imgs1.getChildAt(imageCount).findViewById(R.id.del)
                        .setVisibility(View.VISIBLE);
                imgView1.setImageDrawable(d);

                imgView1.setTag(picPath);

                imageCount = ll_imgs1.getChildCount() + 0;
                img.setOnClickListener(this);
                img.setTag("0");
                del.setOnClickListener(this);
                del.setTag(imageCount);
                ll_imgs1.addView(mview);

            } else if (imageCount == 2) {
                // Filling slot 2 completes row 1, so row 2 is shown and gets the new add slot;
                // imageCount becomes 3 plus row 2's children, which is 3 while row 2 is empty.
                ImageView imgView1 = (ImageView) ll_imgs1
                        .getChildAt(imageCount).findViewById(R.id.img);
                ll_imgs1.getChildAt(imageCount).findViewById(R.id.del)
                        .setVisibility(View.VISIBLE);
                imgView1.setImageDrawable(d);
                imgView1.setTag(picPath);
                imageCount = ll_imgs1.getChildCount()
                        + ll_imgs2.getChildCount();
                ll_imgs2.setVisibility(View.VISIBLE);
                img.setOnClickListener(this);
                img.setTag("0");
                del.setOnClickListener(this);
                del.setTag(imageCount);
                ll_imgs2.addView(mview);

            } else if (imageCount < maxImageCount - 1) {
                // Slots 3 and 4 sit in row 2 at imageCount - 3; filling slot 3 gives 3 + 1 = 4,
                // and the new add slot lands at position 4.
                ImageView imgView1 = (ImageView) ll_imgs2.getChildAt(
                        imageCount - 3).findViewById(R.id.img);
                ll_imgs2.getChildAt(imageCount - 3)
                        .findViewById(R.id.del)
                        .setVisibility(View.VISIBLE);
                imgView1.setImageDrawable(d);

                imgView1.setTag(picPath);
                imageCount = ll_imgs1.getChildCount()
                        + ll_imgs2.getChildCount();
                img.setOnClickListener(this);
                img.setTag("0");
                del.setOnClickListener(this);
                del.setTag(imageCount);
                ll_imgs2.addView(mview);

            } else if (imageCount == 5) {
                // Slot 5 is the last one: it is filled in place and no add slot follows, so
                // imageCount becomes 3 + 3 = 6.
                ImageView imgView1 = (ImageView) ll_imgs2.getChildAt(
                        imageCount - 3).findViewById(R.id.img);
                ll_imgs2.getChildAt(imageCount - 3)
                        .findViewById(R.id.del)
                        .setVisibility(View.VISIBLE);
                imgView1.setImageDrawable(d);
                imgView1.setTag(picPath);
                imageCount = ll_imgs1.getChildCount()
                        + ll_imgs2.getChildCount();
            } else {
                // Six are already filled, so the encoded bytes are dropped and nothing changes.
                return;
            }
            // The bytes are appended after the slot is filled, so the list index matches the slot
            // position.
            imageDataList.add(mBytes);
            inner2.setText(imageCount + "/" + "6");
        }
    }


    /**
     * Refreshes the counter only up to 300 characters; past that the label keeps its last value.
     * Each refresh resets the color to a fixed grey.
     */
    private void updateCountText(CharSequence s) {
        String str = s.toString();
        if (str.length() <= 300) {
            inerTextView.setText(str.length() + "/" + "300");
            inerTextView.setTextColor(0xffbababa);
        }
    }

    public void setPresenter(FeedbackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both branches lay out top_layout using the home title height; the last argument is false
        // when the top bar is hidden and true otherwise.
        if (LoginManager.getInstance().isTopBarHidden()) {
            if (getActivity() != null && top_layout != null) {
                StatusBarUtils.adjustViewForStatusBar(getActivity(), top_layout, top_layout.getResources().getDimensionPixelSize(R.dimen.home_title_height), false);
            }
        } else {
            if (getActivity() != null && top_layout != null) {
                StatusBarUtils.adjustViewForStatusBar(getActivity(), top_layout, getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
            }
        }
    }

    /**
     * 处理权限返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to PermissionHelper so that it sees the outcome of the request made in
        // showDialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(
                requestCode, permissions, grantResults);
    }
}
