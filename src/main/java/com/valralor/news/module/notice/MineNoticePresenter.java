/*
 * Sits between the notice view and the network. It passes pages of notices from
 * MineNoticeRepository straight to the view, shows and hides the soft keyboard, and posts replies
 * through CommentRepository. A reply with images takes two steps: each image's bytes are written
 * to a file and all files are uploaded in one multipart form, then the reply is posted with the
 * returned URLs. A text-only reply skips the upload and is posted with an empty image string. On
 * both paths the view learns of success through onReplyResult and hideProgress, and of failure
 * only through hideProgress.
 */
package com.valralor.news.module.notice;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valralor.news.bean.message.MineNoticeListBean;
import com.valralor.news.bean.picture.ImageUrlBean;
import com.valralor.news.module.comment.CommentRepository;
import com.valralor.news.module.feedback.ImageUploader;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

public class MineNoticePresenter implements MineNoticeContract.NoticePresenter {

  private MineNoticeContract.NoticeView view;


  private MineNoticeRepository noticeRepository;
  private CommentRepository commentRepository;

  public MineNoticePresenter(MineNoticeContract.NoticeView view) {
    this.view = view;

    noticeRepository = new MineNoticeRepository();
    commentRepository = new CommentRepository();
  }

  @Override
  public void loadPage(int page) {

    // The bean and error pass through unchanged. On failure the bean is null and the error holds
    // the server or network message; on success the error is empty.
    noticeRepository.loadNotices(page, new MineNoticeRepository.NoticeListCallback() {

      @Override
      public void onNoticesLoaded(MineNoticeListBean mineNoticeListBean, String error) {
        view.showNotices(mineNoticeListBean,error);
      }
    });

  }

  /**
   * 隐藏键盘
   */
  @Override
  public void hideKeyboard(EditText e, Context c) {
    InputMethodManager imm = (InputMethodManager) c.getSystemService(
            Context.INPUT_METHOD_SERVICE);
    // Flag 0 asks for no special hiding behaviour. The field is cleared afterwards, so a dismissed
    // reply box reopens empty.
    imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
    e.setText("");
  }

  /**
   * 显示键盘
   */
  @Override
  public void showKeyboard(EditText e, Context context) {
    InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);

    // getSystemService can return null, so the call is guarded.
    if (imm != null) {
      imm.showSoftInput(e, 0);
    }
  }

  /**
   * 发送评论
   */
  @Override
  public void sendReply(String userId, String fromId, String parentId, String content, List<byte[]> imageFile, String replyToId) {

    // Empty content is rejected only when there are no images; with at least one image, an empty
    // text is still posted.
    if (imageFile.size() == 0) {
      if (TextUtils.isEmpty(content)) {
        ToastUtils.showToast("评论内容不能为空");
        return;
      }

      // showError is used here to show a progress message, not an error.
      view.showError("正在发布");

      commentRepository.postReply(userId, fromId, parentId, content, "", replyToId,
              new CommentRepository.CommentCallback() {

                @Override
                public void onSuccess(ApiResponse response) {
                  view.onReplyResult(true);
                  view.hideProgress();
                  ToastUtils.showToast("发布成功");
                }

                @Override
                public void onFailure() {
                  view.hideProgress();
                }
              });
      return;
    }

    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    List<File> imageList = new ArrayList<>();

    if (imageFile != null && imageFile.size() > 0) {
      for (int i = 0; i < imageFile.size(); i++) {
        // File names depend only on the index, so the first image always goes to img0.jpg. An
        // older file with the same name is deleted first, and writeByteArrayToFile creates any
        // missing parent directories.
        File file = new File(Environment.getExternalStorageDirectory(), "fork/img" + i + ".jpg");
        if (file.exists()) {
          file.delete();
        }
        try {
          FileUtils.writeByteArrayToFile(file, imageFile.get(i));
        } catch (IOException e) {
          e.printStackTrace();
        }
        // Every image is sent under the same form field name "file", so the server receives them
        // as one repeated field, in list order.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
      }
    }

    MultipartBody body = builder.build();

    view.showError("正在上传图片");

    new ImageUploader().uploadImages(body, new ImageUploader.UploadCallback() {

      @Override
      public void onSuccess(ImageUrlBean urls) {
        view.showError("正在发布");

        // The reply carries whatever getUrls returns for the uploaded images, in place of the
        // empty string used on the text-only path.
        commentRepository.postReply(userId, fromId, parentId, content, urls.getUrls(), replyToId,
                new CommentRepository.CommentCallback() {

                  @Override
                  public void onSuccess(ApiResponse response) {
                    view.onReplyResult(true);
                    view.hideProgress();
                    ToastUtils.showToast("发布成功");
                  }

                  @Override
                  public void onFailure() {
                    view.hideProgress();
                  }
                });
      }

      @Override
      public void onError() {
        view.hideProgress();
      }


    });

  }

}
