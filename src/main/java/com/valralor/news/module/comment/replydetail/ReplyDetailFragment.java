/*
 * Shows one comment as a list header with its replies below, fetches more pages on load-more, and
 * lets the user send a reply with at most one image or act on a listed reply through a bottom
 * dialog. setComment must run before initViews so the first request and the header binding happen.
 * The presenter set through setPresenter answers with showReplies, and after a send it calls
 * resetInput, which reloads page one. The fields replyType, replyToUserId and replyToReplyId are
 * shared by the dialog's reply action, the send button and resetInput, and they decide which
 * target the next send addresses.
 */
package com.valralor.news.module.comment.replydetail;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.helper.ContentPathUtils;
import com.valralor.news.helper.CameraHelper;
import com.valralor.news.helper.PermissionHelper;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.dialog.ImagePreviewDialog2;
import com.valralor.news.dialog.GenderDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.comment.CommentBean;
import com.valralor.news.bean.comment.Reply;
import com.valralor.news.bean.comment.ReplyDetailList;
import com.valralor.news.module.comment.adapter.ReplyDetailAdapter;
import com.valralor.news.recycleview.MultiTypeAdapter;
import com.valralor.news.recycleview.swipetoloadlayout.OnLoadMoreListener;
import com.valralor.news.recycleview.swipetoloadlayout.SwipeToLoadLayout;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ReplyDetailFragment extends Fork_BaseFm implements ReplyDetailContract.View2, OnLoadMoreListener {
    /**
     * Request codes compared in onActivityResult to tell camera, gallery and crop results apart.
     */
    public static final int REQUEST_GALLERY = 1;//打开图库
    public static final int REQUEST_CAMERA = 2;//打开照相机
    public static final int REQUEST_CROP = 3;//图片裁剪
    private ReplyDetailContract.Presenter presenter;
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
     * resetInput sets this back to "2". The dialog's reply action sets it to "3", and it stays "3"
     * until the next reset, so later sends also go to that reply.
     */
    private String replyType = "2"; //"2"--回复评论   "3"--回复某个回复
    /**
     * Read only when replyType is "3"; filled from the reply chosen in the action dialog.
     */
    private String replyToUserId = "";
    /**
     * Copied from the comment in setComment; sent as the last submitReply argument when replying
     * to a reply.
     */
    private String commentId = "";
    private String replyToReplyId = "";
    private MultiTypeAdapter adapter;
    /**
     * Must be set before initViews, onLoadMore, resetInput or a "2"-type send, all of which read
     * its id or author without a null check.
     */
    private CommentBean comment;
    /**
     * Page 1 tells showReplies to replace the list rather than append; onLoadMore increments it
     * and resetInput puts it back to 1.
     */
    private int pageNo = 1;
    /**
     * Only its sign is used: a value above zero after a response turns load-more on.
     */
    private int nextCursor = 0;
    /**
     * One dialog shared by every reply row; createAdapter rebinds its action views on each row
     * click so they act on the row just clicked.
     */
    private GenderDialog actionDialog;
    LinearLayout replyLayout;
    TextView copyText;
    LinearLayout deleteLayout;
    TextView cancelText;
    private CameraHelper photoHelper = null;
    /**
     * Separate request codes for the first permission prompt and the rationale prompt, passed to
     * PermissionHelper in showDialog.
     */
    private final int CAMERA_PERMISSION_REQUEST = 0x0D;
    private final int CAMERA_RATIONALE_REQUEST = 0x0E;
    private ReplyHeaderView headerView;
    private ImagePreviewDialog2 imagePreviewDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reply_detail;
    }

    @Override
    public String getTitle() {
        return getString(R.string.comment_title);
    }

    /**
     * Order matters: views and the adapter must exist before loadReplies, because a fast response
     * goes straight into the adapter.
     */
    @Override
    public void initViews() {
        super.initViews();
        setupViews();
        showLoading();
        loadReplies();
    }

    /**
     * Asks for the current page only when a comment has been set. It also makes sure the camera
     * cache file exists, creating its directory and an empty file; a failure is only printed, and
     * the camera branch of onActivityResult then finds no file.
     */
    private void loadReplies() {
        if (comment != null) {
            presenter.requestReplies(comment.getId(), pageNo);
        }
        if(!cacheImageFile.exists()){
            cacheDir.mkdirs();
            try{
                cacheImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refresh stays off for good, and load-more stays off until showReplies sees a positive
     * cursor. The header must be inflated through getView before bindData, because bindData writes
     * into the views that getView looks up. initDialog runs last so the dialog's views exist
     * before any row can be clicked.
     */
    private void setupViews() {
        photoHelper = new CameraHelper(getActivity(), this);
        headerView = new ReplyHeaderView(getActivity());
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecyclerview.setAdapter(createAdapter());
        // The header view is added to the adapter, so it stays above the replies even when
        // showReplies clears and refills the list.
        adapter.addHeaderView(headerView.getView());
        if (comment != null)
            headerView.bindData(comment);
        addImage.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        addEdit.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        initDialog();
    }

    /**
     * For the send button, login comes first: a logged-out user is sent to Fn_NomalActivity with
     * page type 0, and a user without a mobile number with page type 16. Only then is the reply
     * submitted.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment_detail_add_btn:
                if (!LoginManager.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 0);
                    IntentUtils.putFlag(intent, true);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                } else if (TextUtils.isEmpty(UserManager.getInstance().getMobile())) {   //没绑定手机
                    Intent intent = new Intent(getActivity(), Fn_NomalActivity.class);
                    IntentUtils.putPageType(intent, 16);
                    IntentUtils.putFlag(intent, true);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                } else {
                    // Example: after the dialog's reply action on reply R by user U, replyType is
                    // "3", and the send carries U, R's id and the parent comment id; otherwise the
                    // comment's author and id are used.
                    if (TextUtils.equals(replyType, "2")) {// 回复的是评论
                        // 回复评论
                        presenter.submitReply(replyType, comment.getAuthor().getUserId(), comment.getId(), addEdit.getText().toString(), selectedImages, comment.getId());
                    } else {
                        // 回复指定的回复
                        presenter.submitReply(replyType, replyToUserId, replyToReplyId, addEdit.getText().toString(), selectedImages, commentId);
                    }
                }
                break;
            case R.id.comment_detail_add_iamge:
                showDialog();
                break;
            case R.id.delete_image:
                // Emptying the list means the next send carries no image; the preview is only
                // hidden.
                selectedImages.clear();
                commentImageLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the adapter once and keeps it in the field. Each call registers a ReplyDetailAdapter
     * whose row click fills in the shared action dialog. The listeners close over the clicked
     * reply and position, so every click replaces the previous ones.
     */
    public MultiTypeAdapter createAdapter() {
        if (adapter == null) {
            adapter = new MultiTypeAdapter(getActivity());
        }
        adapter.register(
                new ReplyDetailAdapter(getActivity(),
                        new ReplyDetailAdapter.ReplyClickListener() {
                            @Override
                            public void onReplyClick(final Reply reply, final int position) {
                                // Rows written by the current user get only delete and copy. Other
                                // rows get only reply and copy.
                                if (TextUtils.equals(UserManager.getInstance().getUserId(), reply.getAuthor().getUserId())) {
                                    deleteLayout.setVisibility(View.VISIBLE);
                                    replyLayout.setVisibility(View.GONE);
                                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (actionDialog.isShowing()) {
                                                actionDialog.dismiss();
                                            }
                                            // The row is removed on screen before the server call
                                            // returns, using the position reported at click time;
                                            // nothing re-adds it if deletion fails.
                                            adapter.removeItem(position);
                                            adapter.notifyDataSetChanged();
                                            presenter.deleteReply(reply.getId());
                                        }
                                    });
                                    // Clearing the hidden action's listener keeps a listener from
                                    // an earlier click on another row from firing.
                                    replyLayout.setOnClickListener(null);
                                } else {
                                    deleteLayout.setVisibility(View.GONE);
                                    replyLayout.setVisibility(View.VISIBLE);
                                    deleteLayout.setOnClickListener(null);
                                    replyLayout.setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (actionDialog.isShowing()) {
                                                        actionDialog.dismiss();
                                                    }
                                                    // From here the next send goes to this reply, and
                                                    // the label above the input names its author.
                                                    replyType = "3";
                                                    replyToUserId = reply.getAuthor().getUserId();
                                                    replyToReplyId = reply.getId();
                                                    replyers.setVisibility(View.VISIBLE);
                                                    replyers.setText("回复 " + reply.getAuthor().getUserNickName() + "：");
                                                }
                                            });
                                }
                                copyText.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (actionDialog.isShowing()) {
                                                    actionDialog.dismiss();
                                                }
                                                // Copies the reply text to the system clipboard,
                                                // then confirms with a toast.
                                                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                clipboardManager.setText(reply.getContent());
                                                ToastUtils.showToast(getString(R.string.comment_copy_success));
                                            }
                                        });
                                cancelText.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (actionDialog.isShowing()) {
                                                    actionDialog.dismiss();
                                                }
                                            }
                                        });
                                // Shown only after all four action views are bound, so every
                                // action refers to this row's reply.
                                actionDialog.show();
                            }
                        }));
        return adapter;
    }

    @Override
    public void setPresenter(ReplyDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Page 1 replaces the list and later pages append to it. Example: pageNo 3 with nextCursor 0
     * adds the rows and turns load-more off, while nextCursor 5 leaves it on. The load-more
     * spinner is stopped first, so it also stops when a page comes back empty.
     */
    @Override
    public void showReplies(ReplyDetailList replys) {
        hideLoading2();
        swipeToLoadLayout.setLoadingMore(false);
        nextCursor = replys.getNextCursor();
        if (pageNo == 1)
            adapter.clear();
        adapter.addAll(replys.getData());
        adapter.notifyDataSetChanged();
        if (nextCursor > 0)
            swipeToLoadLayout.setLoadMoreEnabled(true);
        else
            swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Shows the message in a progress dialog rather than a toast; hideLoading closes that same
     * dialog.
     */
    @Override
    public void showMessage(String message) {
        showProgressDialog(message);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Called after a send: clears the text, the reply-to label and the image, returns to replying
     * to the comment, and reloads page 1, which makes showReplies clear the list.
     */
    @Override
    public void resetInput() {
        addEdit.setText("");
        replyers.setVisibility(View.GONE);
        selectedImages.clear();
        replyType = "2";
        commentImageLayout.setVisibility(View.GONE);
        pageNo = 1;
        presenter.requestReplies(comment.getId(), pageNo);
    }

    /**
     * The top bar is shown or hidden again on each resume, following the flag LoginManager holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginManager.getInstance().isTopBarHidden()) {
            hideTopBar();
        } else {
            showTopBar();
        }
    }

    /**
     * The increment happens before the request, so showReplies sees pageNo above 1 and appends.
     * Example: after the first page, pageNo goes to 2.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        presenter.requestReplies(comment.getId(), pageNo);
    }

    /**
     * Must be called before initViews; it also fills commentId, which the "3"-type send uses.
     */
    public void setComment(CommentBean comment) {
        this.comment = comment;
        commentId = comment.getId();
    }
    // 弹窗：相机或相册
    private void showDialog() {
        // Asks for the camera permission before the camera or gallery chooser opens. If it is
        // denied, a rationale prompt follows, and confirming it still opens the chooser;
        // cancelling does nothing.
        PermissionHelper.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        photoHelper.showDialog();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.requestPermissionsWithRationale(getActivity(), getString(R.string.need_permission_camera), new PermissionHelper.PermissionDeniedCallback() {
                            @Override
                            public void onConfirm() {
                                photoHelper.showDialog();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, CAMERA_RATIONALE_REQUEST);
                    }
                });
    }
    // 展示评论插图
    private List<byte[]> selectedImages = new ArrayList<>();
    /**
     * The image list holds at most one JPEG, because it is cleared before each add. This method
     * does nothing when the path has no file. Otherwise it decodes the file, compresses it at JPEG
     * quality 60 into the bytes that submitReply sends, and shows the bitmap as a preview. Tapping
     * the preview opens a full-image dialog, created on first use and reused.
     * FileNotFoundException comes from opening the stream; callers catch and print it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCommentImage(final String imagePath) throws FileNotFoundException {
        if (new File(imagePath).exists()) {
            //将imagePath转换为Bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            //以JPEG质量60压缩为字节数组
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,60,baos);
            byte[] photoBytes =baos.toByteArray();
            selectedImages.clear();
            selectedImages.add(photoBytes);
            commentImageLayout.setVisibility(View.VISIBLE);
            commentImage.setBackground(bitmapDrawable);
            // 给图片添加预览图
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built lazily and kept, so later taps reuse one dialog and only change its
                    // path.
                    if (imagePreviewDialog == null) {
                        imagePreviewDialog = new ImagePreviewDialog2(getActivity());
                    }
                    try {
                        imagePreviewDialog.setPath(imagePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    imagePreviewDialog.show();
                }
            });
        }
    }

    /**
     * Puts a "fork" directory under the external storage root without doubling the separator.
     * Example: "/storage/emulated/0" becomes "/storage/emulated/0/fork".
     */
    File cacheDir= new File(Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/")? Environment.getExternalStorageDirectory().getAbsolutePath()+"fork":Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"fork");
    /**
     * loadReplies creates this file. The camera branches only check that it exists and then read
     * the image from photoHelper.getImagePath().
     */
    File cacheImageFile=new File(cacheDir,"comment_reply_img.jpg");//本地文件


    /**
     * Every result is first handed to PermissionHelper, whatever its request code. A camera result
     * with a "data" extra goes to photoHelper.handleBitmap. A camera result without one is shown
     * from photoHelper's path only if the cache file exists; otherwise the user sees a toast.
     * Gallery results are turned into a file path, and crop results are shown from photoHelper's
     * path when an intent came back. A cancelled result only sets the returned-from-activity flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.handleActivityResult(requestCode, getActivity());
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:// 选择“立即拍照”
                    LoginManager.getInstance().setReturnedFromActivity(true);
                    if (null != data) {
                        if (data.hasExtra("data")) {// 设备CameraApp会将拍摄的照片存储到data里面
                            Bitmap bitmap = data.getParcelableExtra("data");
                            photoHelper.handleBitmap(bitmap);
                        } else if (cacheImageFile.exists()) {
                            try {
                                showCommentImage(photoHelper.getImagePath());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("获取图片失败，请重试");
                        }
                    } else if (cacheImageFile.exists()) {// 指定了输出路径的话文件本地就是缓存文件
                        try {
                            showCommentImage(photoHelper.getImagePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast("获取图片失败，请重试");
                    }
                    break;
                case REQUEST_GALLERY:// 选择从“图库选择”
                    // The gallery result's content address is turned into a file path here,
                    // because showCommentImage opens a file.
                    String path = ContentPathUtils.getPath(getActivity(), data.getData());
                    try {
                        showCommentImage(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CROP:
                    // A crop that returns no intent shows nothing, and the previously attached
                    // image stays.
                    if (null != data) {
                        try {
                            showCommentImage(photoHelper.getImagePath());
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
     * Builds the shared action dialog with the full-screen style. It closes on back or on a touch
     * outside. It looks up the four action views that createAdapter later rebinds for each clicked
     * row.
     */
    private void initDialog() {
        actionDialog = new GenderDialog(getActivity(), R.style.fn_fullsreen_dialog_tra);
        actionDialog.setContentView(R.layout.comment_dialog);
        actionDialog.setWindowParts(getActivity().getWindowManager(), getActivity().getWindow(), null, null);
        actionDialog.setCancelable(true);
        actionDialog.setCanceledOnTouchOutside(true);
        replyLayout = (LinearLayout) actionDialog.findViewById(R.id.comment_dialopg_repley);
        copyText = (TextView) actionDialog.findViewById(R.id.comment_dialopg_copy);
        deleteLayout = (LinearLayout) actionDialog.findViewById(R.id.comment_dialopg_delete);
        cancelText = (TextView) actionDialog.findViewById(R.id.comment_dialog_cancel);
        replyLayout.setOnClickListener(this);
        copyText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    /**
     * Forwards the permission result, with the request code used in showDialog, to
     * PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
