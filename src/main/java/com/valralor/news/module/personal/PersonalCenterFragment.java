/*
 * Shows the stored user's avatar, nickname, gender and signature from UserManager and routes each
 * edit. Nickname and signature taps open Fn_NomalActivity with a page type under request code
 * 20001. A result of 11 makes onSaveSuccess reload every label. Gender is picked in a dialog whose
 * buttons call back into onClick, then saved through the presenter only when it changed. Avatar
 * tap opens page type 26 when logged in, or page type 0 otherwise. onActivityResult also passes
 * pick, camera and crop results to CameraHelper. setPresenter must have run before a gender save.
 */
package com.valralor.news.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.GenderDialog;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;

public class PersonalCenterFragment extends Fork_BaseFm implements View.OnClickListener, PersonalContract.PersonalView {
    @BindView(R.id.ll_top)
    RelativeLayout ll_top;

    @BindView(R.id.signature_layout)
    RelativeLayout signature_layout;

    @BindView(R.id.user_head)
    SimpleDraweeView userHead;

    @BindView(R.id.left_back)
    ImageView leftBack;

    @BindView(R.id.left_back_layout)
    LinearLayout left_back_layout;

    @BindView(R.id.nikename_layout)
    LinearLayout nicknameLayout;

    @BindView(R.id.sex_layout)
    LinearLayout sexLayout;

    @BindView(R.id.text_nikename)
    TextView nickname;

    @BindView(R.id.text_gener)
    TextView gener;

    @BindView(R.id.text_signature)
    TextView tv_signature;

    /**
     * One intent is shared by the nickname and signature taps, and a logged-in avatar tap replaces
     * it. Extras put on it by an earlier tap stay on it for later ones.
     */
    private Intent intent;
    private LoadingDialog loadingDialog;
    private GenderDialog genderDialog;
    private CameraHelper avatarUploader;
    /**
     * Set through setPresenter; saveProfile calls it without a null check.
     */
    private PersonalContract.PersonalPresenter profilePresenter;
    /**
     * Matches the setResult(11) used by the nickname and signature screens.
     */
    private final int RESULT_UPDATED = 11;
    /**
     * Used as the page type for the nickname screen, not as a request code; both edit screens
     * return under request code 20001.
     */
    private final int REQUEST_EDIT_NICKNAME = 12;
    /**
     * Holds "0" or "1" as stored by UserManager. onSaveSuccess resets it, and the dialog buttons
     * overwrite it before a save.
     */
    private String gender;

    /**
     * 从相册中选择照片
     */
    public static final int REQUEST_PICK_PHOTO = 1;

    /**
     * 拍照
     */
    public static final int REQUEST_CAMERA = 2;

    /**
     * 返回图片裁剪的结果
     */
    public static final int REQUEST_CROP = 3;


    @Override
    public void initViews() {
        super.initViews();
        // The helper gets this fragment, and its pick, camera and crop results come back through
        // onActivityResult.
        avatarUploader = new CameraHelper(getActivity(), this);
        initProfileViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_center_fragment;
    }

    /**
     * 初始化控件
     */
    private void initProfileViews() {
        intent = new Intent(getActivity(), Fn_NomalActivity.class);
        userHead.setOnClickListener(this);
        left_back_layout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        signature_layout.setOnClickListener(this);
        // Fills the labels from UserManager at once, the same way a successful edit does.
        onSaveSuccess();
    }

