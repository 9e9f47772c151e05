/*
 * Shows one dynamic as a list header above its paged comments, with an input bar at the bottom for
 * a new comment or a reply, optionally with one picked image. onCreate reads the dynamic id and
 * asks the presenter for the dynamic. onDynamicLoaded adds the header once and requests a page of
 * comments. onCommentsLoaded fills the adapter and uses the returned cursor to decide whether
 * load-more stays on. The reply fields, clickedPosition and imagePath are set by the long-press
 * dialog and the image picker, then read when the send button is pressed or a reply comes back.
 * onResume reloads the first page unless the screen is coming back from a shared-element
 * transition.
 */
package com.valralor.news.module.mood.mooddetail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.CommentImage;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.dialog.FkLoginDialog;
import com.valralor.news.dialog.GenderDialog;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.imagepicker.ImagePicker;
import com.valralor.news.module.mood.mooddetail.adapter.CommentClickHandler;
import com.valralor.news.module.mood.mooddetail.contract.MoodDetailPresenter;
import com.valralor.news.module.mood.mooddetail.contract.MoodDetailView;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.KeyboardHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.image.ImageLoader;
import com.valralor.news.view.swipe.SwipeBackDelegate;
import com.valralor.news.view.swipe.SwipeBackHelper;
import com.valralor.news.view.swipe.SwipeBackLayout;
import com.valralor.news.thirdparty.share.ShareManager;
import com.zhihu.matisse.Matisse;
import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：动态评论详情页
 */

