/*
 * Shows one dynamic with its comment thread, plus an input bar for posting a comment or reply with
 * an optional photo. onResume calls loadDetail. showDetail adds the dynamic header once and
 * requests the current comment page. showComments fills the list and enables load-more while the
 * server reports a positive next cursor. Tapping a comment opens a shared action dialog. Its reply
 * choice switches the input bar to reply mode through commentType and the reply-target fields,
 * which the send button and onReplyAdded read later. Gallery, camera and crop results arrive in
 * onActivityResult and become the compressed bytes in selectedImages.
 */
package com.valralor.news.module.comment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.ContentPathUtils;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.ImagePreviewDialog;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.dialog.GenderDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.CommentListBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.bean.dynamic.DynamicDetail;
import com.valralor.news.bean.picture.FkPhotosBean;
import com.valralor.news.event.MessageEvent;
import com.valralor.news.module.comment.adapter.CommentAdapter;
import com.valralor.news.module.comment.adapter.DynamicHeaderView;
import com.valralor.news.module.comment.adapter.TopCommentView;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * View clicks are wired to this fragment, so taps arrive in the onClick override below, which
 * first defers to the base class.
 */
public class CommentFragment extends Fork_BaseFm implements CommentContract.CommentView, OnLoadMoreListener {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView commentRecyclerview;
    @BindView(R.id.comment_detail_add_iamge)
    Button addImage;
    @BindView(R.id.comment_detail_add_edit)
    EditText addEdit;
    @BindView(R.id.comment_detail_add_btn)
    TextView sendComment;
    @BindView(R.id.replyers)
    TextView replyers;
    @BindView(R.id.comment_image)
    ImageView commentImage;
    @BindView(R.id.comment_image_layout)
    RelativeLayout commentImageLayout;
    @BindView(R.id.delete_image)
    ImageView deleteImage;

    /**
     * Decides which presenter call the send button makes: "1" calls sendComment, and any other
     * value calls sendReply with the reply ids below.
     */
    private String commentType = "1";//1,动态评论,2回复。
    /**
     * Reply-target ids are filled when the reply action is chosen. parentCommentId and
     * replyToCommentId both receive the tapped comment's id.
     */
    private String replyToUserId = "";
    private String replyToCommentId = "";
    private String parentCommentId = "";

    /**
     * Next page number to request. It is reset to 1 before each full reload and advanced only
     * after a page that reports more results. For example, page 1 returning nextCursor 20 leaves
     * page at 2 for onLoadMore.
     */
    private int page = 1;
    /**
     * Only its sign is used: a positive value enables load-more, and the value itself is never
     * passed back to the presenter.
     */
    private int nextCursor = 0;//分页

    private String dynamicId;
    private View footerView;
    /**
     * Assigned only in setPresenter. Every load, send and delete goes through it.
     */
    private CommentContract.CommentPresenter presenter;
    private MultiTypeAdapter commentAdapter;
    /**
     * Supplied by the caller and echoed back in the event posted from onDestroy.
     */
    private int position;

    /**
     * Dynamic from the last successful detail load. Its comment count is adjusted locally after
     * sends, replies and deletes, and it stays null until showDetail receives a detail.
     */
    private DynamicBean dynamicBean;
    /**
     * Index and adapter of the comment being replied to, saved when the reply action is chosen.
     * onReplyAdded appends to the item at this index, so the index must still name the same
     * comment at that point.
     */
    private int replyTargetIndex;
    private MultiTypeAdapter replyTargetAdapter;

    /**
     * Holds at most one JPEG byte array, because showSelectedImage clears the list before adding.
     * It is created in the constructor, so it is never null, and it is cleared after a send or
     * when the thumbnail is removed.
     */
    private List<byte[]> selectedImages;
    private ImagePreviewDialog2 photoDialog;

    /**
     * Request codes matched in onActivityResult for gallery pick, camera capture and crop results.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;
    private CameraHelper cameraHelper = null;
    /**
     * Permission request codes: one for the first camera request and one for the retry after a
     * rationale.
     */
    private final int REQUEST_PERMISSION_CAMERA = 13;
    private final int REQUEST_PERMISSION_RETRY = 14;

