/*
 * Shows the comment list for one dynamic in a portrait activity and lets the user post a comment
 * with an optional attached image, copy or delete comments, or open replies. onCreate binds the
 * views, installs the presenter, reads the dynamic id from the intent and asks for the detail.
 * showDetail stores the DynamicBean and only then requests comment page 1; showComments fills the
 * adapter and advances page while more pages exist. The fields page, replyType, imagePath and
 * dynamicBean are shared by click handlers, presenter callbacks and onResume. On destroy it posts
 * an EVENT_DYNAMIC message carrying position and the current dynamicBean.
 */
package com.valralor.news.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.CommentImage;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.dialog.FkLoginDialog;
import com.valralor.news.dialog.GenderDialog;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.event.MessageEvent2;
import com.valralor.news.module.comment.CommentContract;
import com.valralor.news.module.comment.CommentPresenterImpl;
import com.valralor.news.module.comment.item.CommentItemPresenter;
import com.valralor.news.module.comment.item.view.CommentItemView;
import com.valralor.news.module.imagepicker.ImagePicker;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.KeyboardHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.image.ImageLoader;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both the comment presenter and the item presenter and as the load-more
 * listener, so presenter results and list events arrive in the methods below.
 */
public class CommentActivity extends FragmentActivity implements View.OnClickListener, CommentContract.CommentView, CommentItemView, OnLoadMoreListener {
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.butoom_layout)
    RelativeLayout buttomLayout;
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.comment_image)
    SimpleDraweeView commentImage;
    @BindView(R.id.rl_main)
    public RelativeLayout rl_main;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.ll)
    public RelativeLayout ll;
    @BindView(R.id.rl_top)
    public RelativeLayout rl_top;
    @BindView(R.id.iv_cancel)
    public ImageView iv_cancel;

    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;

    /**
     * Child views of the long-press dialog, looked up in initReplyDialog; they stay null until
     * initViews has run.
     */
    LinearLayout replyLayout;
    TextView copyText;
    LinearLayout deleteLayout;
    TextView cancelText;
    /**
     * Added as the only footer when page 1 comes back with no comments, and removed at the start
     * of every showComments call.
     */
    private View footerView;

    private GenderDialog replyDialog;
    /**
     * 动态数据
     **/
    private DynamicBean dynamicBean;
    private CommentContract.CommentPresenter presenter;
    private MultiTypeAdapter commentAdapter;
    private CommentListBean commentList;
    /**
     * Adapter index of the user's own comment last tapped; onReplyAdded appends the new reply to
     * the item at this index.
     */
    private int replyPosition;
    /**
     * One-shot flag set by setScrollToTop; the next page-1 load scrolls to position 1 and clears
     * it.
     */
    private boolean needScrollTop = false;
    // 回复/评论的标记
    private String replyType = "1";
    public LoadingDialog loadingDialog;
    /**
     * 动态Id
     */
    private String dynamicId;
    /**
     * Set from outside through setPosition and only sent back in the EventBus message posted from
     * onDestroy.
     */
    private int position;

    /**
     * 回复别人的评论，用来传参
     **/
    private String replyToUserId = "";
    /**
     * Passed with replyToUserId to presenter.sendReply whenever replyType is not "1".
     */
    private String replyToCommentId = "";
    private String replyToContent = "";

    /**
     * 分页参数
     **/
    private int page = 1;
    private int nextCursor = 0;

    KeyboardHelper keyboardHelper;

    /**
     * Extras from the activity being returned from, stored by onActivityReenter and read once by
     * the exit shared-element callback.
     */
    private Bundle savedArgs;

    /**
     * 相机权限请求
     */
    private final int requestCodeCamera = 13;
    /**
     * Request code handed to the rationale request when the camera permission is denied;
     * requestCodeCamera is used for the first request.
     */
    private final int requestCodePermission = 14;
    /**
     * Empty means no image is attached; loadImageFromPath sets it and delete, send and reset clear
     * it, and ImagePicker.readImage receives it when a comment or reply is sent.
     */
    private String imagePath = "";

    /**
     * Created with the activity on the main thread and used to delay the detail reload by one
     * second after a send or delete.
     */
    private Handler handler = new Handler();

    /**
     * Playback offset copied onto the media of a dynamic whose type is "5" when the detail
     * arrives, so setSeekPosition must be called before showDetail.
     */
    private long seekPosition = 0;

    public void attachPresenter(Object o) {
        // Throws ClassCastException if the object is not a CommentContract.CommentPresenter.
        setPresenter((CommentContract.CommentPresenter) o);
    }


    /**
     * Start and end points of the current touch on rl_main, used for the swipe-down-to-close
     * gesture.
     */
    float downX, downY, upX, upY;
    private ImagePreviewDialog photoPreviewDialog;
    private ImagePreviewDialog2 imageSaveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The dialog must exist before showLoadingDialog below; both show and hide do nothing
        // while it is null.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_comment_dialog);
        // Binding must come before initViews and any presenter callback, since all of them touch
        // the bound views.
        ButterKnife.bind(this);
        setPresenter(new CommentPresenterImpl(this));
        // Read before initViews because bindAdapterListeners passes dynamicId to the
        // CommentItemPresenter it registers.
        dynamicId = IntentUtils.getDynamicId(getIntent());
        showLoadingDialog();
        initViews();
        loadComments();
        // The subscriber is sticky, so a close message posted before registration is still
        // delivered here.
        EventBus.getDefault().register(this);
        // Closes the screen on a downward drag longer than 25 pixels: a down at y=100 and up at
        // y=130 gives 30 and finishes, while an up at y=120 gives 20 and does nothing; upward
        // drags fall into the empty branch.
        rl_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Starting the end point at the start point makes a tap with no MOVE event
                        // a zero drag, so it never closes the screen.
                        upX = downX;
                        upY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        upX = event.getX();
                        upY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if ((upY - downY) > 0 && Math.abs(upY - downY) > 25) {
                            finish();
                            overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                        } else if ((upY - downY) < 0 && Math.abs(upY - downY) > 25) {

                        }
                        break;
                }
                // Returning true keeps this listener receiving the MOVE and UP events of the
                // gesture.
                return true;
            }
        });
    }

    private void initViews() {
        // Load-more stays off until showComments sees a positive nextCursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerview.setAdapter(getCommentAdapter());
        addImage.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
        // Inflated without a parent so it can be added to and removed from the adapter as a
        // footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.comment_foot_view, null);
        initReplyDialog();
        //设置弹起时滚动事件,不用时去掉监听
        keyboardHelper = new KeyboardHelper(buttomLayout);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int distanceToBottom) {
                // Lifts the bottom input bar by the keyboard distance minus the bar height so the
                // edit box stays above the keyboard; hiding scrolls it back to zero.
                buttomLayout.scrollTo(0, distanceToBottom - PhoneValidator.getBarHeight(CommentActivity.this));
            }

            @Override
            public void onKeyboardHide() {
                buttomLayout.scrollTo(0, 0);
            }
        });
        // When returning from an image viewer, maps the name "img" to the comment_image view in
        // the list row at LIST_POSITION so the transition lands on that picture.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                if (savedArgs != null) {
                    int currentPosition = savedArgs
                            .getInt("STATE_POSITION", 0);
                    int listPosition = savedArgs
                            .getInt("LIST_POSITION", 0);
                    String imageType = savedArgs.getString("EXTRA_IMAGE_TYPE", "");
                    // Clearing first means that if the row is off screen, or the image type is not
                    // "1", no shared element is used at all.
                    sharedElements.clear();
                    //在里面设置返回的view
                    if (commentRecyclerview.getLayoutManager().findViewByPosition(listPosition) != null)
                        switch (imageType) {
                            case "1":
                                View view1 = commentRecyclerview.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.comment_image);
                                view1.setVisibility(View.VISIBLE);
                                if (view1 instanceof SimpleDraweeView)
                                    view1.setVisibility(View.VISIBLE);
                                sharedElements.put("img", view1);
                                break;
                        }
                    // Cleared so the saved mapping applies to one return only; later calls leave
                    // the default mapping untouched.
                    savedArgs = null;

                }

            }
        });
    }

    private void loadComments() {
        // Only the detail is requested here; showDetail asks for the first comment page once the
        // dynamic is known.
        presenter.loadDetail(dynamicId);
    }

    @Override
    @OnClick({R.id.iv_cancel, R.id.ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.comment_detail_add_btn:
                //评论
                if (!LoginManager.getInstance().isLogin()) {
                    new FkLoginDialog(this).show();
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    new FkLoginDialog(this).show();
                } else {
                    String content = addEdit.getText().toString();

                    if (TextUtils.equals(replyType, "1")) {
                        // readImage gets an empty path when no image is attached.
                        presenter.sendComment(dynamicId, content, ImagePicker.readImage(imagePath));
                    } else {
                        presenter.sendReply(replyType, replyToUserId, replyToCommentId, content, ImagePicker.readImage(imagePath), replyToContent);
                    }
                }
                break;
            case R.id.delete_image:
                // Removes only the attached image; the typed text stays.
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_cancel:
            case R.id.ll:
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
        }

    }


    public void setPresenter(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiTypeAdapter getCommentAdapter() {
        // Created on the first call; initViews makes the one call that sets it on the
        // RecyclerView.
        if (commentAdapter == null) {
            commentAdapter = new MultiTypeAdapter(this);
        }
        bindAdapterListeners(commentAdapter);
        return commentAdapter;
    }

    private void bindAdapterListeners(MultiTypeAdapter adapter) {
        adapter.register(new CommentItemPresenter(dynamicId, this, new CommentItemPresenter.CommentItemListener() {
            @Override
            public void onCommentClick(CommentBean commentBean, int position) {
                // Tapping the user's own comment resets the input to new-comment mode and records
                // its index; tapping anyone else's comment opens ReplyActivity with its id and
                // bean.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), commentBean.getAuthor().getUserId())) {
                    //本人的评论
                    addEdit.setText("");
                    replyPosition = position;
                    replyType = "1";
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    imagePath = "";
                    commentImageLayout.setVisibility(View.GONE);
                } else {
                    //回复别人的评论
                    Intent intent = new Intent(CommentActivity.this, ReplyActivity.class);
                    IntentUtils.putCommentId(intent, commentBean.getId());
                    IntentUtils.putComment(intent, commentBean);
                    startActivity(intent);
                }
            }

            @Override
            public void onImageClick(CommentImage commentImage) {
                showImagePreview(commentImage);
            }

            @Override
            public void onCommentLongClick(final CommentBean comment, int position) {
                // Long press needs login and a mobile number, then opens the shared dialog with
                // copy, cancel and, for the user's own comment only, delete.
                if (!LoginManager.getInstance().isLogin()) {
                    new FkLoginDialog(CommentActivity.this).show();
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    new FkLoginDialog(CommentActivity.this).show();
                } else {
                    if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (replyDialog.isShowing()) {
                                    replyDialog.dismiss();
                                }
                                // Deletes on the server, schedules a reload of the detail and page
                                // 1, and lowers the cached count at once so the value posted on
                                // destroy is current.
                                presenter.deleteComment(comment.getId());
                                onCommentRefresh();
                                dynamicBean.setCommentCount(dynamicBean.getCommentCount() - 1);
                            }
                        });
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                        // The dialog views are reused, so the listener must be removed or a delete
                        // handler from an earlier own-comment press would stay armed for this
                        // comment.
                        deleteLayout.setOnClickListener(null);
                    }
                    // Copy and cancel listeners are replaced on each press because they capture
                    // the comment that was pressed.
                    copyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (replyDialog.isShowing()) {
                                replyDialog.dismiss();
                            }
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(comment.getContent());
                            ToastUtils.showToast(getString(R.string.comment_copy_success));
                        }
                    });
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (replyDialog.isShowing()) {
                                replyDialog.dismiss();
                            }
                        }
                    });
                    replyDialog.show();
                }
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the detail has loaded, every resume resets page and reloads page 1; the first load
        // is left to the detail response so page one is requested only once.
        if (dynamicBean != null) {
            page = 1;
            presenter.loadComments(dynamicId, page);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initReplyDialog() {
        replyDialog = new GenderDialog(this, R.style.fn_fullsreen_dialog_tra);
        // The content view must be set before the findViewById calls below, which look up views in
        // the comment_dialog layout.
        replyDialog.setContentView(R.layout.comment_dialog);
        replyDialog.setWindowParts(this.getWindowManager(), this.getWindow(), null, null);
        replyDialog.setCancelable(true);
        replyDialog.setCanceledOnTouchOutside(true);
        replyLayout = (LinearLayout) replyDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) replyDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) replyDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) replyDialog.findViewById(R.id.comment_dialog_cancel);
    }

    private void showDialog() {
        // 开启相机的权限
        PermissionHelper.requestPermissions(CommentActivity.this, new String[]{Manifest.permission.CAMERA},
                requestCodeCamera, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ImagePicker.pickImage(CommentActivity.this, 1);
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.requestPermissionsWithRationale(CommentActivity.this, getString(R.string.need_permission_camera), new PermissionHelper.RationaleCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, requestCodePermission);
                    }
                });
    }


    @Override
    public void showDetail(DynamicDetail dynamicDetailBean) {
        hideLoadingDialog();
        if (dynamicDetailBean != null) {
            // Code 4020 finishes the activity, but the method does not return, so the lines below
            // still run.
            if (dynamicDetailBean.getCode() == 4020) {
                finish();
                IntentUtils.afterFinish(this);
            }
            // A non-null dynamicBean also turns on the page-1 reload in onResume.
            dynamicBean = dynamicDetailBean.getDynamicDetail();
            if (dynamicBean != null && TextUtils.equals(dynamicBean.getType(), "5"))
                dynamicDetailBean.getDynamicDetail().getDynamicInfo().getMedia().setSeekToLong(seekPosition);
            if (dynamicBean != null) {
                // page is 1 here on the first load and after onCommentSent or onCommentRefresh
                // reset it.
                presenter.loadComments(dynamicId, page);
            }
        }
    }

    @Override
    public void showComments(CommentListBean commentListBean) {
        hideLoadingDialog();
        swipeToLoadLayout.setLoadingMore(false);
        // Removing footers on every call leaves the empty-list footer only while page 1 is empty.
        commentAdapter.clearFooterViews();
        commentList = commentListBean;
        if (page == 1) {
            commentAdapter.clear();
            // A null or empty data list on page 1 shows the empty-list footer.
            if (commentList.getData() == null || commentList.getData().size() == 0) {
                commentAdapter.addFooterView(footerView);
            }
            // 添加置顶评论
            if (commentList.getTops() != null && commentList.getTops().size() != 0) {
                commentList.getTops().get(0).setTitletype(1);
                commentAdapter.addAll(commentList.getTops());
            }
            if (commentList.getData() != null && commentList.getData().size() != 0) {
                // Set before the data is added below, so the mark is in place when the adapter
                // renders.
                commentList.getData().get(0).setTitletype(2);
            }
            commentRecyclerview.scrollToPosition(0);
            // Runs after the jump to 0, so the list ends just past the first item.
            if (needScrollTop) {
                commentRecyclerview.getLayoutManager().scrollToPosition(1);
                needScrollTop = false;
            }
        }
        if (commentList.getData() != null) {
            commentAdapter.addAll(commentList.getData());
        }
        commentAdapter.notifyDataSetChanged();
        nextCursor = commentListBean.getNextCursor();
        // Only the sign of nextCursor matters here: positive means another page exists.
        if (nextCursor > 0) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            page = page + 1;
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onCommentSent() {
        // Resets to page 1 because the delayed detail reload requests comments with the current
        // page.
        page = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        // dynamicBean is non-null only after showDetail received a detail with a dynamic in it.
        if (dynamicBean != null) {
            dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
        }

        // The one-second delay comes before the detail reload, which in turn reloads page 1 of the
        // comments through showDetail.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadDetail(dynamicId);
                }
            }
        }, 1000);
    }

    @Override
    public void onReplyAdded(Reply reply) {
        ((CommentBean) commentAdapter.getItems().get(replyPosition)).getReplys().getData().add(reply);
        commentAdapter.notifyDataSetChanged();
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath = "";
        replyType = "1";
        commentImageLayout.setVisibility(View.GONE);
        dynamicBean.setCommentCount(dynamicBean.getCommentCount() + 1);
    }

    public void onCommentRefresh() {
        // Same reset and delayed reload as onCommentSent, but without changing the comment count;
        // the delete handler adjusts that itself.
        page = 1;
        addEdit.setText("");
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadDetail(dynamicId);
                }
            }
        }, 1000);
    }

    public void onShowLoading() {
        showLoadingDialog();
    }

    public void onHideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        onShowLoading();
    }

    @Override
    public void onLoadFailed() {
        // Only hides the loading dialog; the list shown stays as it was.
        onHideLoading();
    }

    @Override
    public void onLoadMore() {
        // Requests the page that showComments has already advanced to.
        presenter.loadComments(dynamicId, page);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The EventBus message below is posted before this activity unregisters, carrying the
        // count changes made on this screen.
        if (keyboardHelper != null)
            keyboardHelper.removeListener();
        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", position, dynamicBean));
        EventBus.getDefault().unregister(this);
        if (swipeToLoadLayout != null)
            swipeToLoadLayout.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PermissionHelper first, whatever its request code.
        PermissionHelper.handleActivityResult(requestCode, CommentActivity.this);
        // Only request code 23 with RESULT_OK is treated as an image pick, and only the first
        // returned path is used.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            if (list != null && list.size() > 0) {
                if (!TextUtils.isEmpty(list.get(0))) {
                    try {
                        loadImageFromPath(list.get(0));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadImageFromPath(final String path) throws FileNotFoundException {
        File file = new File(path);
        // A missing file changes nothing; the image is attached only when the file decodes to a
        // bitmap.
        if (file.exists()) {

            FileInputStream fis = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                // Attaching means recording the path for the next send, showing the preview and
                // making a tap open the preview dialog, which is created once and reused.
                imagePath = path;
                commentImageLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadFile(commentImage, 0, path);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageSaveDialog == null) {
                            imageSaveDialog = new ImagePreviewDialog2(CommentActivity.this);
                        }
                        try {
                            imageSaveDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        imageSaveDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so PermissionHelper can run the granted or denied callback given in
        // showDialog.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    public void showImagePreview(CommentImage url) {
        ArrayList<FkPhotosBean> list = new ArrayList<>();
        FkPhotosBean image = new FkPhotosBean();
        // The large version is used whenever its URL is not empty; otherwise the base URL and size
        // are used.
        if (TextUtils.isEmpty(url.getLarge().getUrl())) {
            image.setImage(url.getUrl());
            image.setW(url.getGeo().getWidth());
            image.setH(url.getGeo().getHeight());
        } else {
            image.setImage(url.getLarge().getUrl());
            image.setW(url.getLarge().getGeo().getWidth());
            image.setH(url.getLarge().getGeo().getHeight());
        }
        list.add(image);
        if (photoPreviewDialog == null) {
            photoPreviewDialog = new ImagePreviewDialog(this);
        }
        // The dialog is created once and reused, showing a single photo at index 0.
        photoPreviewDialog.setPhotos(list);
        photoPreviewDialog.setIndex(0);
        photoPreviewDialog.show();
    }


    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setScrollToTop(boolean scrollToTop) {
        // Takes effect on the next page-1 load in showComments.
        this.needScrollTop = scrollToTop;
    }

    /**
     * 清空输入框
     */
    @Override
    public void resetInput() {
        imagePath = "";
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);
        addEdit.setText("");
        // Also returns to new-comment mode.
        replyType = "1";
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Saved for the exit shared-element callback, which reads it once when the transition maps
        // its views.
        savedArgs = data.getExtras();
        ActivityCompat.startPostponedEnterTransition(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void showLoadingDialog() {
        // The guards make repeated show or hide calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCommentMessagEvent(MessageEvent2 message) {
        switch (message.msg) {
            case "EVENT_CLOSE_COMMENT_DIALOG":
                finish();
                break;
        }
    }
}
