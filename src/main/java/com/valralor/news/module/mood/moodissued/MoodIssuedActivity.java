/*
 * Screen for composing and publishing a mood post: the user picks a mood icon, types text and
 * attaches up to nine images, and publishing hands the mood id, text and image paths to an
 * IssuedPresenter. The presenter is created in onCreate and stored through setPresenter. It
 * reports back through onIssueResult, which on success closes the screen and posts an EventBus
 * event. Image attachments sit in the grid adapter's item list, where an empty string at the end
 * stands for the add button; addImages and removeImage insert and trim around that slot. Camera
 * permission is checked before the picker opens, and permission and activity results are forwarded
 * to PermissionHelper.
 */
package com.valralor.news.module.mood.moodissued;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.activity.MyApplication;
import com.valralor.news.base.baseActivity;
import com.valralor.news.bean.mood.MoodDynamicBean;
import com.valralor.news.dialog.ConfirmDialog;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.imagepicker.ImagePicker;
import com.valralor.news.module.mood.moodissued.adapter.ImageAddAdapter;
import com.valralor.news.module.mood.moodissued.contract.IssuedPresenter;
import com.valralor.news.module.mood.moodissued.contract.IssuedView;
import com.valralor.news.module.mood.moodsquare.adapter.MoodPickerAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click, text-change and image-grid listener, and as the IssuedView that the
 * presenter reports to.
 */
