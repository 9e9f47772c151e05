/*
 * Shows one top-level comment with its replies and lets the user post, copy or delete replies.
 * onCreate reads the comment, source and message flag from the intent, shows a loading dialog, and
 * builds the list with a header view and a reply item adapter. It then asks the presenter for the
 * first page of replies and for the full comment, and the presenter answers through
 * setReplyDetails and onCommentLoaded. The fields replyType, replyToUserId, replyTargetId and
 * imagePath hold the pending reply draft: header taps, reply taps, loadImage and the delete-image
 * control set them, and the send button reads them. A downward drag on the root layout, or the
 * cancel controls, posts a close event and finishes the screen with a slide animation.
 */
package com.valralor.news.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.comment.ReplyDetailList;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.dialog.FkLoginDialog;
import com.valralor.news.dialog.GenderDialog;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.event.MessageEvent2;
import com.valralor.news.module.comment.adapter.ReplyItemAdapter;
import com.valralor.news.module.comment.replydetail.CommentHeaderView;
import com.valralor.news.module.comment.replydetail.ReplyPresenterImpl;
import com.valralor.news.module.comment.replydetail.contract.ReplyPresenter;
import com.valralor.news.module.comment.replydetail.contract.ReplyView;
import com.valralor.news.module.imagepicker.ImagePicker;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.RecyclerItemListeners;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.KeyboardHelper;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.PhoneValidator;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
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
 * Serves as the click handler for the input bar and the options dialog, as the presenter's view
 * callback, and as the load-more listener of the swipe layout.
 */
