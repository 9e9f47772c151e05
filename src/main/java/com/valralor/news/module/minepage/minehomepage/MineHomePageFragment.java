/*
 * Shows a user's home page: avatar, name, signature and three counts, plus one button that either
 * opens profile editing or toggles following. initViews creates the follow repository and the
 * MineHomePagePresenter, shows a loading state and prepares the shared Intent. Each onResume then
 * asks the presenter to load user info for userId, and the presenter calls back into showUserInfo,
 * which hides the loading state and fills the views. An empty userId means the signed-in user's
 * own page. Clicks on the attention, theme and fans areas open list pages for that id.
 */
package com.valralor.news.module.minepage.minehomepage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.activity.Fn_NomalActivity;
import com.valralor.news.base.Fork_BaseFm;
import com.valralor.news.bean.login.UserInfoBean;
import com.valralor.news.module.notice.MineNoticeRepository;
import com.valralor.news.utils.IntentUtils;
import com.valralor.news.utils.LoginManager;
import com.valralor.news.utils.image.ImageLoader;

public class MineHomePageFragment extends Fork_BaseFm implements MineHomePageContract.View2 {
    /**
     * One Intent is created in init and reused by every click branch; the page type and extras are
     * written into it before each startActivity.
     */
    private Intent intent;

    @BindView(R.id.head_image)
    public SimpleDraweeView head_image;
    @BindView(R.id.signature)
    public ImageView signature;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_signature)
    public TextView tv_signature;
    @BindView(R.id.tv_attention_num)
    public TextView tv_attention_num;
    @BindView(R.id.tv_theme_num)
    public TextView tv_theme_num;
    @BindView(R.id.tv_fans_num)
    public TextView tv_fans_num;

    //不为空就是他人主页
    private String userId;
    private MineHomePageContract.Presenter presenter;
    /**
     * Holds the last non-null result from showUserInfo; the follow toggle reads and updates its
     * status, and it stays null until a load succeeds.
     */
    private UserInfoBean userInfo;
    /**
     * Sends follow and unfollow requests for the other user when the signature button is clicked.
     */
    private MineNoticeRepository followModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minehomepage;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and follow state refresh after returning from the
        // opened pages. presenter is only assigned in initViews, which must have run first.
        presenter.loadUserInfo(userId);
    }

    @Override
    public void initViews() {
        super.initViews();
        mContext = getActivity();
        followModel = new MineNoticeRepository();
        // The presenter is built with this fragment as its view and registered through
        // setPresenter, matching the contract.
        setPresenter(new MineHomePagePresenter(this));
        // Loading stays visible until showUserInfo calls hideLoading2, which happens for both
        // successful and failed results.
        showLoading();
        init();
    }

    @Override
    public void init() {
        // Every click target launches Fn_NomalActivity; the branches differ only in the page type
        // and extras they put on this Intent.
        intent = new Intent(getActivity(), Fn_NomalActivity.class);
        // Placeholder avatar shown until showUserInfo loads the real one.
        ImageLoader.getInstance().loadResource(head_image, R.mipmap.fk_iv_user_head_round);
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo, String message) {
        hideLoading2();
        // A null result only hides loading and leaves the views unchanged; the signature button is
        // made visible only on this path.
        if (userInfo != null) {
            this.userInfo = userInfo;
            signature.setVisibility(View.VISIBLE);
            tv_name.setText(userInfo.getUserNickName());
            ImageLoader.getInstance().loadImage(head_image, userInfo.getAvatar(), R.mipmap.fk_iv_mine_bg);
            tv_signature.setText(userInfo.getUserSignature());
            tv_attention_num.setText(userInfo.getConcernOtherTotal());
            tv_theme_num.setText(userInfo.getConcernThemeTotal());
            tv_fans_num.setText(userInfo.getFansTotal());
            // 自己的主页显示编辑资料；他人主页显示关注状态。
            if (TextUtils.isEmpty(userId)) {
                signature.setImageResource(R.mipmap.fk_iv_edit);
            } else {
                // Status "1" picks the unattention icon and any other value, including null, picks
                // the attention icon; the toggle below keeps the same mapping.
                if ("1".equals(userInfo.getConcernHimStatus())) {
                    //关注
                    signature.setImageResource(R.mipmap.fk_iv_unattention);
                } else {
                    //未关注
                    signature.setImageResource(R.mipmap.fk_iv_attention);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.iv_top_left, R.id.signature, R.id.ll_fans, R.id.ll_theme, R.id.ll_attention})
    public void onClick(View v) {
        // The base class handles the click first. The switch covers only this page's ids, so
        // iv_top_left gets no extra handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.signature:
                if (TextUtils.isEmpty(userId)) { // 自己的主页-编辑资料
                    IntentUtils.putPageType(intent, 9);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                    return;
                }
                if (!LoginManager.getInstance().isLogin()) { // 未登录
                    IntentUtils.putPageType(intent, 0);
                    IntentUtils.putFlag(intent, false);
                    startActivity(intent);
                    IntentUtils.afterStart(getActivity());
                    return;
                }
                // Requests the opposite of the current status: "1" sends "0", anything else sends
                // "1". Local state changes only after the repository reports success, e.g. status
                // "1", request "0", success, then status "0" with the attention icon. On failure
                // nothing changes.
                followModel.updateNoticeStatus(userId, "1".equals(userInfo.getConcernHimStatus()) ? "0" : "1", new MineNoticeRepository.StatusCallback() {
                    @Override
                    public void onStatusUpdated(boolean success) {
                        if (success) {
                            // Empty or "0" becomes "1" and "1" becomes "0"; any other value is
                            // left as it is, and the icon is not touched.
                            if (TextUtils.isEmpty(userInfo.getConcernHimStatus()) || "0".equals(userInfo.getConcernHimStatus())) {
                                userInfo.setConcernHimStatus("1");
                                signature.setImageResource(R.mipmap.fk_iv_unattention);
                            } else if ("1".equals(userInfo.getConcernHimStatus())) {
                                userInfo.setConcernHimStatus("0");
                                signature.setImageResource(R.mipmap.fk_iv_attention);
                            }
                        }
                    }
                });
                break;
            case R.id.ll_attention: // 关注
                IntentUtils.putPageType(intent, 22);
                // The extras type "0", "1" and "2" tell the three list branches apart; otherId is
                // userId, which is null or empty on the user's own page.
                intent.putExtra("type", "0");
                intent.putExtra("otherId", userId);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.ll_theme:
                IntentUtils.putPageType(intent, 23);
                intent.putExtra("type", "1");
                intent.putExtra("otherId", userId);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
            case R.id.ll_fans://粉丝
                IntentUtils.putPageType(intent, 24);
                intent.putExtra("type", "2");
                intent.putExtra("otherId", userId);
                startActivity(intent);
                IntentUtils.afterStart(getActivity());
                break;
        }
    }

    @Override
    public void setPresenter(MineHomePageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be called before the first onResume; a non-empty id switches the page to another user's
     * profile and the follow mode.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
