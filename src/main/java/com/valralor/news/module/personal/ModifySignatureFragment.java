/*
 * Edits the user's signature with a weighted limit of 30 in which CJK-style characters count
 * twice. A counter shows roughly how many double-width characters still fit. The fragment is its
 * own text watcher; afterTextChanged updates the counter and trims overflowing text. Save sends
 * only the signature, using a fixed default text when it is empty. On success it stores the
 * returned user, sets result 11 and finishes the activity, as the nickname screen does.
 */
package com.valralor.news.module.personal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valralor.news.R;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.StatusBarUtils;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class ModifySignatureFragment extends Fork_BaseFm implements TextWatcher {

    @BindView(R.id.et)
    EditText et;

    @BindView(R.id.tv_size)
    TextView tv_size;

    private LoadingDialog loadingDialog;

    /**
     * The weighted limit; the filter and the watcher both use the value 30 as literals.
     */
    public int maxLength = 30;

    @Override
    public int getLayoutId() {
        return R.layout.signature_fragment_layout;
    }

    @Override
    public String getTitle() {
        return "个性标签";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pads the top bar (rl_top) for the status bar, using home_title_height as its base
        // height.
        StatusBarUtils.adjustViewForStatusBar(mContext,rl_top,rl_top.getResources().getDimensionPixelSize(R.dimen.home_title_height),true);
    }

    @Override
    public void initViews() {
        super.initViews();
        // mContext is set from the host activity before init runs.
        mContext = getActivity();
        init();
    }

    private void init(){
        // rightTextView is the top-right save button, and its clicks reach onClick under
        // tv_top_right.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("保存");
        // Caps the raw length at 30; afterTextChanged enforces the weighted limit.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        et.addTextChangedListener(this);
    }


    @OnClick(R.id.tv_top_right)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_top_right:
                // Only the signature carries a value; avatar, nickname and gender are sent as
                // empty strings.
                updateUserInfo("","","",et.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // CJK characters count double towards the limit of 30
        int length = s.length();
        int count = countCjkChars(s);
        // Remaining count is (30 − raw length − CJK count) / 2 with integer division. For example,
        // "abc" gives 27 / 2 = 13, and two ideographs give (30 − 2 − 2) / 2 = 13.
        tv_size.setText(""+(30-length-count)/2);
        if (s.length() + countCjkChars(s) > 30) {
            // The "0" is short-lived: the setText below fires this watcher again, and that call
            // recomputes the counter from the trimmed text.
            tv_size.setText("0");
            // Removes the last character and fires this method again, so trimming repeats until
            // the weighted length is 30 or less.
            et.setText(s.subSequence(0, s.length() - 1));
            // Puts the cursor back at the end after setText.
            et.setSelection(et.getText().length());
        }
    }

    /**
     * 修改个性签名
     */
    private void updateUserInfo(String avatar, String nickName, String gender, String userSignature) {

        // The loading dialog appears at once, because no validation happens first.
        showLoading();

        // The keys are listed in the same order as the values passed on the next line.
        List<String> param = LoadDataPostJsonObject.getInstance().
                GetStringToList("avatar", "userNickName", "gender", "userSignature");
        // An empty signature is replaced by a fixed default text, so clearing the field still
        // sends a non-empty value.
        JSONObject body = LoadDataPostJsonObject.getInstance().GetStringJsonObj(param, avatar, nickName, gender,TextUtils.isEmpty(userSignature)?"这家伙很懒，什么也没留下！":userSignature);
        RetrofitClient.getApi().saveUserInfo(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onResponse(ApiResponse<UserInfoBean> response) {
                hideLoading();
                // Success needs status 0 and non-null data. Result 11 tells PersonalCenterFragment
                // (request 20001) to reload its views from UserManager.
                if (response.getStatus() == 0 && response.getData() != null) {
                    UserInfoBean userBean = response.getData();
                    UserManager.getInstance().setUserInfo(userBean);
                    getActivity().setResult(11);
                    getActivity().finish();
                } else {
                    // On a server-side rejection the server's message is shown and the screen
                    // stays open.
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Network failures show a generic message and close the dialog without finishing.
                ToastUtils.showToastRes(R.string.prompt_net_exception);
                hideLoading();
            }
        });
    }

    /**
     * 显示loading提示框
     */
    public void showLoading() {
        // Builds the dialog lazily and skips it when the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setTitle("正在保存用户信息");
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading提示框
     */
    public void hideLoading() {
        // Dismisses only when the dialog exists and is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns 0 for null or empty input, otherwise the number of chars that isCjkChar accepts.
     */
    private int countCjkChars(CharSequence s) {
        int count = 0;
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (isCjkChar(s.charAt(i))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Punctuation blocks and half-width and full-width forms count as double-width here too, not
     * only ideographs.
     */
    private boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

}