public class MoodDetailActivity extends FragmentActivity implements View.OnClickListener,
        MoodDetailView, DynamicViewHelper.Callback, OnLoadMoreListener, SwipeBackDelegate {
    /**
     * Pull-to-refresh stays off; load-more is switched on only while the last page returned a
     * positive cursor.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Holds the dynamic header view followed by the top comments and the normal comments.
     */
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;//评论输入框布局
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.butoom_layout)
    RelativeLayout buttomLayout;
    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    /**
     * Visible only while an image is attached, that is while imagePath is non-empty.
     */
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.comment_image)
    SimpleDraweeView commentImage;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.rl_top)
    RelativeLayout rl_title;
    @BindView(R.id.iv_top_left)
    ImageView iv_back;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.replyers)
    TextView replyers;//评论对象
    /**
     * These four views come from the comment dialog in initCommentDialog, not from ButterKnife;
     * their listeners are set again on every long press so they act on the pressed comment.
     */
    LinearLayout replyLayout;
    TextView copyText;
    LinearLayout deleteLayout;
    TextView cancelText;
    public LoadingDialog loadingDialog;
    private ImagePreviewDialog imagePreviewDialog;//图片预览对话框
    private MultiTypeAdapter commentAdapter;
    /**
     * The most recent page response; it is replaced on every load.
     */
    private CommentListBean commentList;
    /**
     * Only "1" sends through sendComment; any other value, such as the "2" set by the reply
     * action, goes through replyComment with the three reply fields below.
     */
    private String replyType = "1";//评论类型，1：回复动态
    /**
     * Read only when replyType is not "1"; resetting replyType does not clear it.
     */
    private String replyParentId = "";
    private String replyToUserId = "";
    private String replyToCommentId = "";
    /**
     * Next page to request: reset to 1 for a full reload, and raised by one after each page that
     * reports a positive cursor.
     */
    private int pageNumber = 1;
    /**
     * Only checked for being greater than zero; the request uses pageNumber, not this value.
     */
    private int nextCursor = 0;//下一页
    private MoodDetailPresenter presenter;
    private DynamicViewHelper detailHelper;
    private DynamicBean dynamicBean;
    private String dynamicId;
    /**
     * Request codes for the camera permission request and for its rationale prompt.
     */
    private final int cameraRequestCode = 13, rationaleRequestCode = 14;
    /**
     * An empty string means no image; the value is passed unchanged to the send and reply calls.
     */
    private String imagePath = "";//评论的图片地址
    /**
     * Shown as the list footer when the first page has no comments.
     */
    private View commentFootView;//评论底部布局
    private SwipeBackHelper swipeHelper;
    private SwipeBackLayout swipeBackLayout;
    /**
     * onDynamicLoaded runs again after every send or failure, so this flag keeps the header from
     * being added twice.
     */
    private boolean headerAdded = false; //是否添加过头部
    private int position;
    private GenderDialog commentDialog;//评论删除框
    /**
     * Posts the delayed dynamic reload after a send or a failure.
     */
    private Handler handler = new Handler();
    private long lastRequestTime = 0;
    private boolean refreshOnResume = true; // 控制 onResume 刷新
    private ImagePreviewDialog2 imageDialog;
    private ShareManager shareHelper;
    /**
     * Index into commentAdapter.getItems(); onReplyAdded uses it to find the comment that gets the
     * new reply.
     */
    private int clickedPosition;//回复评论的position
    KeyboardHelper keyboardHelper;
    /**
     * Set in onActivityReenter and used once by the exit shared-element callback, which then
     * clears it.
     */
    private Bundle reenterExtras;//转场返回时携带的数据
    public ShareClickListener shareClickListener = new ShareClickListener();//转发点击
    /**
     * Read from the intent; it makes the first page scroll once to the comments.
     */
    private boolean needScrollToFirst = false; // 是否需要滚动到评论列表

    @Override
    public void setPresenter(Object o) {
        // The cast throws ClassCastException for anything but a MoodDetailPresenter.
        setPresenterImpl((MoodDetailPresenter) o);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.mood_detail_activity);
        // Views must be bound before the swipe, keyboard and adapter setup below touches them.
        ButterKnife.bind(this);
        swipeHelper = new SwipeBackHelper(this, this);
        // The helper has to run its onCreate before getSwipeBackLayout can return the layout.
        swipeHelper.onCreate();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        shareHelper = new ShareManager(this);
        // Created before loadDetail, which calls the presenter; presenter is assigned only through
        // setPresenter.
        new MoodDetailController(this);
        // The id is read before initViews because the comment click handler is built with it.
        dynamicId = IntentUtils.getDynamicId(getIntent());
        needScrollToFirst = IntentUtils.getNeedScrollToFirst(getIntent());
        initViews();
        loadDetail();
        // The loading dialog already exists because initViews creates it; it is hidden when the
        // dynamic or the comments arrive.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pads the title bar by the status bar height, measured against home_title_height.
        StatusBarUtils.adjustViewForStatusBar(this, rl_title, rl_title.getResources().getDimensionPixelSize(R.dimen.home_title_height), true);
        // 只在refreshOnResume为true时才刷新，避免转场动画导致的重复加载
        // The first load is left to the dynamic's response, so page one is requested only once.
        if (refreshOnResume && dynamicBean != null) {
            // With pageNumber back at 1, onCommentsLoaded clears the adapter instead of appending
            // a duplicate first page.
            pageNumber = 1;
            presenter.loadComments(dynamicId,1);
        }
        // 每次resume后重置标记
        refreshOnResume = true;
    }


    public MoodDetailActivity() {
        super();
    }

    private void initViews() {
        // Created only once, so showLoading and hideLoading always act on the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        tv_top_title.setText("动态详情");
        detailHelper = new DynamicViewHelper(this, shareClickListener,this);
        swipeToLoadLayout.setRefreshEnabled(false);
        // Load-more stays off until onCommentsLoaded sees a positive cursor.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // getCommentAdapter also registers the comment click handler.
        commentRecyclerview.setAdapter(getCommentAdapter());
        addImage.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        //设置评论底部view
        commentFootView = LayoutInflater.from(this).inflate(R.layout.comment_foot_view, null);
        // Builds the long-press dialog once; its actions are rebound on each long press.
        initCommentDialog();
        //键盘弹出监听
        keyboardHelper = new KeyboardHelper(buttomLayout);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int height) {
                //Keyboard is in display,   adjust the position of the chat View
                buttomLayout.scrollTo(0, height - PhoneValidator.getBarHeight(MoodDetailActivity.this));
            }

            @Override
            public void onKeyboardHide() {
                //Keyboard is hide,restore the position of the chat View
                buttomLayout.scrollTo(0, 0);
            }
        });

        // When a preview screen returns, maps the shared name "img" to the view that matches the
        // returned image, so the return transition lands on the right view.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                if (reenterExtras != null) {
                    int statePosition = reenterExtras.getInt("STATE_POSITION", 0);
                    int listPosition = reenterExtras.getInt("LIST_POSITION", 0);
                    String imageType = reenterExtras.getString("EXTRA_IMAGE_TYPE", "");
                    // Removing the default mapping means the map stays empty when the row at
                    // listPosition is not laid out; the view's position is then not used for the
                    // return.
                    sharedElements.clear();
                    // The laid-out check uses listPosition for all three image types, including
                    // the header images.
                    if (commentRecyclerview.getLayoutManager().findViewByPosition(listPosition) != null) {
                        switch (imageType) {
                            case "1": //评论列表中的图片
                                View view = commentRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.comment_image);
                                view.setVisibility(View.VISIBLE);
                                if (view instanceof SimpleDraweeView) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", view);
                                break;

                            case "c1": //动态单图
                                // "c1" is the dynamic's single image inside the header.
                                view = detailHelper.getSingleImageView();
                                view.setVisibility(View.VISIBLE);
                                if (view instanceof SimpleDraweeView) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", view);
                                break;
                            case "c9": //动态多图布局
                                // "c9" picks the child at statePosition inside the header's
                                // multi-image layout.
                                view = detailHelper.getMultiImageLayout().getChildAt(statePosition);
                                if (view instanceof SimpleDraweeView) {
                                    view.setVisibility(View.VISIBLE);
                                }
                                sharedElements.put("img", view);
                                break;
                            default:
                                break;
                        }
                    }
                    // Cleared so a later exit, such as leaving the page, does not reuse stale
                    // positions.
                    reenterExtras = null;
                }
            }
        });


    }


    //初始化评论删除框
    private void initCommentDialog() {
        // Full-screen dialog with reply, copy, delete and cancel actions for a long-pressed
        // comment.
        commentDialog = new GenderDialog(this, R.style.fn_fullsreen_dialog_tra);
        commentDialog.setContentView(R.layout.comment_dialog);
        commentDialog.setWindowParts(getWindowManager(), getWindow(), null, null);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
        replyLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) commentDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) commentDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) commentDialog.findViewById(R.id.comment_dialog_cancel);
    }


    private void loadDetail() {
        presenter.loadDynamic(dynamicId);
    }


    /**
     * The adapter is created only once, but each call registers a new CommentClickHandler;
     * initViews calls this once.
     */
    public MultiTypeAdapter getCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new MultiTypeAdapter(this);
        }
        setupAdapterListener(commentAdapter);
        return commentAdapter;
    }

    private void setupAdapterListener(MultiTypeAdapter adapter) {
        // The handler gets dynamicId, so dynamicId must be read before this runs.
        adapter.register(new CommentClickHandler(dynamicId, this, new CommentClickHandler.CommentActionListener() {
            @Override
            public void onCommentClick(final CommentBean comment, int position) {
                //非本人的评论跳转到回复列表页面
                if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                    addEdit.setText("");
                    clickedPosition = position;
                    replyType = "1";
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                } else {
                    // Another user's comment opens the generic activity with page type 25, the
                    // comment id and the comment itself.
                    Intent intent = new Intent(MoodDetailActivity.this, Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 25);
                    IntentUtils.putCommentId(intent, comment.getId());
                    IntentUtils.putComment(intent, comment);
                    startActivity(intent);
                    IntentUtils.afterStart(MoodDetailActivity.this);
                }
            }

            @Override
            public void onImageClick(CommentImage image) {
                showImagePreview(image);
            }

            @Override
            public void onCommentLongClick(final CommentBean comment, final int position) {
                // A user who is not logged in, or who is logged in without a bound mobile number,
                // only gets the login dialog.
                if (!LoginManager.getInstance().isLogin()) {
                    new FkLoginDialog(MoodDetailActivity.this).show();
                    return;
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                        //未绑定手机号时弹出登录框
                        new FkLoginDialog(MoodDetailActivity.this).show();
                        return;
                    }
                }
                //评论点击长按事件
                if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                    // Only the comment's author sees delete.
                    deleteLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            presenter.deleteComment(comment.getId());
                            // The count drops locally as soon as the delete request is sent,
                            // without waiting for the result.
                            dynamicBean.setCommentCount(dynamicBean.getCommentCount() - 1);
                            detailHelper.updateCommentCount(dynamicBean.getCommentCount());
                        }
                    });
                } else {
                    // Clearing the listener stops a delete bound for an earlier comment from
                    // firing.
                    deleteLayout.setVisibility(View.GONE);
                    deleteLayout.setOnClickListener(null);
                }

                // Reply: the next send goes to this comment (its id as parent and target, its author as
                // the one replied to) and onReplyAdded adds the answer under it.
                replyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                        clickedPosition = position;
                        replyType = "2";
                        replyParentId = comment.getId();
                        replyToCommentId = comment.getId();
                        replyToUserId = comment.getAuthor().getUserId();
                        replyers.setVisibility(View.VISIBLE);
                        replyers.setText("回复 " + comment.getAuthor().getUserNickName() + "：");
                    }
                });

                // Copies the comment text to the clipboard and confirms with a toast.
                copyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        myClipboard.setText(comment.getContent());
                        ToastUtils.showToast(getString(R.string.comment_copy_success));
                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentDialog.isShowing()) {
                            commentDialog.dismiss();
                        }
                    }
                });

                // 显示删除框
                commentDialog.show();
            }
        }));

    }


    @Override
    protected void onPostCreate( @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The swipe-back helper needs this post-create hook to finish attaching its layout.
        swipeHelper.onPostCreate();
    }


    //获取侧滑返回布局
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeEnabled(boolean isGestureEnable) {
        getSwipeBackLayout().setEnableGesture(isGestureEnable);
    }

    @Override
    public void scrollToFinish() {
        getSwipeBackLayout().scrollToFinish();
    }

    public void setPresenterImpl(MoodDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDynamicLoaded(DynamicBean data) {
        // The loading dialog is hidden even when data is null, and nothing else happens in that
        // case.
        hideLoading();
        if (null != data) {
            dynamicBean = data;
            // A code of 4020 closes the page instead of showing the dynamic.
            if (data.getCode() == 4020) {
                finish();
                IntentUtils.afterFinish(this);
                return;
            }
            if (dynamicBean != null) {
                if (!headerAdded) {
                    // The header view is built only once; later loads just rebind it below.
                    commentAdapter.addHeaderView(detailHelper.createHeaderView(data));
                    headerAdded = true;
                }
                detailHelper.bindDynamic(data);
                // After onCommentSent or onCommentFailed has set pageNumber to 1, this reload
                // brings back the first comment page.
                presenter.loadComments(dynamicId, pageNumber);
            }
        }
    }


    @Override
    public void onCommentsLoaded(CommentListBean data) {
        hideLoading();
        swipeToLoadLayout.setLoadingMore(false);
        // The empty-list footer is removed on every load and added back only for an empty first
        // page.
        commentAdapter.clearFooterViews();
        this.commentList = data;
        if (pageNumber == 1) {
            commentAdapter.clear();
            //仅在第一页加载时初始化，且lists的数据和状态不能改变
            if (commentList.getData().size() == 0) {
                commentAdapter.addFooterView(commentFootView);
            }
            if (commentList.getTops() != null && commentList.getTops().size() != 0) {
                commentList.getTops().get(0).setTitletype(1);
                commentAdapter.addAll(commentList.getTops());
            }

            if (commentList.getData() != null && commentList.getData().size() != 0) {
                commentList.getData().get(0).setTitletype(2);
            }
            if(needScrollToFirst){
                // Runs once for the first page, then the flag is cleared so later reloads keep
                // their scroll position.
                commentRecyclerview.getLayoutManager().scrollToPosition(1);
                needScrollToFirst = false;
            }
        }
        // On later pages the rows are appended after the ones already shown.
        commentAdapter.addAll(commentList.getData());
        commentAdapter.notifyDataSetChanged();
        nextCursor = data.getNextCursor();
        // pageNumber is raised only when more pages exist, so onLoadMore asks for the page after
        // the last one loaded.
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            pageNumber++;
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }


    @Override
    public void onCommentSent() {
        // 评论成功后，延迟刷新动态数据
        pageNumber = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        // 立即更新评论数（前端显示+1）
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        detailHelper.updateCommentCount(dynamicBean.getCommentCount());
        // 延迟1秒再刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check guards the delayed task if presenter is null.
                if (presenter != null) {
                    presenter.loadDynamic(dynamicId);
                }
            }
        }, 1000);
    }

    @Override
    public void onReplyAdded(Reply reply) {
        ((CommentBean) commentAdapter.getItems().get(clickedPosition)).getReplys().getData().add(reply);
        commentAdapter.notifyDataSetChanged();
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        // The next send goes back to being a plain comment on the dynamic.
        replyType = "1";
        commentImageLayout.setVisibility(View.GONE);
        // 立即更新评论数（回复也算评论+1）
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        detailHelper.updateCommentCount(dynamicBean.getCommentCount());
    }

    @Override
    public void onCommentFailed() {
        // Resets the input as a successful send does, but leaves the count alone; the delayed
        // reload shows the server's state.
        pageNumber =1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        // 评论失败时也延迟刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadDynamic(dynamicId);
                }
            }
        }, 1000);
    }


    @Override
    public void onRetry() {
        showLoading();
    }

    @Override
    public void hideLoadingOnError() {
        hideLoading();
        // Also stops the load-more spinner if a page request failed.
        swipeToLoadLayout.setLoadingMore(false);
    }


    @Override
    public void onLoadMore() {
        // pageNumber has already been raised by onCommentsLoaded, so this asks for the next page.
        presenter.loadComments(dynamicId, pageNumber);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Picking an image starts with the camera permission request.
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.comment_detail_add_btn:
                // Sending needs a login and a bound mobile number, as the long press does;
                // otherwise only the login dialog shows.
                if (!LoginManager.getInstance().isLogin()) {
                    new FkLoginDialog(this).show();
                    return;
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                        //未绑定手机号时弹出登录框
                        new FkLoginDialog(MoodDetailActivity.this).show();
                        return;
                    }
                }
                // The text is sent as typed, empty or not; the presenter decides what to do with
                // it.
                String content = addEdit.getText().toString();
                if (TextUtils.equals(replyType, "1")) {
                    presenter.sendComment(dynamicId, content, imagePath);
                } else {
                    presenter.replyComment(replyType, replyParentId, replyToUserId, content, imagePath, replyToCommentId);
                }
                break;
            // Drops the attachment so the next send carries an empty image path.
            case R.id.delete_image:
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_top_left:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.removeListener();
        }
        // The event carries dynamicBean, which is still null if the dynamic never loaded.
        EventBus.getDefault().post(new MessageEvent("EVENT_MOOD_DYNAMIC", 0, dynamicBean));
        EventBus.getDefault().post(new MessageEvent("EVENT_MOOD_DYNAMIC", 0, dynamicBean));
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the permission helper first, whatever the request code.
        PermissionHelper.handleActivityResult(requestCode, this);
        // Only request code 23 with RESULT_OK is read as a picker result, and only its first path
        // is used.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<String> photoPaths = Matisse.E(data);
            if (photoPaths != null && photoPaths.size() > 0 && !TextUtils.isEmpty(photoPaths.get(0))) {
                try {
                    loadSelectedImage(photoPaths.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadSelectedImage(final String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists()) {
            FileInputStream is = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                imagePath = path;
                commentImageLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadFile(commentImage, 0, path);
                // Tapping the thumbnail opens a preview of the same file in a dialog that is
                // created on first use.
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageDialog == null) {
                            imageDialog = new ImagePreviewDialog2(MoodDetailActivity.this);
                        }
                        try {
                            imageDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        imageDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to the helper so the callbacks from showDialog can run.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }


    public void showLoading() {
        // Checking isShowing keeps repeated calls from showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示图片预览对话框
     *
     * @param image
     */
    public void showImagePreview(CommentImage image) {
        // Uses the large image and its size when it has a URL, otherwise the base image and its
        // size; the preview always gets one photo and starts at index 0.
        ArrayList<FkPhotosBean> photos = new ArrayList<FkPhotosBean>();
        FkPhotosBean bean1 = new FkPhotosBean();
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            bean1.setImage(image.getUrl());
            bean1.setW(image.getGeo().getWidth());
            bean1.setH(image.getGeo().getHeight());
        } else {
            bean1.setImage(image.getLarge().getUrl());
            bean1.setW(image.getLarge().getGeo().getWidth());
            bean1.setH(image.getLarge().getGeo().getHeight());
        }
        photos.add(bean1);
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(this);
        }
        imagePreviewDialog.setPhotos(photos);
        imagePreviewDialog.setIndex(0);//设置初始默认值
        imagePreviewDialog.show();
    }

    @Override
    public void clearInput() {
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        addEdit.setText("");
        replyType = "1";
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // 当从图片预览页返回时，不应该刷新页面，避免重复加载界面
        refreshOnResume = false;
        // The extras hold the list position, the image index and the image type that the exit
        // shared-element callback reads.
        reenterExtras = data.getExtras();
        // Resumes the enter transition once the returning view can be mapped.
        android.support.v4.app.ActivityCompat.startPostponedEnterTransition(this);
    }



    private void showDialog() {
        // When the camera permission is granted, the image picker opens for one image; when it is
        // denied, a rationale is shown whose confirm and cancel actions do nothing here.
        PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                cameraRequestCode,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImagePicker.pickImage(MoodDetailActivity.this, 1);
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.requestPermissionsWithRationale(
                                MoodDetailActivity.this,
                                getString(R.string.need_permission_camera),
                                new PermissionHelper.RationaleCallback() {
                                    @Override
                                    public void onConfirm() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                },
                                rationaleRequestCode
                        );
                    }
                }
        );
    }

    /**
     * Reads the DynamicBean from the clicked view's tag and shares it only when it has a share
     * config.
     */
    private class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DynamicBean bean = (DynamicBean) v.getTag();
            if (bean != null && bean.getShareConfig() != null) {
                shareHelper.share(bean.getShareConfig(), bean.getId());
            }

        }
    }


}
