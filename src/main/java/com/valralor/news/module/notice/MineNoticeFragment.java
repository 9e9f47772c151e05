/*
 * Shows the user's notices in a paged pull-to-refresh list and lets them reply to comment notices
 * with text and an optional picture. initViews builds the presenter, wires the list in init and
 * asks for page 1; the presenter answers through showNotices, onReplyResult, showError and
 * hideProgress. Refresh and load-more consult a shared isLoading flag that showNotices clears.
 * Tapping a comment notice records selectedNotice and selectedView and opens an action panel, and
 * the reply paths later read those fields; other notices open a user or dynamic page at once.
 * Images picked or captured come back through onActivityResult and are stored as the single reply
 * attachment.
 */
package com.valralor.news.module.notice;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.ContentPathUtils;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.message.MineNoticeBean;
import com.valralor.news.bean.message.MineNoticeListBean;
import com.valralor.news.module.messagepage.MessageCallback;
import com.valralor.news.module.notice.adapter.AdminNoticeDelegate;
import com.valralor.news.module.notice.adapter.AttentionNoticeDelegate;
import com.valralor.news.module.notice.adapter.CommentNoticeDelegate;
import com.valralor.news.module.notice.adapter.ZanNoticeDelegate;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnRefreshListener;
import com.valralor.news.recycleview.view.LoadRecyclerView;
import com.valralor.news.recycleview.view.PullToRefreshRecyclerView;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoadingHelper;
import com.valralor.news.utils.CodeUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.SharedPrefsUtils;
import com.valralor.news.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, key, refresh and load-more listener, so every user event lands in this
 * class.
 */
