/*
 * Lets the user replace their avatar in one of two ways: pick a preset avatar from two horizontal
 * lists split by gender, or take or choose a photo that is cropped and sent as JPEG bytes.
 * initViews builds the lists, attaches a HeadImagePresenter, calls its onSaveSuccess and shows
 * loading; the presenter answers through showUserHeads, which fills the lists. A preset pick sets
 * selectedAvatarUrl and the select flags on the UserHeadBean items, then passes the URL to the
 * presenter. A photo goes through the camera permission request, the CameraHelper dialog and
 * onActivityResult, and ends in uploadCroppedImage and presenter.onImageReady.
 */
package com.valralor.news.module.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.UserHeadBean;
import com.valralor.news.module.personal.adapter.HeadImageSaveAdapter;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.HorizontalLayoutManager;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.ViewPagerRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class HeadImageSaveFm extends Fork_BaseFm implements UserHeadContract.UserHeadView {

    @BindView(R.id.head_image)
    SimpleDraweeView head_image;
    @BindView(R.id.rv_boy)
    ViewPagerRecyclerView rv_boy;
    @BindView(R.id.rv_gril)
    ViewPagerRecyclerView rv_gril;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.user_head_bg)
    SimpleDraweeView user_head_bg;
    @BindView(R.id.user_head_layout)
    RelativeLayout user_head_layout;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    /**
     * Request codes that onActivityResult switches on. A picked image is sent to cropping, a taken
     * photo is handled by CameraHelper, and a crop result is uploaded.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;
    public static final int REQUEST_CROP_IMAGE = 3;

    private long lastClickTime = 0;
    /**
     * Request code for the camera permission. storagePermissionCode is the code passed with the
     * rationale request after a denial.
     */
    private final int cameraPermissionCode = 13;
    private final int storagePermissionCode = 14;

    private LoadingDialog fkLoadDialog;
    /**
     * Folder and file on external storage. The take-photo branch of onActivityResult checks that
     * the file exists before cropping.
     */
    File forkDir, avatarImageFile;

    CameraHelper avatarPicker;
    private MultiTypeAdapter boyAvatarAdapter;
    private MultiTypeAdapter girlAvatarAdapter;
    private UserHeadContract.UserHeadPresenter presenter;

    private List<UserHeadBean> boyAvatars;
    private List<UserHeadBean> girlAvatars;
    /**
     * URL of the avatar currently chosen. It is emptied when the photo flow starts and set by a
     * preset pick or by showError.
     */
    private String selectedAvatarUrl;

    {
        // Adds the folder name with a separator only when one is needed: "/storage/emulated/0"
        // gives "/storage/emulated/0/fork", and a root ending in "/" such as "/sdcard/" gives
        // "/sdcard/fork".
        forkDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/")?Environment.getExternalStorageDirectory().getAbsolutePath()+"fork":Environment.getExternalStorageDirectory().getAbsolutePath()+"/fork");
        avatarImageFile = new File(forkDir,"avatar_manager_img.jpg");
    }
    @Override
    public void setPresenter(UserHeadContract.UserHeadPresenter presenter) {
        // Delegates to attachPresenter, so both entry points set the same field.
        this.attachPresenter(presenter);
    }

    @Override
    public String getTitle() {
        return "更换头像";
    }

    @Override
    public int getLayoutId() {
        return R.layout.head_save_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        //沉浸式状态栏
        StatusBarUtils.adjustViewForStatusBar(mContext, rl_top, rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
    }

    @Override
    public void initViews() {
        super.initViews();
        mContext = getActivity();
        initRecyclerViews();
        // The presenter must be attached before the next line calls onSaveSuccess on it; otherwise
        // the field is still null.
        attachPresenter(new HeadImagePresenter(this));
        presenter.onSaveSuccess();
        showLoading();
        avatarPicker = new CameraHelper(getActivity(), this);
        // Makes sure the folder and an empty file exist. A failed creation is only printed, which
        // leaves the file absent, so the take-photo branch shows its retry toast.
        if(!avatarImageFile.exists()){
            forkDir.mkdirs();
            try {
                avatarImageFile.createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initRecyclerViews() {

        boyAvatars = new ArrayList<>();
        girlAvatars = new ArrayList<>();

        LinearLayoutManager boyManager = new HorizontalLayoutManager(getActivity());
        boyManager.setOrientation(boyManager.HORIZONTAL);
        rv_boy.setLayoutManager(boyManager);

        LinearLayoutManager gilManager = new HorizontalLayoutManager(getActivity());
        // HORIZONTAL is a static constant, so reading it through boyManager works for the girl
        // list as well.
        gilManager.setOrientation(boyManager.HORIZONTAL);
        rv_gril.setLayoutManager(gilManager);

        boyAvatarAdapter = new MultiTypeAdapter(getActivity());
        girlAvatarAdapter = new MultiTypeAdapter(getActivity());

        // Each list gets its own HeadImageSaveAdapter item binder, built with this fragment.
        boyAvatarAdapter.register(createAdapter());
        girlAvatarAdapter.register(createAdapter());

        boyAvatarAdapter.clear();
        girlAvatarAdapter.clear();

        rv_boy.setAdapter(boyAvatarAdapter);
        rv_gril.setAdapter(girlAvatarAdapter);

        ImageLoader.getInstance().loadResource(user_head_bg, R.mipmap.fk_iv_round);
    }

    private BaseRecyclerAdapter createAdapter() {
        return new HeadImageSaveAdapter(this, getActivity());
    }

    public void attachPresenter(UserHeadContract.UserHeadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserHeads(List<UserHeadBean> avatars) {
        hideLoading2();

        // Gender "0" goes to the girl list; every other value, including null, goes to the boy
        // list. Entries are appended to the lists created in initRecyclerViews.
        for (UserHeadBean userHead : avatars) {

            if ("0".equals(userHead.getGender())) {
                girlAvatars.add(userHead);
            } else {
                boyAvatars.add(userHead);
            }
        }

        // The adapters are given the same list objects and then redrawn.
        boyAvatarAdapter.setData(boyAvatars);
        girlAvatarAdapter.setData(girlAvatars);
        boyAvatarAdapter.notifyDataSetChanged();
        girlAvatarAdapter.notifyDataSetChanged();


        // The large preview starts from the current user's stored avatar.
        ImageLoader.getInstance().loadImage(head_image, UserManager.getInstance().getAvatar(), R.mipmap.user_center_head);


    }

    @OnClick({R.id.head_image, R.id.user_head_layout, R.id.iv_top_left,
            R.id.iv})
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.head_image:
            case R.id.iv:
            case R.id.user_head_layout:
                // Starting the photo flow clears every preset selection and empties
                // selectedAvatarUrl, so no preset stays marked while a photo is being chosen.
                for (int i = 0; i < girlAvatarAdapter.getItems().size(); i++) {
                    ((UserHeadBean)girlAvatarAdapter.getItem(i)).setSelect(false);
                }

                for (int i = 0; i < boyAvatarAdapter.getItems().size(); i++) {
                    ((UserHeadBean)boyAvatarAdapter.getItem(i)).setSelect(false);
                }
                boyAvatarAdapter.notifyDataSetChanged();
                girlAvatarAdapter.notifyDataSetChanged();
                selectedAvatarUrl = "";
                showDialog();
                break;
            case R.id.iv_top_left:
                getActivity().finish();
                IntentUtils.afterFinish(getActivity());
                break;

            default:

                // Any other view routed here must carry an Integer row position under
                // listview_tp_first_index and a String gender as its plain tag; otherwise these
                // casts fail.
                int pos = (int) view.getTag(R.id.listview_tp_first_index);
                String sex = (String) view.getTag();

                // A preset pick hides the round background and the iv overlay; showError shows
                // them again.
                user_head_bg.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);

                // Both lists are cleared before one flag is set, so at most one avatar is selected
                // across the two lists.
                for (int i = 0; i < girlAvatarAdapter.getItems().size(); i++) {
                    ((UserHeadBean)girlAvatarAdapter.getItem(i)).setSelect(false);
                }

                for (int i = 0; i < boyAvatarAdapter.getItems().size(); i++) {
                    ((UserHeadBean)boyAvatarAdapter.getItem(i)).setSelect(false);
                }

                // For example, gender "0" with position 2 selects the third girl avatar; any other
                // gender indexes the boy list instead.
                if ("0".equals(sex)) {
                    selectedAvatarUrl = ((UserHeadBean)girlAvatarAdapter.getItem(pos)).getAvatar();
                    ((UserHeadBean)girlAvatarAdapter.getItem(pos)).setSelect(true);
                } else {
                    selectedAvatarUrl = ((UserHeadBean)boyAvatarAdapter.getItem(pos)).getAvatar();
                    ((UserHeadBean)boyAvatarAdapter.getItem(pos)).setSelect(true);
                }
                ImageLoader.getInstance().loadImage(head_image, selectedAvatarUrl, R.mipmap.user_center_head);
                // The chosen URL goes to the presenter. The adapters are refreshed afterwards so
                // the new select flags are drawn.
                presenter.onUrlReceived(selectedAvatarUrl);


                boyAvatarAdapter.notifyDataSetChanged();
                girlAvatarAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void showUploadResult(String msg) {
        // The dialog is created once and reused, with the message as its title.
        if (fkLoadDialog == null)
            fkLoadDialog = new LoadingDialog(getActivity());
        fkLoadDialog.setTitle(msg);
        fkLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only if the dialog exists and is showing, so calling this before
        // showUploadResult does nothing.
        if (fkLoadDialog != null && fkLoadDialog.isShowing())
            fkLoadDialog.dismiss();
    }


    @Override
    public void showError(String url) {
        // Takes the given URL as the chosen avatar, shows the background and overlay that a preset
        // pick hides, previews the image and hands the URL to the presenter.
        selectedAvatarUrl = url;

        user_head_bg.setVisibility(View.VISIBLE);
        iv.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().loadImage(head_image, url, R.mipmap.user_center_head);
        presenter.onUrlReceived(url);

    }


    /**
     * 显示对话框(拍照或从相册选择)
     */
    private void showDialog() {

        String[] permissions = new String[] {Manifest.permission.CAMERA};    //所需要申请的权限数组



        // The camera permission uses code 13. After a denial, the rationale request uses code 14;
        // confirming it opens the picker dialog as well, and cancelling does nothing.
        PermissionHelper.requestPermissions(getActivity(), permissions, cameraPermissionCode, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {

                avatarPicker.showDialog();
            }

            @Override
            public void onDenied() {

                PermissionHelper.requestPermissionsWithRationale(
                        getActivity(),
                        getString(R.string.need_permission_camera),
                        new PermissionHelper.PermissionDeniedCallback() {
                            @Override
                            public void onConfirm() {
                                avatarPicker.showDialog();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, storagePermissionCode);
            }
        });
    }

    /**
     * 读取截图并压缩后交给presenter上传
     * @throws FileNotFoundException 找不到截图文件
     */
    private void uploadCroppedImage(String cropImagePath) throws FileNotFoundException {
        // Only an existing file is read. A missing file or an image that cannot be decoded returns
        // without calling the presenter.
        File cropImageFile = new File(cropImagePath);
        if (cropImageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(cropImagePath));
            if(bitmap == null)
                return;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Recompresses the image to JPEG at quality 80 in memory and passes the bytes on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] bytes = baos.toByteArray();
            presenter.onImageReady(bytes);

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionHelper, which was given the callbacks in showDialog.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result, before the result code is checked.
        PermissionHelper.handleActivityResult(requestCode, getActivity());

        if (resultCode == Activity.RESULT_OK) {
            String path ;
            switch (requestCode) {
                case REQUEST_PICK_IMAGE://选择照片
                    // The picked image's Uri is handed to the cropper.
                    Uri uri = data.getData();
                    avatarPicker.cropImage(uri);
                    break;
                case REQUEST_TAKE_PHOTO://拍摄照片
                    // Tells the login manager the app came back from another activity; the same
                    // flag is set for any result that is not OK.
                    LoginManager.getInstance().setReturnedFromActivity(true);
                    if(data != null) {
                        // A "data" extra carries a Bitmap that CameraHelper handles directly.
                        // Without it, or with no Intent at all, cropCapturedImage runs if
                        // avatarImageFile exists, and otherwise a retry toast shows.
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            avatarPicker.handleBitmap(bitmap);
                        } else {
                            if(avatarImageFile.exists()) {
                                avatarPicker.cropCapturedImage();
                            }else{
                                ToastUtils.showToast("获取图片失败，请重试");
                            }
                        }
                    }else{
                        if(avatarImageFile.exists()) {
                            avatarPicker.cropCapturedImage();
                        }else{
                            ToastUtils.showToast("获取图片失败，请重试");
                        }
                    }
                    break;
                case REQUEST_CROP_IMAGE://获取截图路径并上传到服务器
                   // A crop result is uploaded only when the Intent is non-null. The path comes
                   // from CameraHelper, and a file that is gone by the time it is opened is only
                   // printed.
                   if(data!=null) {
                       try {
                           path = avatarPicker.getImagePath();
                           uploadCroppedImage(path);
                       }catch (FileNotFoundException e){
                           e.printStackTrace();
                       }
                   }
                    break;

            }
        }else{
            LoginManager.getInstance().setReturnedFromActivity(true);
        }
    }
}