    /**
     * Builds the fork folder under external storage without doubling the slash. For example, root
     * /storage/emulated/0 gives /storage/emulated/0/fork, while a root ending in / gets fork
     * appended directly.
     */
    File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ? Environment.getExternalStorageDirectory().getAbsolutePath() + "fork" :
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "fork");
    /**
     * Camera output file. In onActivityResult, its existence decides whether a capture without a
     * thumbnail is read back.
     */
    File tempImageFile = new File(storageDir, "comment_img.jpg");

    /**
     * One action dialog is reused for every comment tap. Its four views below are looked up once
     * in initDialog and get fresh listeners on each tap.
     */
    private GenderDialog actionDialog;
    LinearLayout replyLayout;
    TextView copyText;
    LinearLayout deleteLayout;
    TextView cancelText;

    /**
     * Header pieces built in setupViews and attached to commentAdapter lazily. The three flags
     * below keep each header from being added twice, since every onResume reloads the detail and
     * the first page.
     */
    private DynamicHeaderView dynamicHeader;
    private TopCommentView topCommentView;
    private View commentHeader;
    private CommentListBean commentListBean;

    public CommentFragment() {
        selectedImages = new ArrayList<>();
    }

    private boolean dynamicHeaderAdded = false;
    private boolean topHeaderAdded = false;
    private boolean commentHeaderAdded = false;

    @Override
    public int getLayoutId() {
        return R.layout.comment_fragmnet;
    }

    @Override
    public String getTitle() {
        return getString(R.string.dynamic_detai);
    }

    @Override
    public void initViews() {
        // The new presenter instance is not stored here; the presenter field is filled only when
        // setPresenter is called. The loading view stays until showDetail, showComments or
        // onLoadFailed hides it.
        super.initViews();
        new CommentPresenterImpl(this);
        showLoading();

        setupViews();
    }

    private void setupViews() {
        // The top-comment view gets its own adapter with the same comment actions, so reply, copy
        // and delete work on top comments too.
        dynamicHeader = new DynamicHeaderView(getActivity());
        topCommentView = new TopCommentView(getActivity(), createCommentAdapter());
        commentHeader = LayoutInflater.from(getActivity()).inflate(R.layout.new_comment_header, null);

        //下拉、下一页
        swipeToLoadLayout.setRefreshEnabled(false);
        // Load-more starts disabled; showComments enables it only when a next page exists.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        commentRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecyclerview.setAdapter(getCommentAdapter());
        addImage.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        // CameraHelper is given this fragment. Camera and crop results are handled in
        // onActivityResult below.
        cameraHelper = new CameraHelper(getActivity(), this);
        // This footer is shown only when the first page has no comments.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_foot_view, null);

        // initDialog must run before any comment tap, because the tap handler uses the dialog
        // views it looks up.
        initDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.comment_detail_add_iamge:

                showDialog();

                break;
            case R.id.comment_detail_add_btn:
                // A user who is not logged in is sent to page type 0. A logged-in user without a
                // mobile number is sent to page type 16. Only a logged-in user with a mobile
                // number reaches the send calls.
                if (!LoginManager.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(loginIntent, 0);
                    IntentUtils.putFlag(loginIntent, true);
                    startActivity(loginIntent);

                    IntentUtils.afterStart(getActivity());

                    return;
                }

                if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    Intent loginIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(loginIntent, 16);
                    IntentUtils.putFlag(loginIntent, true);
                    startActivity(loginIntent);

                    IntentUtils.afterStart(getActivity());

                    return;
                }

                // Reply mode lasts until onReplyAdded resets commentType to "1"; a successful
                // top-level send does not change it.
                if (TextUtils.equals(commentType, "1")) {//动态的评论
                    presenter.sendComment(dynamicId, addEdit.getText().toString(), selectedImages);
                } else {//回复的回复
                    presenter.sendReply(commentType, replyToUserId, replyToCommentId, addEdit.getText().toString(), selectedImages, parentCommentId);
                }

                break;
            case R.id.delete_image:

                // Dropping the picked image means the next send goes without one.
                selectedImages.clear();
                commentImageLayout.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }

    /**
     * Resets to the first page and reloads the detail, which in turn reloads the comments. It then
     * makes sure the camera temp file and its folder exist; creation failures are only printed.
     */
    private void prepareTempFile() {
        page = 1;
        presenter.loadDetail(dynamicId);

        if (!tempImageFile.exists()) {
            storageDir.mkdirs();
            try {
                tempImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lazily creates the main list adapter that showDetail and showComments fill. In this file it
     * is called once, from setupViews.
     */
    public MultiTypeAdapter getCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new MultiTypeAdapter(getActivity());
        }
        setAdapterListener(commentAdapter);

        return commentAdapter;
    }

    /**
     * Returns a fresh adapter with the same comment actions, used by TopCommentView.
     */
    public MultiTypeAdapter createCommentAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity());
        setAdapterListener(adapter);

        return adapter;
    }

    /**
     * Registers a CommentAdapter whose tap handler prepares the shared action dialog for the
     * tapped comment. The adapter argument is captured so deletes and replies act on whichever
     * list holds that comment.
     */
    private void setAdapterListener(final MultiTypeAdapter adapter) {
        adapter.register(new CommentAdapter(getActivity(), new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(final CommentBean comment, final int index) {
                if (!LoginManager.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(loginIntent, 0);
                    IntentUtils.putFlag(loginIntent, true);
                    startActivity(loginIntent);

                    IntentUtils.afterStart(getActivity());

                    return;
                }

                if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {
                    Intent loginIntent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(loginIntent, 16);
                    IntentUtils.putFlag(loginIntent, true);
                    startActivity(loginIntent);

                    IntentUtils.afterStart(getActivity());

                    return;
                }

                // The comment's author sees only delete, and others see only reply. The hidden
                // option's listener is cleared so an older comment's action cannot fire from the
                // reused dialog.
                if (TextUtils.equals(UserManager.getInstance().getUserId(), comment.getAuthor().getUserId())) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    replyLayout.setVisibility(View.GONE);
                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (actionDialog.isShowing()) {
                                actionDialog.dismiss();
                            }
                            // Removes the item locally by index before asking the server to delete
                            // it. The header count drops at once, for example from 5 to 4, without
                            // waiting for the presenter.
                            adapter.removeItem(index);
                            adapter.notifyDataSetChanged();
                            presenter.deleteComment(comment.getId());

                            dynamicBean.setCommentCount(dynamicBean.getCommentCount()-1);
                            dynamicHeader.setCommentCount(dynamicBean.getCommentCount());
                        }
                    });
                    replyLayout.setOnClickListener(null);//清除上次设置的监听
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setOnClickListener(null);

                    replyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (actionDialog.isShowing()) {
                                actionDialog.dismiss();
                            }

                            replyTargetIndex = index;
                            replyTargetAdapter = adapter;

                            // Switches the send button to sendReply. The reply is filed under this
                            // comment as both its parent and its direct target.
                            commentType = "2";
                            parentCommentId = comment.getId();
                            replyToCommentId = comment.getId();
                            replyToUserId = comment.getAuthor().getUserId();
                            // 设置回复提示控件字符串
                            replyers.setVisibility(View.VISIBLE);
                            replyers.setText("回复 " + comment.getAuthor().getUserNickName() + "：");
                        }
                    });
                }
                // Copy is offered for every comment, whether or not the user wrote it.
                copyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionDialog.isShowing()) {
                            actionDialog.dismiss();
                        }
                        //复制内容到剪贴板
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(comment.getContent());

                        ToastUtils.showToast(getString(R.string.comment_copy_success));
                    }
                });

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionDialog.isShowing()) {
                            actionDialog.dismiss();
                        }
                    }
                });

                actionDialog.show();
            }

            @Override
            public void onImageClick(String images) {
                showImagePreview(images);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login, camera or gallery reloads the detail and
        // the first comment page.
        prepareTempFile();

        if (LoginManager.getInstance().isLogin()) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }
    }

    private void initDialog() {
        // The dialog hosts the comment_dialog layout full screen and can be dismissed by back or
        // an outside touch.
        actionDialog = new GenderDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        actionDialog.setContentView(R.layout.comment_dialog);
        actionDialog.setWindowParts(getActivity().getWindowManager(), getActivity().getWindow(), null, null);
        actionDialog.setCancelable(true);
        actionDialog.setCanceledOnTouchOutside(true);

        replyLayout = (LinearLayout) actionDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) actionDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) actionDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) actionDialog.findViewById(R.id.comment_dialog_cancel);
    }

    private void showDialog() {
        // Camera permission is requested before the photo source dialog. On denial a rationale is
        // shown; confirming opens the dialog anyway, and cancel does nothing.
        PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                cameraHelper.showDialog();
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
                        REQUEST_PERMISSION_RETRY);
            }
        });
    }

    public void onLoggedOut() {
    }

    public void onLoggedIn() {
    }

    // --- MVP View APIs ---

    @Override
    public void setPresenter(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showDetail(DynamicDetail detail) {
        // A null dynamic stops here, so no comments are requested for it.
        hideLoading2();//清除loadingView
        dynamicBean = detail.getDynamicDetail();
        if (dynamicBean == null) {
            return;
        }

        // The dynamic header is added once but rebound with fresh data on every reload.
        if (!dynamicHeaderAdded) {
            commentAdapter.addHeaderView(dynamicHeader.buildHeaderView(detail));
            dynamicHeaderAdded = true;
        }
        dynamicHeader.bindData(detail);

        // Comments load only after the detail arrives, using the current page, which is 1 after a
        // reload.
        presenter.loadComments(dynamicId, page);
    }

    @Override
    public void showComments(CommentListBean listBean) {
        hideLoading2();//清除loadingView
        // Ends any load-more spinner and removes the empty-list footer before the checks below
        // decide whether to add it again.
        swipeToLoadLayout.setLoadingMore(false);
        commentAdapter.clearFooterViews();

        commentListBean = listBean;

        // The first page replaces the list and later pages append to it. The top-comment and
        // comment headers are each added once; when there are no top comments, the top view is
        // hidden.
        if (page == 1) {//评论列表第一页才加header
            commentAdapter.clear();

            if (commentListBean.getData().size() == 0) {
                commentAdapter.addFooterView(footerView);
            }

            if (commentListBean.getTops() != null && commentListBean.getTops().size() != 0) {
                if (!topHeaderAdded) {
                    commentAdapter.addHeaderView(topCommentView.getView());
                    topHeaderAdded = true;
                }
                topCommentView.setData(commentListBean.getTops());
            } else {
                topCommentView.hide();
            }

            if (!commentHeaderAdded) {
                commentAdapter.addHeaderView(commentHeader);
                commentHeaderAdded = true;
            }
        }

        commentAdapter.addAll(commentListBean.getData());
        commentAdapter.notifyDataSetChanged();

        //分页处理
        nextCursor = listBean.getNextCursor();
        // More pages exist while the cursor is positive. In that case page moves to the next
        // number for onLoadMore, for example from 2 to 3 after page 2 is shown.
        if (nextCursor > 0) {//有下一页
            swipeToLoadLayout.setLoadMoreEnabled(true);
            page++;
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }

    }

    @Override
    public void onCommentSent() {
        // A new top-level comment reloads the detail and first page, then clears the input. The
        // header count rises by one straight away, but only if a detail was loaded.
        page = 1;
        presenter.loadDetail(dynamicId);//刷新评论列表
        addEdit.setText("");
        selectedImages.clear();
        replyers.setVisibility(View.GONE);
        commentImageLayout.setVisibility(View.GONE);

        if (dynamicBean != null) {
            dynamicBean.setCommentCount(dynamicBean.getCommentCount()+1);
            dynamicHeader.setCommentCount(dynamicBean.getCommentCount());
        }
    }

    /**
     * Appends the reply to the saved target comment's reply list in the adapter that held it,
     * instead of reloading. It then leaves reply mode by resetting commentType to "1" and counts
     * the reply in the header total.
     */
    @Override
    public void onReplyAdded(Reply reply) {
        ((CommentBean) replyTargetAdapter.getItems().get(replyTargetIndex)).getReplys().getData().add(reply);
        replyTargetAdapter.notifyDataSetChanged();

        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        selectedImages.clear();
        commentType = "1";
        commentImageLayout.setVisibility(View.GONE);

        dynamicBean.setCommentCount(dynamicBean.getCommentCount()+1);
        dynamicHeader.setCommentCount(dynamicBean.getCommentCount());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onLoadFailed() {
        // Only hides loading; the list keeps whatever it already shows.
        hideLoading2();
    }

    @Override
    public void onLoadMore() {
        // Requests the page number that showComments advanced to.
        presenter.loadComments(dynamicId, page);
    }

    // --- Fragment APIs ---

    public void setDynamicId(String dynamicId) {
        // Must be set before the first onResume, because prepareTempFile passes it to loadDetail.
        this.dynamicId = dynamicId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts the dynamic with its locally updated comment count, together with the caller's
        // position. dynamicBean is null if no detail ever loaded.
        EventBus.getDefault().post(new MessageEvent("EVENT_DYNAMIC", position, dynamicBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to PermissionHelper first, whatever its request code or outcome.
        PermissionHelper.handleActivityResult(requestCode, getActivity());

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // Gallery results give a content URI, which is turned into a file path before
                    // decoding.
                    String filePathFrmGallery = ContentPathUtils.getPath(getActivity(), data.getData());
                    try {
                        showSelectedImage(filePathFrmGallery);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CAMERA:
                    // Camera successes and all non-OK results mark the login manager as returning
                    // from another activity; gallery and crop successes do not.
                    LoginManager.getInstance().setReturnedFromActivity(true);
                    if (data != null) {
                        // A "data" extra carries a thumbnail bitmap, which is handed to
                        // CameraHelper. Otherwise the image is read from the path CameraHelper
                        // reports, provided the temp file exists.
                        if (data.hasExtra("data")) {
                            Bitmap thunbnail = data.getParcelableExtra("data");
                            cameraHelper.handleBitmap(thunbnail);
                        } else {
                            if (tempImageFile.exists()) {
                                try {
                                    String filePathFromCamera = cameraHelper.getImagePath();
                                    showSelectedImage(filePathFromCamera);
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
                                String filePathFromCamera = cameraHelper.getImagePath();
                                showSelectedImage(filePathFromCamera);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("获取图片失败，请重试");
                        }
                    }
                    break;
                case REQUEST_CROP:
                    // Crop results are read only when an intent came back, using the path
                    // CameraHelper reports.
                    if (data != null) {
                        try {
                            String filePathFromCrop = cameraHelper.getImagePath();
                            showSelectedImage(filePathFromCrop);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            LoginManager.getInstance().setReturnedFromActivity(true);
        }
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 60 and makes it the only selected image.
     * It then shows the image as a thumbnail whose tap previews the original path. A missing file
     * or an undecodable image changes nothing, and opening the stream can throw
     * FileNotFoundException to the caller.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showSelectedImage(final String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
            if (bitmap != null) {
                // The thumbnail shows the full decoded bitmap; only the bytes that will be sent
                // are compressed.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);//选择图片去压缩
                byte[] temp = baos.toByteArray();
                selectedImages.clear();
                selectedImages.add(temp);
                commentImageLayout.setVisibility(View.VISIBLE);
                commentImage.setBackground(bitmapDrawable);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview dialog is created once and reused, receiving the current
                        // path on each tap.
                        if (photoDialog == null) {
                            photoDialog = new ImagePreviewDialog2(getActivity());
                        }
                        try {
                            photoDialog.setPath(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        photoDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the PermissionHelper callbacks set up in showDialog can run.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    private ImagePreviewDialog imagePreviewDialog;

    /**
     * 显示图片预览对话框。
     */
    public void showImagePreview(String  imagePath) {
        // Wraps one path in a single-item photo list and opens the reused preview at index 0.
        ArrayList<FkPhotosBean> photos = new ArrayList<>();
        FkPhotosBean photo = new FkPhotosBean();
        photo.setImage(imagePath);
        photos.add(photo);
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog(getActivity());
        }
        imagePreviewDialog.setPhotos(photos);
        imagePreviewDialog.setIndex(0);
        imagePreviewDialog.show();
    }

}