public class MineNoticeFragment extends Fork_BaseFm implements
        View.OnClickListener,
        View.OnKeyListener,
        MineNoticeContract.NoticeView,
        OnRefreshListener,
        LoadRecyclerView.OnLoadMoreListener {

    /**
     * A single Intent to Fn_NomalActivity, created in initViews and reused for every navigation,
     * with a page type and id put on it before each start.
     */
    private Intent intent;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    /**
     * Set from getActivity in initViews and used for the layout manager, animations and keyboard
     * calls.
     */
    private Context mContext;

    // 图片的目录
    File forkDir = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ?
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "fork" :
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/fork"
    );
    /**
     * forkDir adds a slash only when the storage root lacks one, so both "/sdcard" and "/sdcard/"
     * give "/sdcard/fork". init creates this file if absent, and the capture branch of
     * onActivityResult checks that it exists before reading the camera helper's path.
     */
    File tempImageFile = new File(forkDir, "comment_img.jpg");

    public MultiTypeAdapter adapter;
    /**
     * Set only by a list-item tap in the default branch of onClick; the action panel buttons, the
     * send button and the enter key all dereference it, so they need a prior tap.
     */
    private MineNoticeBean selectedNotice;
    @BindView(R.id.tv_news)
    public TextView tv_news;
    @BindView(R.id.tv_comment)
    public TextView tv_comment;
    /**
     * True while a page request from onRefresh or onLoadMore is pending; showNotices resets it to
     * false.
     */
    private boolean isLoading = false;
    /**
     * Time of the last accepted list-item tap, used for the one-second guard in onClick.
     */
    private long lastClickTime = 0L;
    /**
     * Last non-null page from the presenter; its next cursor is the value onLoadMore requests
     * next.
     */
    private MineNoticeListBean noticeList;
    private MineNoticeContract.NoticePresenter presenter;
    private LoadingHelper loadingHelper;
    // 当前选中的列表项
    View selectedView;

    /**
     * Delegates to setNoticePresenter, but initViews installs its own MineNoticePresenter, so a
     * presenter set earlier is replaced.
     */
    @Override
    public void setPresenter(MineNoticeContract.NoticePresenter presenter) {
        setNoticePresenter(presenter);
    }

    /**
     * Told after each refresh resets the stored unread notice count to zero; a null callback is
     * skipped.
     */
    private MessageCallback messageCallback;

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minenoticeepage;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * The presenter must be set before onRefresh, which calls loadPage(1), and init must run first
     * so the adapter and list listeners exist when showNotices adds items.
     */
    @Override
    public void initViews() {
        super.initViews();
        mContext = getActivity();
        intent = new Intent(mContext, Fn_NomalActivity.class);
        MineNoticePresenter presenter = new MineNoticePresenter(this);
        setNoticePresenter(presenter);
        init();
        onRefresh();
    }

    public void setNoticePresenter(MineNoticeContract.NoticePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets up the list, empty view, key listener, scroll listener, camera helper and temp image
     * file. Most later methods use objects created here.
     */
    @Override
    public void init() {// 初始化对象
        loadingHelper = new LoadingHelper();
        pullToRefreshRecyclerView.setOnRefreshingListener(MineNoticeFragment.this);
        mRecyclerView.setOnLoadingMore(MineNoticeFragment.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Load-more starts on; showNotices turns it off once a page reports no next cursor, and
        // onRefresh turns it back on.
        mRecyclerView.setLoadMore(true);
        // createAdapter also assigns the field itself; the return value is the same object.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        // 设置无数据页面的图像和文本
        ll_notada.setVisibility(View.VISIBLE);
        iv_nodata.setImageResource(R.mipmap.fk_iv_none);
        tv_nodata.setText("这是一块白板");
        //recomment：回复评论内容编辑去，键盘的Event回调事件监听
        recomment.setOnKeyListener(this);
//        监听滑动状态
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (butoom_layout.getVisibility() == View.VISIBLE) {
                        butoom_layout.setVisibility(View.GONE);
                        presenter.hideKeyboard(recomment, mContext);
                        if (selectedView != null)
                            selectedView.setAlpha(1f);
                    }
                }
            }
        });

        // Built here, so showDialog and onActivityResult both require init to have run.
        cameraHelper = new CameraHelper(getActivity(), this);

        // The directory and file are made ahead of the camera flow; a mkdirs result is ignored and
        // a createNewFile failure is only logged.
        if (!tempImageFile.exists()) {
            forkDir.mkdirs();
            try {
                tempImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null page means failure: the empty view appears if the list is empty, and msg is toasted
     * only when items are already shown. A non-null page replaces the list only when it is page 1
     * and carries data, so an empty page 1 keeps the old items and appends nothing.
     */
    @Override
    public void showNotices(MineNoticeListBean noticeList, String msg) {
        // Spinners and footers stop before any branch, so both success and failure end the refresh
        // or load-more state.
        hideLoading2();
        finishLoading();
        if (noticeList != null)
            this.noticeList = noticeList;
        isLoading = false;
        if (noticeList == null) {
            if (adapter.getItems() == null || adapter.getItems().size() == 0)
                ll_notada.setVisibility(View.VISIBLE);
            if (adapter.getItems() != null && adapter.getItems().size() > 0
                    && !TextUtils.isEmpty(msg))
                ToastUtils.showToast(msg);
        } else {
            if (noticeList.getPageNo() == 1 && noticeList.getData() != null && noticeList.getData().size() > 0)
                adapter.clear();
            adapter.addAll(noticeList.getData());

            if (adapter.getItems() == null || adapter.getItems().size() <= 0)
                ll_notada.setVisibility(View.VISIBLE);
            else ll_notada.setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
            // A next cursor of 0 marks the last page and ends load-more; the end footer appears
            // only above five items, so 3 items show none while 6 items show it.
            if (noticeList.getNextCursor() == 0) {
                mRecyclerView.setLoadMore(false);
                if (adapter.getItems() != null && adapter.getItems().size() > 5)
                    mRecyclerView.showLoadEnd();
            }
        }
    }

    /**
     * The hint is cleared whatever the outcome. On failure the typed text and the open bar stay,
     * so the user can send again.
     */
    @Override
    public void onReplyResult(boolean success) {
        // The attached image view is hidden and selectedImageBytes cleared on success and failure
        // alike, so a later reply does not send the old image.
        commentImageLayout.setVisibility(View.GONE);
        selectedImageBytes.clear();
        recomment.setHint("");
        if (success) {
            ToastUtils.showToast("回复成功");
            recomment.setText("");
            //        隐藏底部输入栏
            butoom_layout.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast("回复失败");
        }
    }

    /**
     * The message is shown in the progress dialog, not as a toast, so it remains up until
     * hideProgress dismisses it.
     */
    @Override
    public void showError(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * If a load is already pending, only the spinner is stopped, so a second pull neither hangs
     * nor starts a duplicate request.
     */
    @Override
    public void onRefresh() {// 下拉刷新事件
        if (!isLoading) {
//                未读通知数清零
            SharedPrefsUtils.getInstance().putInt(SharedPrefsUtils.KEY_NOTICE_COUNT, 0);
            if (null != messageCallback)
                messageCallback.onRedPointChanged();
            isLoading = true;
            // A previous final page may have disabled load-more; a fresh page 1 makes more pages
            // possible again.
            mRecyclerView.setLoadMore(true);
            presenter.loadPage(1);
        } else {
            finishLoading();
        }
    }

    /**
     * The value passed is the cursor from the last page; before any page has arrived it is 0. When
     * busy or without an adapter the footer is just reset.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading && adapter != null) {
            isLoading = true;
            presenter.loadPage(noticeList != null ? noticeList.getNextCursor() : 0);
        } else {
            finishLoading();
        }
    }

    /**
     * 创建Adapter
     * 设置Adapter绑定项类型
     *
     * @return adapter
     */
    public MultiTypeAdapter createAdapter() {
        // Assigned before registerItemTypes because that method checks this field and would
        // register nothing while it is null.
        adapter = new MultiTypeAdapter(mContext);
        registerItemTypes();
        return adapter;
    }

    /**
     * 设置Adapter绑定项类型
     */
    private void registerItemTypes() {
        // Seven type keys map to four delegate kinds: notice3 and notice7 share the comment
        // delegate, and notice4, notice5 and notice6 share the zan delegate, each registration
        // with its own instance. Every delegate gets this fragment, whose onClick receives item
        // taps.
        if (adapter != null) {
            adapter.register(CodeUtils.getTypeCode("notice1"), new AdminNoticeDelegate(getActivity(), this));
            adapter.register(CodeUtils.getTypeCode("notice2"), new AttentionNoticeDelegate(getActivity(), this));
            adapter.register(CodeUtils.getTypeCode("notice7"), new CommentNoticeDelegate(getActivity(), this));
            adapter.register(CodeUtils.getTypeCode("notice3"), new CommentNoticeDelegate(getActivity(), this));
            adapter.register(CodeUtils.getTypeCode("notice6"), new ZanNoticeDelegate(getActivity(), this));
            adapter.register(CodeUtils.getTypeCode("notice4"), new ZanNoticeDelegate(getActivity(), this));
            adapter.register(CodeUtils.getTypeCode("notice5"), new ZanNoticeDelegate(getActivity(), this));
        }
    }

    /**
     * 结束刷新和加载更多
     */
    public void finishLoading() {
        // Called after every response and whenever a refresh or load-more is refused, so that
        // neither the header spinner nor the footer remains showing.
        pullToRefreshRecyclerView.stopRefreshAndLoading();
        mRecyclerView.resetFooter();
    }

    /**
     * Bound buttons have their own cases; any other view, such as a list item whose delegate uses
     * this fragment as listener, falls to default and must carry its position tag.
     */
    @OnClick({R.id.tv_cancel, R.id.delete_image, R.id.comment_detail_add_iamge,
            R.id.comment_detail_add_btn, R.id.ll_all, R.id.ll_notada, R.id.tv_news, R.id.tv_comment,
            R.id.tv_nodata})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//                tv_nodata的点击事件
            case R.id.tv_nodata:
            case R.id.ll_notada:
                showLoading();
                presenter.loadPage(1);
                if (selectedView != null)
                    selectedView.setAlpha(1f);
                break;
            case R.id.ll_all:
            case R.id.tv_cancel:
            case R.id.view_bg:
                hideActionPanel();
                if (selectedView != null)
                    selectedView.setAlpha(1f);
                break;
            // Type "2" opens page type 20 with the concerned user's id through the fragment; any
            // other type opens page type 19 with the dynamic's id through the context.
            case R.id.tv_news:
                if ("2".equals(selectedNotice.getType())) {
                    IntentUtils.putPageType(intent, 20);
                    IntentUtils.putUserId(intent, selectedNotice.getConcernUser().getUserId());
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                } else {
                    IntentUtils.putPageType(intent, 19);
                    IntentUtils.putDynamicId(intent, selectedNotice.getDynamic().getId());
                    mContext.startActivity(intent);
                }
                if (selectedView != null)
                    selectedView.setAlpha(1f);
                hideActionPanel();
                break;
            // Opens the reply bar focused on the edit text, with a hint naming the comment author,
            // and shows the keyboard; the action panel closes but the item stays dimmed until the
            // bar is closed or a reply is sent.
            case R.id.tv_comment:
                butoom_layout.setVisibility(View.VISIBLE);
                recomment.setFocusable(true);
                recomment.setFocusableInTouchMode(true);
                recomment.requestFocus();
                recomment.setHint("对" + selectedNotice.getCommentUser().getUserNickName() + "进行回复：");
                presenter.showKeyboard(recomment, mContext);
                hideActionPanel();
                break;
            // Drops the only stored image so the next reply goes without an attachment.
            case R.id.delete_image:
                selectedImageBytes.clear();// 清空所选图片的  图片数据
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            // Reply type follows the notice type: "7" gives "3", while "3" and every other type
            // give "2". For a type "7" notice the comment author and comment id are sent with type
            // "3".
            case R.id.comment_detail_add_btn:
                String type = "";
                // 根据通知类型决定回复类型
                if ("7".equals(selectedNotice.getType())) type = "3";
                else if ("3".equals(selectedNotice.getType())) type = "2";
                else type = "2";
                presenter.sendReply(type, selectedNotice.getCommentUser().getUserId(), selectedNotice.getComment().getId(),
                        recomment.getText().toString(), selectedImageBytes, selectedNotice.getComment().getId());
                // The bar and keyboard close right after the request is sent, before the result;
                // onReplyResult later clears the image and hint.
                if (butoom_layout.getVisibility() == View.VISIBLE) {
                    butoom_layout.setVisibility(View.GONE);
                    //                键盘隐藏
                    presenter.hideKeyboard(recomment, mContext);
                }
                if (selectedView != null)
                    selectedView.setAlpha(1f);
                break;
            // Taps closer than 1000 ms to the last accepted one are ignored, e.g. taps at 10 000
            // ms and 10 600 ms accept only the first; lastClickTime changes only on accepted taps.
            default:
//              防止快速重复点击
                if (System.currentTimeMillis() - lastClickTime >= 1000L) {
                    lastClickTime = System.currentTimeMillis();
                    // The item view must carry its adapter position under listview_tp_first_index;
                    // a missing tag would fail the unboxing cast.
                    int intPos = (int) view.getTag(R.id.listview_tp_first_index);
                    selectedNotice = (MineNoticeBean) adapter.getItem(intPos);
                    // Comment notices ("3" or "7") open the sliding action panel with the reply
                    // button shown and dim the tapped row to half opacity until one of the close
                    // paths restores it.
                    if ("3".equals(selectedNotice.getType()) || "7".equals(selectedNotice.getType())) {
//                        选中的是评论类通知
                        tv_comment.setVisibility(View.VISIBLE);
                        butoom_layout.setVisibility(View.GONE);
                        presenter.hideKeyboard(recomment, mContext);
                        ll_all.setVisibility(View.VISIBLE);
                        view_bg.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils
                                .loadAnimation(mContext,
                                        R.anim.imagetext_anim_top);
                        ll_all.startAnimation(animation);
//                        透明度
                        selectedView = view;
                        selectedView.setAlpha(0.5f);
                    } else {
                        tv_comment.setVisibility(View.GONE);
                        presenter.hideKeyboard(recomment, mContext);
                        if ("2".equals(selectedNotice.getType())) {
                            IntentUtils.putPageType(intent, 20);
                            IntentUtils.putUserId(intent, selectedNotice.getConcernUser().getUserId());
                            startActivity(intent);
                            IntentUtils.afterStart(getActivity());
                        } else {
                            IntentUtils.putPageType(intent, 19);
                            IntentUtils.putDynamicId(intent, selectedNotice.getDynamic().getId());
                            mContext.startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Hides the panel and its backdrop and plays the exit animation; it does not undim
     * selectedView, which each caller does itself.
     */
    private void hideActionPanel() {
        ll_all.setVisibility(View.GONE);
        view_bg.setVisibility(View.GONE);
        Animation animation = AnimationUtils
                .loadAnimation(mContext,
                        R.anim.imagetext_anim_bottom);
        ll_all.startAnimation(animation);
    }

    /**
     * 键盘回车监听
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only enter on key-up is consumed and acts; enter key-down and all other keys return
        // false and pass through. Empty text only shows a toast, and a send here leaves the bar
        // and keyboard open until the result arrives.
        boolean flag = false;
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            flag = true;
            String replyText = recomment.getText().toString();

            if (TextUtils.isEmpty(replyText)) {
                ToastUtils.showToast("请输入回复内容!");
            } else {
                // Starts at "2" and becomes "3" only for type "7", the same mapping as the send
                // button.
                String type = "2";
                if ("7".equals(selectedNotice.getType()))
                    type = "3";
                else if ("3".equals(selectedNotice.getType()))
                    type = "2";
                presenter.sendReply(type, selectedNotice.getCommentUser().getUserId(), selectedNotice.getComment().getId(),
                        replyText, selectedImageBytes, selectedNotice.getComment().getId());
            }
        }
        return flag;
    }

    /**
     * 清除所有的通知消息
     */
    public void clearNotices() {
        // Does nothing when the list is already empty; otherwise it empties the adapter and shows
        // the empty view.
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            ll_notada.setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * ----------------------图片选择
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Request codes matched in onActivityResult: pick 1, capture 2, crop 3.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 2;
    public static final int REQUEST_CROP_IMAGE = 3;
    private CameraHelper cameraHelper = null;

    /**
     * Used for the first camera permission request in showDialog.
     */
    private final int cameraPermissionRequestCode = 13;

    /**
     * Passed to the rationale request made after the camera permission is denied.
     */
    private final int storagePermissionRequestCode = 14;

    /**
     * 显示【选择图片方式】对话框
     */
    private void showDialog() {
        // When the camera permission is granted, the camera helper's picker dialog opens. When it
        // is denied, a rationale using need_permission_camera is shown; confirming opens the same
        // dialog and cancelling does nothing.
        PermissionHelper.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA},
                cameraPermissionRequestCode,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        cameraHelper.showDialog();// 显示dialog
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.requestPermissionsWithRationale(getActivity(),
                                getString(R.string.need_permission_camera),
                                new PermissionHelper.PermissionDeniedCallback() {
                                    @Override
                                    public void onConfirm() {
                                        cameraHelper.showDialog();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                },
                                storagePermissionRequestCode);
                    }
                });
    }

    /**
     * 所选图片的数据
     */
    private List<byte[]> selectedImageBytes = new ArrayList<>();


    /**
     * Decodes the file, recompresses it to JPEG and stores the bytes as the one attachment, then
     * shows a preview whose tap opens the full image from the original path. A missing file or an
     * undecodable image changes nothing; FileNotFoundException goes to the callers, which log it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCommentImage(final String path) throws FileNotFoundException {
        final File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (null != bitmap) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 60 on the 0 to 100 scale, so the bytes sent differ from the file on disk
                // even when it was already a JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                final byte[] imgBuffer = baos.toByteArray();
                // Clearing first keeps at most one image in the list, so a new pick replaces the
                // old one.
                selectedImageBytes.clear();
                selectedImageBytes.add(imgBuffer);

                commentImageLayout.setVisibility(View.VISIBLE);
                commentImage.setBackground(drawable);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is created on the first preview tap and reused afterwards,
                        // with its path set again on each tap.
                        if (imagePreviewDialog == null)
                            imagePreviewDialog = new ImagePreviewDialog2(getActivity());
                        try {
                            imagePreviewDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        imagePreviewDialog.show();
                    }
                });
            }
        }
    }

    private ImagePreviewDialog2 imagePreviewDialog;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.delete_image)
    ImageView deleteCommentImage;
    @BindView(R.id.comment_detail_add_iamge)
    public Button comment_detail_add_iamge;
    // -----留言信息的 输入信息与发送()
    @BindView(R.id.comment_detail_add_edit)
    public EditText recomment;
    // --- 发送回复评论内容信息
    @BindView(R.id.comment_detail_add_btn)
    public TextView comment_detail_add_btn;
    // 底部布局
    @BindView(R.id.butoom_layout)
    public LinearLayout butoom_layout;
    // 刷新与加载
    @BindView(R.id.PullToRefreshRecyclerView)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @BindView(R.id.swipe_target)
    public LoadRecyclerView mRecyclerView;
    @BindView(R.id.ll_all)
    public LinearLayout ll_all;
    @BindView(R.id.view_bg)
    public View view_bg;
    // 无数据界面信息
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.ll_notada)
    public LinearLayout ll_notada;

    /**
     * PermissionHelper sees every request code first. Any result other than OK only sets the
     * returned-from-activity flag. A pick resolves a file path from the returned content uri; a
     * crop uses the helper's image path when data is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.handleActivityResult(requestCode, getActivity());
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE://从系统相册获取图片
                    String path = ContentPathUtils.getPath(getActivity(), data.getData());
                    try {
                        showCommentImage(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    if (data != null) {
                        try {
                            showCommentImage(cameraHelper.getImagePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A thumbnail in the "data" extra goes to the camera helper's bitmap handling and
                // is not attached here; otherwise, with or without data, the helper's image path
                // is shown if tempImageFile exists, else a retry toast appears.
                case REQUEST_CAPTURE_IMAGE://相机拍摄
                    LoginManager.getInstance().setReturnedFromActivity(true);
                    if (data != null) {//获取相机返回的数据，并转换为Bitmap图片格式，这是缩略图
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = data.getParcelableExtra("data");
                            cameraHelper.handleBitmap(bitmap);
                        } else {
                            if (tempImageFile.exists()) {
                                try {
                                    String imagePath = cameraHelper.getImagePath();
                                    showCommentImage(imagePath);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showToast("获取图片失败，请重试");
                            }
                        }
                    } else {
                        if (tempImageFile.exists()) {
                            try {
                                String imagePath = cameraHelper.getImagePath();
                                showCommentImage(imagePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("获取图片失败，请重试");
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
     * Forwards results to PermissionHelper with the request codes used in showDialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