public class ReplyActivity extends FragmentActivity implements View.OnClickListener, ReplyView, OnLoadMoreListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.ll_notada)
    LinearLayout ll_notada;
    @BindView(R.id.iv_nodata)
    public ImageView iv_nodata;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.butoom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.comment_detail_add_btn)
    ImageView sendComment;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.delete_image)
    ImageView deleteImage;
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.tv_nodata)
    public TextView tv_nodata;
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.tv_noreply)
    public TextView tv_noreply;
    /**
     * Taken from the intent's "message" extra and passed to the header when the full comment is
     * bound.
     */
    private boolean fromMessage = false;
    /**
     * Value "2" sends the reply to the top-level comment and its author; "3" is set when another
     * user's reply is tapped, and the send button uses it to choose its arguments.
     */
    private String replyType = "2";   //2,3
    private String replyToUserId = "";
    /**
     * Filled by setComment from the intent's comment and passed as the thread id when a type "3"
     * reply is sent.
     */
    private String commentId = "";  //顶级评论id
    private String replyTargetId = "";
    /**
     * Stays 1 in this class; setReplyDetails replaces the list only while it is 1 and otherwise
     * appends.
     */
    private int page = 1;
    /**
     * Cursor returned with each reply page; a value above 0 turns on load-more.
     */
    private int nextCursor  = 0;
    /**
     * Posts the delayed reply reload that follows a successful send.
     */
    private Handler handler = new Handler();
    public LoadingDialog loadingDialog;
    /**
     * Finger positions recorded by the root layout's touch listener and compared when the finger
     * lifts.
     */
    float touchDownX;
    float touchDownY;
    float moveX;
    float moveY;
    private ImagePreviewDialog imagePreviewDialog;
    private MultiTypeAdapter commentAdapter;
    private ReplyPresenter presenter;
    private CommentBean comment;
    private CommentHeaderView commentHeaderView;
    private ImagePreviewDialog2 imagePathDialog;
    //输入框的相关
    KeyboardHelper keyboardHelper;
    /**
     * Request codes handed to PermissionHelper for the plain camera request and for the request
     * that follows the rationale.
     */
    private final int permissionRequestCode = 13;
    private final int rationalePermissionRequestCode = 14;
    /**
     * Path of the attached picture; an empty string means no picture and is sent as it is.
     */
    private String imagePath="";
    /**
     * Set by onActivityReenter and read once by the exit shared-element callback, which then
     * clears it.
     */
    private Bundle reenterExtras;
    private String source;
    /**
     * Built once in initOptionsDialog; the copy, delete and cancel actions are rebound on each
     * long press.
     */
    GenderDialog commentOptionsDialog;
    // views
    LinearLayout replyOption;
    TextView copyOption;
    LinearLayout deleteOption;
    TextView cancelOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_reply_detail);
        // Binding has to follow setContentView, and has to come before setupViews, which uses the
        // bound views.
        ButterKnife.bind(this);
        setPresenter(new ReplyPresenterImpl(this));
        // setComment reads the comment's id at once, so the intent must carry a comment.
        setComment(IntentUtils.getComment(getIntent()));
        setSource(IntentUtils.getSource(getIntent()));
        setFromMessage(getIntent().getBooleanExtra("message", false));
        showLoading();
        setupViews();
        loadComments();
        // Returns true, so this listener consumes every event on the root layout.
        rl_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = motionEvent.getX();
                        moveY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a downward swipe closes the screen
                        if (moveY - touchDownY > 0
                                && Math.abs(moveY - touchDownY) > 25) {
                            // Tells other listeners on the event bus to close the comment dialog
                            // before this screen finishes.
                            EventBus.getDefault().post(new MessageEvent2("EVENT_CLOSE_COMMENT_DIALOG"));
                            ReplyActivity.this.finish();
                            ReplyActivity.this.overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                        } else if (moveY - touchDownY < 0
                                && Math.abs(moveY - touchDownY) > 25) {

                        }
                        break;
                }
                return true;
            }
        });

           }

    private void setupViews() {
        // Watches the bottom input bar so the keyboard listener below can lift it.
        keyboardHelper = new KeyboardHelper(bottomLayout);
        commentHeaderView = new CommentHeaderView(this);
        // Tapping the header starts a type "2" reply to the top-level comment and shows whom the
        // reply goes to.
        commentHeaderView.setOnReplyListener(new CommentHeaderView.CommentHeaderListener() {
            @Override
            public void onHeaderReply(CommentBean comment) {
                replyType = "2";
                replyToUserId = comment.getAuthor().getUserId();
                replyTargetId = comment.getId();
                replyers.setVisibility(View.VISIBLE);
                replyers.setText("回复 " + comment.getAuthor().getUserNickName() + "：");
            }
        });
        // Refresh stays off; load-more is turned on later by setReplyDetails only when the server
        // returns a positive cursor.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter stores the adapter in commentAdapter, so the header can be added on the
        // next line.
        commentRecyclerview.setAdapter(createAdapter());
        commentAdapter.addHeaderView(commentHeaderView.getView());
        addImage.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        // Must run before any long press, because the long-press handler uses the option views
        // this creates.
        initOptionsDialog();
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // Lifts the bar by the keyboard height minus the bar height; for example, a 800 px
                // keyboard and a 60 px bar give a 740 px scroll.
                bottomLayout.scrollTo(0,keyboardHeight - PhoneValidator.getBarHeight(ReplyActivity.this));

            }
            @Override
            public void onKeyboardHide() {
                bottomLayout.scrollTo(0, 0);
            }
        });
        // On return from an image viewer, maps the shared name "img" to the view now showing that
        // image. Type "1" is a row image at LIST_POSITION and "c1" is the header image; if the row
        // is off screen the map stays empty. Without extras the default mapping is kept.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (ReplyActivity.this.reenterExtras != null) {
                    int lastShownPosition = reenterExtras.getInt("STATE_POSITION", 0);
                    int listPosition = reenterExtras.getInt("LIST_POSITION", 0);
                    String imageType = reenterExtras.getString("EXTRA_IMAGE_TYPE", "");
                    // Drops the default mapping so that only the view chosen below takes part in
                    // the transition.
                    sharedElements.clear();
                    View sharedView = null;
                    switch (imageType) {
                        case "1":
                            View rowView = commentRecyclerview.getLayoutManager().findViewByPosition(listPosition);
                            if (rowView == null) {
                                break;
                            }
                            sharedView = rowView.findViewById(R.id.comment_image);
                            sharedView.setVisibility(View.VISIBLE);
                            if (sharedView instanceof SimpleDraweeView) {
                                sharedView.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", sharedView);
                            break;
                        case "c1":
                            sharedView = commentHeaderView.getImageView();
                            sharedView.setVisibility(View.VISIBLE);
                            if (sharedView instanceof SimpleDraweeView) {
                                sharedView.setVisibility(View.VISIBLE);
                            }
                            sharedElements.put("img", sharedView);
                            break;
                    }

                    reenterExtras = null;
                }
            }
        });
    }

    /**
     * Both requests are skipped when there is no comment; replies are fetched for the current
     * page.
     */
    private void loadComments() {
        if (comment != null) {
            presenter.loadReplies(comment.getId(), page);
            presenter.loadComment(comment);
        }
    }



    /**
     * ButterKnife binds only the cancel, container and back ids here; the input-bar and dialog
     * views are registered by hand in setupViews and initOptionsDialog.
     */
    @OnClick({R.id.iv_cancel, R.id.ll, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.comment_detail_add_btn:
                // Sending needs a logged-in user with a stored mobile number; otherwise the login
                // dialog opens.
                if (!LoginManager.getInstance().isLogin()) {
                    new FkLoginDialog(this).show();
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    new FkLoginDialog(this).show();
                }else {
                    String content = addEdit.getText().toString();
                    // In type "2" the target is always the top-level comment and its author,
                    // whatever replyTargetId holds.
                    if (TextUtils.equals(replyType,"2")) {
                        presenter.sendReply(replyType, comment.getAuthor().getUserId(), comment.getId(), content, imagePath, comment.getId());
                    } else {
                        // In type "3" the target is the tapped reply and its author, and the
                        // top-level comment id is passed as the thread.
                        presenter.sendReply(replyType, replyToUserId, replyTargetId, content, imagePath, commentId);
                    }

                }
                break;
            case R.id.delete_image:
                // Drops the attached picture so the next send goes without an image.
                imagePath = "";
                commentImageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);

                break;
            case R.id.iv_cancel:
                EventBus.getDefault().post(new MessageEvent2("EVENT_CLOSE_COMMENT_DIALOG"));
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;
            case R.id.ll:
                EventBus.getDefault().post(new MessageEvent2("EVENT_CLOSE_COMMENT_DIALOG"));
                finish();
                overridePendingTransition(R.anim.imagetext_anim_top, R.anim.imagetext_anim_bottom);
                break;

        }
    }

    public void setPresenter(ReplyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reuses an existing adapter but registers the listeners again on each call; setupViews calls
     * it once.
     */
    public MultiTypeAdapter createAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new MultiTypeAdapter(this);
        }
        commentAdapter.setOnItemClickListener(new RecyclerItemListeners.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ToastUtils.showToast(view.getVerticalScrollbarPosition() + "");

            }
        });

        commentAdapter.register(new ReplyItemAdapter(ReplyActivity.this, new ReplyItemAdapter.ReplyItemListener() {
            @Override
            public void onReplyClicked(Reply reply, int position) {
                // Tapping one's own reply resets the draft to a type "2" reply on the top-level
                // comment. Tapping someone else's reply sets type "3" with a label. Both paths
                // clear the text and the attached picture.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), reply.getAuthor().getUserId())) {
                    replyType = "2";
                    replyToUserId = reply.getAuthor().getUserId();
                    replyTargetId = reply.getId();
                    replyers.setVisibility(View.GONE);
                    replyers.setText("");
                    addEdit.setText("");
                    imagePath="";
                    commentImageLayout.setVisibility(View.GONE);

                } else {
                    replyType = "3";
                    replyToUserId = reply.getAuthor().getUserId();
                    replyTargetId = reply.getId();
                    replyers.setVisibility(View.VISIBLE);
                    replyers.setText("回复 " + reply.getAuthor().getUserNickName() + "：");
                    addEdit.setText("");
                    imagePath="";
                    commentImageLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onImageClicked(CommentImage image) {
                previewImage(image);
            }

            @Override
            public void onReplyLongClicked(final Reply reply, final int position) {
                if (!LoginManager.getInstance().isLogin()) {
                    new FkLoginDialog(ReplyActivity.this).show();
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    new FkLoginDialog(ReplyActivity.this).show();
                }else {
                    // Delete is offered only when the logged-in user wrote the reply; otherwise
                    // its listener is removed so an earlier reply cannot be deleted.
                    if (TextUtils.equals(UserManager.getInstance().getUserId(), reply.getAuthor().getUserId())) {
                        //如果登录用户就是作者
                        deleteOption.setVisibility(View.VISIBLE);
                        deleteOption.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commentOptionsDialog.isShowing()) {
                                    commentOptionsDialog.dismiss();
                                }
                                // The row is removed locally and the list redrawn before the
                                // presenter sends the delete.
                                commentAdapter.removeItem(position);
                                commentAdapter.notifyDataSetChanged();
                                presenter.deleteReply(reply.getId());
                            }
                        });
                    } else {
                        deleteOption.setVisibility(View.GONE);
                        deleteOption.setOnClickListener(null);
                    }
                    copyOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentOptionsDialog.isShowing()) {
                                commentOptionsDialog.dismiss();
                            }
                            // Copies the reply text to the system clipboard and confirms with a
                            // toast.
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(reply.getContent());
                            ToastUtils.showToast(ReplyActivity.this.getString(R.string.comment_copy_success));

                        }
                    });
                    cancelOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentOptionsDialog.isShowing()) {
                                commentOptionsDialog.dismiss();
                            }
                        }
                    });
                    commentOptionsDialog.show();

                }

            }

        }));

        return commentAdapter;
    }

    /**
     * Called by the presenter with a page of replies. It hides the loading dialog, replaces or
     * appends items according to page, scrolls to the top, and shows the no-reply text when the
     * list is empty. Load-more is turned on only for a cursor above 0; for example, cursor 0 turns
     * it off.
     */
    @Override
    public void setReplyDetails(ReplyDetailList commentList) {
        hideLoading();
        nextCursor = commentList.getNextCursor();
        if (page == 1) {
            commentAdapter.clear();
        }
        commentAdapter.addAll(commentList.getData());
        commentAdapter.notifyDataSetChanged();
        commentRecyclerview.scrollToPosition(0);
        if(commentAdapter.getItems() != null
                && commentAdapter.getItems().size() > 0){
            tv_noreply.setVisibility(View.GONE);
        }else {
            tv_noreply.setVisibility(View.VISIBLE);
        }
        if(nextCursor > 0){
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }

    }

    /**
     * After a send, resets the draft to a type "2" reply with no text or picture and reloads page
     * 1 one second later through the handler.
     */
    @Override
    public void onCommentSent() {
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        imagePath= "";
        replyType = "2";
        commentImageLayout.setVisibility(View.GONE);
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadReplies(comment.getId(),page);
                }
            }
        },1000);
    }


    @Override
    public void onResume() {
        super.onResume();

       }
    @Override
    public void onLoadingShown() {
        showLoading();
    }

    @Override
    public void onLoadingHidden() {
        hideLoading();
    }


    @Override
    public void onLoadMore() {
    }


    /**
     * Dereferences the comment at once, so it must not be null.
     */
    public void setComment(CommentBean comment) {
        this.comment = comment;
        commentId = comment.getId();
    }

    /**
     * Asks for the camera permission with code 13 and opens the picker when it is granted. On
     * denial it shows a rationale with code 14; confirming opens the picker, and cancelling does
     * nothing.
     */
    private void showDialog() {
        PermissionHelper.requestPermissions(this, new String[]{"android.permission.CAMERA"}, permissionRequestCode, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.pickImage(ReplyActivity.this, 1);
            }

            @Override
            public void onDenied() {
                PermissionHelper.requestPermissionsWithRationale(ReplyActivity.this, getString(R.string.need_permission_camera), new PermissionHelper.RationaleCallback() {
                    @Override
                    public void onConfirm() {
                        ImagePicker.pickImage(ReplyActivity.this, 1);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, rationalePermissionRequestCode);
            }
        });
    }
    /**
     * Acts only when the file exists. It decodes the picture, shows it behind the preview image
     * and stores the path as the draft's picture. Tapping the preview opens a reused
     * ImagePreviewDialog2 for the same path, and a FileNotFoundException from setPath is only
     * printed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadImage(final String path) throws FileNotFoundException {
        if (new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            BitmapDrawable drawable = new BitmapDrawable(bitmap);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                baos.toByteArray();

                imagePath = path;
                commentImageLayout.setVisibility(View.VISIBLE);
                commentImage.setBackground(drawable);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imagePathDialog == null) {
                            imagePathDialog = new ImagePreviewDialog2(ReplyActivity.this);
                        }
                        try {
                            imagePathDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        imagePathDialog.show();

                    }
                });
            }
        }


    /**
     * Forwards every result to PermissionHelper first, then handles only request 23 with
     * RESULT_OK; only the first non-empty picked path is loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.handleActivityResult(requestCode, this);
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.E(data);
            if (pathList != null && pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                try {
                    loadImage(pathList.get(0));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setFromMessage(boolean fromMessage) {
        this.fromMessage = fromMessage;
    }

    /**
     * A non-null comment replaces the one from the intent and is bound to the header; on this path
     * the loading dialog is closed by setReplyDetails. A null comment hides the loading dialog and
     * shows the no-data panel with an error message.
     */
    @Override
    public void onCommentLoaded(CommentBean entity) {
        if (entity != null && commentHeaderView != null) {
            comment = entity;
            commentHeaderView.bindComment(comment, fromMessage, source);
            ll_notada.setVisibility(View.GONE);
        } else {
            hideLoading();
            ll_notada.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.mipmap.fk_iv_none);
            tv_nodata.setText("评论加载异常，或已删除");
        }
    }
    /**
     * Stores the returned extras for the exit shared-element callback, then resumes the postponed
     * transition; data must be non-null.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        reenterExtras = data.getExtras();
        ActivityCompat.startPostponedEnterTransition(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The guards make repeated show and hide calls do nothing once the dialog is already in the
     * wanted state.
     */
    public void showLoading() {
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
     * Removes the keyboard listener and releases the swipe layout; both are null-checked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.removeListener();
        }
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.release();
        }
    }



    /**
     * Builds the cancelable full-screen options dialog and keeps its four option views. The
     * activity is their first click handler, and the long-press handler replaces the copy, delete
     * and cancel actions.
     */
    private void initOptionsDialog() {
        commentOptionsDialog = new GenderDialog(this, R.style.fn_fullsreen_dialog_tra);
        commentOptionsDialog.setContentView(R.layout.comment_dialog);
        commentOptionsDialog.setWindowParts(getWindowManager(), getWindow(), null, null);
        commentOptionsDialog.setCancelable(true);
        commentOptionsDialog.setCanceledOnTouchOutside(true);
        replyOption = (LinearLayout) commentOptionsDialog.findViewById(R.id.comment_dialopg_repley);
        copyOption = (TextView) commentOptionsDialog.findViewById(R.id.comment_dialopg_copy);
        deleteOption = (LinearLayout) commentOptionsDialog.findViewById(R.id.comment_dialopg_delete);
        cancelOption = (TextView) commentOptionsDialog.findViewById(R.id.comment_dialog_cancel);
        replyOption.setOnClickListener(this);
        copyOption.setOnClickListener(this);
        deleteOption.setOnClickListener(this);
        cancelOption.setOnClickListener(this);

    }


    /**
     * Passes results to PermissionHelper, which runs the callbacks set up in showDialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a single image in a reused preview dialog. It uses the large version's URL and size
     * when that URL is non-empty, and falls back to the base URL and its size otherwise.
     */
    public void previewImage(CommentImage image) {
        ArrayList<FkPhotosBean> imageList = new ArrayList<>();
        FkPhotosBean bean = new FkPhotosBean();
        if (TextUtils.isEmpty(image.getLarge().getUrl())) {
            bean.setImage(image.getUrl());
            bean.setW(image.getGeo().getWidth());
            bean.setH(image.getGeo().getHeight());
        } else {
            bean.setImage(image.getLarge().getUrl());
            bean.setW(image.getLarge().getGeo().getWidth());
            bean.setH(image.getLarge().getGeo().getHeight());
        }
        imageList.add(bean);
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(this);
        }
        imagePreviewDialog.setPhotos(imageList);
        imagePreviewDialog.setIndex(0);
        imagePreviewDialog.show();
    }


}