public class MoodIssuedActivity extends baseActivity implements TextWatcher, View.OnClickListener ,ImageAddAdapter.ImageAddListener,IssuedView{
    @BindView(R.id.iv_top_left)
    ImageView iv_top_left;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.tv_top_issued)
    TextView tv_top_issued;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.iv_mood_select)
    SimpleDraweeView iv_mood_select;
    @BindView(R.id.et)
    EditText et;
    private MultiTypeAdapter imageAdapter;
    @BindView(R.id.swipe_target)
    LoadRecyclerView recyclerView;
    @BindView(R.id.tv_et_num)
    TextView tv_et_num;
    /**
     * Request code given to PermissionHelper for the camera request; onRequestPermissionsResult
     * passes results back to it.
     */
    private final int cameraRequestCode = 21;
    /**
     * Request code given with the rationale prompt; onActivityResult forwards every request code
     * to PermissionHelper.handleActivityResult.
     */
    private final int settingsRequestCode = 22;
    /**
     * Seeded with the placeholder in createImageAdapter and handed to the image adapter as its
     * data.
     */
    private List<String> imagePaths;

    @BindView(R.id.iv_mood_back)
    public ImageView iv_mood_back;
    @BindView(R.id.ll_mood)
    public LinearLayout ll_mood;
    @BindView(R.id.list_mood)
    public RecyclerView list_mood;
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_location)
    TextView tv_location;

    private IssuedPresenter presenter;
    private MultiTypeAdapter moodAdapter;
    /**
     * Mood whose id is published. It starts as the "mood" intent extra and is replaced on each
     * pick, and initViews dereferences it, so the extra must be present.
     */
    private MoodDynamicBean selectedMood;
    private ImagePreviewDialog2 confirmDialog;


    /**
     * Takes an untyped presenter and casts it, so anything but an IssuedPresenter throws
     * ClassCastException.
     */
    public void bindPresenter(Object presenter) {
        setPresenter((IssuedPresenter) presenter);

    }

    public void setPresenter(IssuedPresenter presenter){
        this.presenter = presenter;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moodissued);
        // Views must be bound before the presenter is built and initViews touches them.
        ButterKnife.bind(this);
        // the presenter registers itself through setPresenter
        new IssuedPresenterImpl(this);
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the title bar and its base height to StatusBarUtils again on every resume.
        StatusBarUtils.adjustViewForStatusBar(this,rl_top,rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
    }

    @OnClick({R.id.iv_top_left, R.id.tv_top_issued,R.id.iv_add, R.id.iv_mood_select, R.id.iv_mood_back,R.id.view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                // Leaving asks first: the confirm button keeps editing by doing nothing, and only
                // the cancel button closes the screen.
                new ConfirmDialog.Builder(this).withTitle("是否取消发布内容").withContent("").withConfirmText("继续编辑").withCancelText("放弃发布")
                        .withListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {
                        finish();
                        IntentUtils.afterFinish(MoodIssuedActivity.this);
                    }
                }).build().show();

                break;
            case R.id.tv_top_issued:
                /**
                 * 去除掉最后占位的那个空格
                 */
                List<String> issued = new ArrayList<>(imageAdapter.getItems());
                // Drop the empty "add image" placeholder so only real paths are sent.
                issued.removeAll(Collections.singletonList(""));
                // The trailing empty string is passed as is, and the mood id is taken from
                // whichever mood is currently selected.
                presenter.issue(selectedMood.getId(),et.getText().toString(),issued,"");
                break;
            case R.id.iv_add:
                // The picker opens only from the granted callback of the camera permission
                // request.
                requestCameraPermission();
                break;
            case R.id.iv_mood_select:
                // The dim view is shown with the panel, so a tap outside the panel reaches the
                // view case below and closes it.
                ll_mood.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.mood_anim_bottom);
                ll_mood.startAnimation(animation);
                break;
            case R.id.iv_mood_back:
            case R.id.view:
                hideMoodPanel();
                break;
        }
    }

    @Override
    public void initViews() {

        // Mood choices are laid out three per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        List<MoodDynamicBean> data;
        list_mood.setLayoutManager(layoutManager);
        moodAdapter = new MultiTypeAdapter(this);
        MoodPickerAdapter moodPickerAdapter = new MoodPickerAdapter(this);
        moodPickerAdapter.setOnMoodPickListener(new MoodPickerAdapter.MoodPickListener() {
            @Override
            public void onMoodPick(MoodDynamicBean moodDynamicBean) {
                selectedMood = moodDynamicBean;
                // When useSmallIcon is true the 1x icon is loaded, otherwise the 2x one; the same
                // choice is made for the initial mood below.
                if(!useSmallIcon()){
                    ImageLoader.getInstance().loadImage(iv_mood_select, selectedMood.getIconSmall2x());
                }else{
                    ImageLoader.getInstance().loadImage(iv_mood_select, selectedMood.getIconSmall1x());
                }
                hideMoodPanel();
            }
        });
        selectedMood = (MoodDynamicBean) getIntent().getSerializableExtra("mood");

        // Skips the first entry of the shared mood list; subList is a view backed by
        // MyApplication.data, and an empty list makes subList(1, 0) throw.
        data = MyApplication.data.subList(1, MyApplication.data.size());

        moodAdapter.setData(data);
        moodAdapter.register(moodPickerAdapter);
        list_mood.setAdapter(moodAdapter);

        // Must exist before createImageAdapter adds the placeholder to it.
        imagePaths = new ArrayList<>();


        if(!useSmallIcon()){
            ImageLoader.getInstance().loadImage(iv_mood_select, selectedMood.getIconSmall2x());
        }else{
            ImageLoader.getInstance().loadImage(iv_mood_select, selectedMood.getIconSmall1x());
        }



        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(createImageAdapter());

        // Caps raw length at 280 chars; afterTextChanged then applies a stricter weighted count.
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(280)});
        et.addTextChangedListener(this);


    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 3);
    }

    public MultiTypeAdapter createImageAdapter() {
        // Creates and stores a new imageAdapter on each call, and the click and result handlers
        // use whichever was stored last.
        imageAdapter = new MultiTypeAdapter(this);
        ImageAddAdapter imageAddAdapter = new ImageAddAdapter(this);
        imageAddAdapter.setImageAddListener(this);
        imageAdapter.register(imageAddAdapter);
        // empty entry is the "add image" placeholder
        imagePaths.add("");

        imageAdapter.setData(imagePaths);
        return imageAdapter;
    }

    @Override
    public void onIssueResult(boolean isSucess, String message) {
        // On failure only the presenter's message is toasted and the screen stays open for another
        // attempt.
        if(isSucess){
            ToastUtils.showToast("发布成功");
            finish();
            IntentUtils.afterFinish(this);
            // Carries the mood id under the EVENT_MOOD_ISSUED tag to subscribers on the default
            // bus.
            EventBus.getDefault().post(new MessageEvent("EVENT_MOOD_ISSUED",selectedMood.getId()));

        }else{
            ToastUtils.showToast(message);
        }
    }

    private void requestCameraPermission() {
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Remaining slots out of nine, not counting the placeholder: three images plus
                // placeholder gives 9 - (4 - 1) = 6.
                int selectCount = 9 - (imageAdapter.getItems().size() - 1);
                ImagePicker.pickImage(MoodIssuedActivity.this,selectCount);
            }

            @Override
            public void onDenied() {
                // A denied request falls back to a rationale prompt tied to settingsRequestCode;
                // both of its callbacks do nothing.
                PermissionHelper.requestPermissionsWithRationale(MoodIssuedActivity.this, getString(R.string.need_permission_camera), new PermissionHelper.RationaleCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                    }
                }, settingsRequestCode);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to PermissionHelper, which was given the callbacks in requestCameraPermission.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.handleActivityResult(requestCode, this);
        // Only request code 23 with RESULT_OK is read as a picker result, and an empty or null
        // path list is ignored.
        if(requestCode == 23 && resultCode == RESULT_OK){
            List<String> paths = Matisse.obtainPathResult(data);
            if(paths!=null && paths.size()>0){
                try {
                    addImages(paths);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加图片
     * @param paths
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addImages(List<String> paths) throws FileNotFoundException {
        // Paths whose file no longer exists are skipped in this loop; a file that fails to decode
        // ends the method before the grid is changed.
        for(String path : paths){
            File file = new File(path);

            if (!file.exists()) {
                continue;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (null==bitmap) {
                return;
            }


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        }
        // Every path in the batch goes in before the placeholder, including any skipped above.
        imageAdapter.getItems().addAll(imageAdapter.getItems().size() - 1, paths);

        // Trims back to nine slots: eight images plus placeholder plus one new path makes ten
        // items, and removing index 9 drops the placeholder, leaving nine images and no add
        // button.
        if(imageAdapter.getItems().size()>9){
            imageAdapter.removeItem(9);
        }

        imageAdapter.notifyDataSetChanged();


    }


    /**
     * 监控输入框
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Weighted count: chars accepted by isChineseChar count twice, being added on top of the
        // full length, so 139 of them give 278 and 140 give 280.
        int total = countChineseChars(s) + s.length();
        // At 280 or more the limit hint shows and the last char is dropped; setText runs this
        // watcher again on the shorter text, and the cursor is put back at the end.
        if(total>= 280){
            tv_et_num.setVisibility(View.VISIBLE);
            tv_et_num.setText("最多可输入140个字符");
            et.setText(s.subSequence(0,s.length()-1));
            et.setSelection(et.getText().length());
        }else if(total <279){
            tv_et_num.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Counts chars that isChineseChar accepts; null or empty input gives 0.
     */
    private int countChineseChars(CharSequence s) {
        int num = 0;
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (isChineseChar(s.charAt(i))) {
                    num++;
                }
            }
        }
        return num;
    }

    private boolean isChineseChar(char c) {
        // Checked per UTF-16 char by Unicode block, so fullwidth forms and general punctuation
        // count along with ideographs.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 中日韩
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 中文符号
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {      // 中文标点
            return true;
        }
        return false;
    }

    @Override
    public void removeImage(int position) {
        imageAdapter.getItems().remove(position);
        // Restores the placeholder when fewer than nine items remain and the last is a real path,
        // e.g. removing one of nine images leaves eight paths and brings back the add button.
        if(imageAdapter.getItems().size()<9 && !"".equals(imageAdapter.getItems().get(imageAdapter.getItems().size()-1))){
            imageAdapter.getItems().add("");
        }

        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Shared by a mood pick, the back arrow and the dim view: hides the panel and dim view, then
     * plays the exit animation.
     */
    private void hideMoodPanel(){
        ll_mood.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.mood_anim_top);
        ll_mood.startAnimation(animation);
    }
}