    @Override
    public void setPresenter(PersonalContract.PersonalPresenter presenter) {
        profilePresenter = presenter;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                getActivity().finish();
                break;

            case R.id.user_head://选择头像
                if (LoginManager.getInstance().isLogin()) {
                    // Replaces the shared intent, so later nickname and signature taps reuse this
                    // new instance and only change its page type.
                    intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 26);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                } else {
                    // This local intent shadows the field, so the shared intent stays as it was.
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 0);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                }

                break;

            case R.id.sex_layout:
                // A new dialog is built on each tap; genderDialog is null until the first tap.
                showGenderDialog();
                genderDialog.show();
                break;

            case R.id.nikename_layout:
                //跳转到修改昵称界面
                IntentUtils.putPageType(intent, REQUEST_EDIT_NICKNAME);
                // Passes the current avatar and gender so the nickname screen can send them back
                // unchanged.
                intent.putExtra(ModifyNicknameFragment.AVATAR, UserManager.getInstance().getAvatar());
                intent.putExtra(ModifyNicknameFragment.GENDER, UserManager.getInstance().getGender());
                // Request code 20001 is shared with the signature screen; onActivityResult
                // refreshes every label for it.
                startActivityForResult(intent, 20001);
                IntentUtils.afterStart(getActivity());
                break;

            case R.id.signature_layout:
                //跳转到修改个性签名界面
                IntentUtils.putPageType(intent, 21);
                startActivityForResult(intent, 20001);
                IntentUtils.afterStart(getActivity());
                break;

            case R.id.man:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                // The label changes at once even if the save below is skipped because the user is
                // not logged in or the gender is unchanged.
                gender = "1";
                gener.setText("男");
                saveProfile();
                break;

            case R.id.women:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                gender = "0";
                gener.setText("女");
                saveProfile();
                break;

            case R.id.cancel:
                if (genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示性别选择
     */
    private void showGenderDialog() {
        // The man, women and cancel buttons all route back to this fragment's onClick.
        genderDialog = new GenderDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        genderDialog.setContentView(R.layout.gener_choice_dialog);
        genderDialog.setWindowParts(getActivity().getWindowManager(), getActivity().getWindow(),
                null, null);
        genderDialog.setCancelable(true);
        genderDialog.setCanceledOnTouchOutside(true);
        genderDialog.findViewById(R.id.man).setOnClickListener(this);
        genderDialog.findViewById(R.id.women).setOnClickListener(this);
        genderDialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * True when the chosen gender differs from the stored one. Re-picking the current gender saves
     * nothing.
     */
    private boolean isProfileChanged() {
        return !TextUtils.equals(UserManager.getInstance().getGender(), gender);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the edit screens only refresh the labels when the result code is 11; any
        // other code leaves them as they are.
        if(requestCode == 20001){
            if(resultCode == RESULT_UPDATED){
                onSaveSuccess();
            }
        }else {
            // A cancelled pick, camera or crop result skips both the helper and the super call.
            if (resultCode != Activity.RESULT_CANCELED) {
                switch (requestCode) {
                    case REQUEST_PICK_PHOTO:
                        // The selected image's URI is passed on for cropping.
                        avatarUploader.cropImage(data.getData());
                        break;

                    // 拍照
                    case REQUEST_CAMERA:
                        if (data != null) {
                            // A camera result that carries a "data" bitmap is used directly;
                            // otherwise the captured file is cropped.
                            if (data.hasExtra("data")) {
                                Bitmap bitmap = data.getParcelableExtra("data");
                                avatarUploader.handleBitmap(bitmap);
                            } else {
                                avatarUploader.cropCapturedImage();
                            }
                        } else {
                            avatarUploader.cropCapturedImage();
                        }
                        break;
                    case REQUEST_CROP:
                        if (data != null) {
                            // Shows the cropped file from the helper's image path, with
                            // user_center_head as the placeholder.
                            ImageLoader.getInstance().loadFile(userHead, R.mipmap.user_center_head, avatarUploader.getImagePath());
                        }
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
            // Runs for every request code other than 20001, including cancelled results.
            PermissionHelper.handleActivityResult(requestCode, getActivity());
        }
    }

    @Override
    public void onSaveSuccess() {
        // Each view is null-checked, so a call made while that view is not bound leaves it alone.
        if (userHead != null) {
            ImageLoader.getInstance().loadImage(userHead, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
        }
        if (nickname != null) {
            nickname.setText(UserManager.getInstance().getUserNickName());
        }
        if (gener != null) {
            // Only "0" shows 女; any other value, including null, shows 男.
            gener.setText(TextUtils.equals(UserManager.getInstance().getGender(), "0") ? "女" : "男");
            // Syncing the field with the stored value makes isProfileChanged false until the user
            // picks a different gender.
            gender = UserManager.getInstance().getGender();
        }
        if (tv_signature != null) {
            tv_signature.setText(UserManager.getInstance().getUserSignature());
        }
    }

    /**
     * 保存用户资料
     */
    public void saveProfile() {
        if (LoginManager.getInstance().isLogin()) {
            if (isProfileChanged()) {
                // Sends the nickname currently shown and the chosen gender; avatar and signature
                // go as empty strings.
                profilePresenter.saveUserInfo("", nickname.getText().toString(), gender,"");
            }
        }
    }

    /**
     * 显示loading提示框
     */
    @Override
    public void showLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setTitle("正在保存用户信息");
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        // Waits 2000 ms before closing the dialog and finishing, and does nothing if the activity
        // is already gone or finishing. The Handler posts to the looper of the thread that calls
        // finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideLoading();
                    getActivity().finish();
                }
            }
        }, 2000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pads the top bar for the status bar, using home_title_height as its base height.
        StatusBarUtils.adjustViewForStatusBar(getContext(),ll_top,ll_top.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
        if (userHead != null) {
            // Reloads the avatar on every resume, so a change made on another screen shows up on
            // return.
            ImageLoader.getInstance().loadImage(userHead, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);
        }
    }
}
