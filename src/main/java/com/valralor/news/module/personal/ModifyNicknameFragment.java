/*
 * Edits the user's nickname and saves it to the server. initViews reads the current avatar and
 * gender from the host activity's intent and wires the save button and a text watcher. The watcher
 * holds a weighted limit of 10 in which each CJK-style character counts twice. Tapping save sends
 * the new nickname together with the unchanged avatar and gender. On success it stores the
 * returned user, sets result 11 on the activity and finishes it.
 */
package com.valralor.news.module.personal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valralor.news.R;
import com.valralor.news.dialog.LoadingDialog;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.network.retrofit.RetrofitClient;
import com.valralor.news.network.retrofit.exception.NetException;
import com.valralor.news.network.retrofit.response.ApiResponse;
import com.valralor.news.network.retrofit.response.ResponseCallback;
import com.valralor.news.utils.LoadDataPostJsonObject;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.ToastUtils;
import com.valralor.news.utils.UserManager;
import com.valralor.news.view.SkinHelper;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class ModifyNicknameFragment extends Fork_BaseFm {
    @BindView(R.id.nikename)
    EditText nickname;
    /**
     * Created on the first showLoading call and reused after that, so hideLoading does nothing
     * until a save has started.
     */
    private LoadingDialog loadingDialog;

    @BindView(R.id.tv_top_right)
    TextView save;

    /**
     * Intent extra key that the caller fills with the current avatar before it opens this screen;
     * GENDER below works the same way for gender.
     */
    public static final String AVATAR = "avatar";

    public static final String GENDER = "gender";

    /**
     * Copied from the launching intent and sent back unchanged in the save request, so only the
     * nickname differs from what is stored.
     */
    private String avatar;

    private String gender;

    private SkinHelper themeManager;

    @Override
    public String getTitle() {
        return getString(R.string.modify_nikename_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_nickname;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Kept for the day and night theme calls made from onResume.
        themeManager = SkinHelper.getInstance(mContext);

        // The extras are read from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        avatar = intent.getStringExtra(AVATAR);
        gender = intent.getStringExtra(GENDER);

        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is chosen again on every resume, so a mode change made on another screen shows
        // up when the user returns.
        if(LoginManager.getInstance().isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    private void init() {
        // This filter caps the raw character count at 10. The watcher below enforces the weighted
        // limit, which is stricter for CJK text.
        nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        save.setVisibility(View.VISIBLE);
        save.setText(getString(R.string.modify_nikename_save));
        // The click is handled in onClick below under the tv_top_right case.
        save.setOnClickListener(this);
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // CJK characters count double towards the limit of 10
                if (s.length() + countCjkChars(s) > 10) {

                    // Drops the last character of the text, not the one just typed. setText fires
                    // this watcher again, so trimming repeats until the text fits: the 12 above
                    // becomes 6 + 4 = 10 and stops.
                    nickname.setText(s.subSequence(0, s.length() - 1));

                    // setText moves the cursor to the start, so it is put back at the end of the
                    // trimmed text.
                    nickname.setSelection(nickname.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_top_right://更新昵称
                // The signature is sent as an empty string; avatar and gender are the values taken
                // from the intent.
                updateUserInfo(avatar, nickname.getText().toString(),gender, "");
                break;
        }
    }

    public void applyDayTheme() {
        // The day theme sets only the background colour, while the night theme also sets the text
        // colour.
        themeManager.applyBackground(rootView, R.id.nikename, R.color.layout_item_nomal_day);
    }

    public void applyNightTheme() {
        themeManager.setChildTextColor(rootView, R.id.nikename, R.color.setting_item_text_night);
        themeManager.applyBackground(rootView, R.id.nikename, R.color.layout_item_nomal_night);
    }

    /**
     * 修改昵称
     */
    private void updateUserInfo(String avatar, String nickName, String gender, String userSignature) {

        // Nicknames shorter than 2 raw characters, or empty, get a tip toast and send no request.
        // The check counts raw characters, not the weighted length.
        if (TextUtils.isEmpty(nickName) || nickName.length() < 2) {
            ToastUtils.showToast(getString(R.string.modify_nikename_tips));
        } else {
            showLoading();

            // The four keys are listed in the same order as the four values passed on the next
            // line.
            List<String> param = LoadDataPostJsonObject.getInstance().
                    GetStringToList("avatar", "userNickName", "gender", "userSignature");
            JSONObject body = LoadDataPostJsonObject.getInstance().GetStringJsonObj(param, avatar, nickName, gender, userSignature);
            // The request runs on the IO scheduler and the callbacks run on the main thread, so
            // they can update dialogs and show toasts.
            RetrofitClient.getApi().saveUserInfo(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<UserInfoBean>() {
                @Override
                public void onResponse(ApiResponse<UserInfoBean> response) {
                    hideLoading();
                    // Success needs status 0 and non-null data. Result code 11 is the value
                    // PersonalCenterFragment checks as RESULT_UPDATED for request 20001 before it
                    // refreshes its views.
                    if (response.getStatus() == 0 && response.getData() != null) {
                        UserInfoBean userBean = response.getData();
                        UserManager.getInstance().setUserInfo(userBean);
                        getActivity().setResult(11);
                        getActivity().finish();
                    } else {
                        // On a server-side rejection the server's message is shown and the screen
                        // stays open for another try.
                        ToastUtils.showToast(response.getMessage());
                    }
                }

                @Override
                public void onFailure(NetException e) {
                    // Network failures show a generic message and close the dialog, and the screen
                    // stays open.
                    ToastUtils.showToastRes(R.string.prompt_net_exception);
                    hideLoading();
                }
            });
        }
    }

    /**
     * 显示loading提示框
     */
    public void showLoading() {
        // Skips the dialog once the activity is gone or finishing, because showing a dialog on a
        // dead window would fail.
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
        // Dismisses only if the dialog exists and is visible, so it can be called from both
        // callbacks without checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Counts characters from the listed Unicode blocks as double width. This includes CJK
     * punctuation, half-width and full-width forms and general punctuation, so a full-width comma
     * also counts as two.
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

    /**
     * Returns 0 for null or empty text. Otherwise it adds one for each char that isCjkChar
     * accepts.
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
}
