package com.valralor.news.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.valralor.news.base.NomalFragmentActivity;
import com.valralor.news.bean.dynamic.DynamicBean;
import com.valralor.news.module.about.Fk_about;
import com.valralor.news.module.account.AccountSettingFragment;
import com.valralor.news.module.account.AccountSettingPresenterImpl;
import com.valralor.news.module.bindmobile.BindMobileFragmnet;
import com.valralor.news.module.bindmobile.BindMobilePresenter;
import com.valralor.news.module.comment.CommentFragment;
import com.valralor.news.module.comment.replydetail.ReplyDetailFragment;
import com.valralor.news.module.comment.replydetail.ReplyDetailPresenter;
import com.valralor.news.module.h5.H5NomalFm;
import com.valralor.news.module.login.Fn_LoginFm;
import com.valralor.news.module.minepage.minehomepage.MineHomePageFragment;
import com.valralor.news.module.minepage.other.MineHomePageOtherFragment;
import com.valralor.news.module.login.LoginModel;
import com.valralor.news.module.login.LoginPresenter;
import com.valralor.news.module.feedback.FeedBackFragment;
import com.valralor.news.module.feedback.FeedbackPresenter;
import com.valralor.news.module.message.FeedbackFm;
import com.valralor.news.module.message.SystemMessageListFm;
import com.valralor.news.module.newscontent.NewsContentFm;
import com.valralor.news.module.newscontent.NewsContentPresenter;
import com.valralor.news.module.personal.HeadImageSaveFm;
import com.valralor.news.module.personal.ModifyNicknameFragment;
import com.valralor.news.module.personal.ModifySignatureFragment;
import com.valralor.news.module.personal.PersonalCenterFragment;
import com.valralor.news.module.personal.UserInfoPresenter;
import com.valralor.news.module.search.SearchFragmnet;
import com.valralor.news.module.search.SearchPresenter;
import com.valralor.news.module.setting.Fk_Setting;
import com.valralor.news.module.setting.SettingPresenter;
import com.valralor.news.module.themedetail.ThemeDetailFragment;
import com.valralor.news.module.themedetail.ThemeDetailPresenter;
import com.valralor.news.module.thememanager.ThemeManagerFragment;
import com.valralor.news.module.thememanager.ThemeManagerPresenterImpl;
import com.valralor.news.utils.IntentUtils;

/**
 * Hosts one page fragment, chosen by the page type that IntentUtils.putPageType put in the intent.
 */
public class Fn_NomalActivity extends NomalFragmentActivity {

    @Override
    public Fragment createFragment() {
        Intent it = getIntent();
        Fragment fragment = null;
        switch (IntentUtils.getPageType(it)) {
            case 0: {
                Fn_LoginFm f = new Fn_LoginFm();
                new LoginPresenter(f, new LoginModel(this));
                f.setHideBottom(it.getBooleanExtra(IntentUtils.KEY_FLAG, true));
                fragment = f;
                break;
            }
            case 2: {
                Fk_Setting f = new Fk_Setting();
                new SettingPresenter(f, this);
                fragment = f;
                break;
            }
            case 8: {
                SearchFragmnet f = new SearchFragmnet();
                new SearchPresenter(f);
                fragment = f;
                break;
            }
            case 11:
                fragment = new Fk_about();
                break;
            case 15: {
                AccountSettingFragment f = new AccountSettingFragment();
                new AccountSettingPresenterImpl(f, this);
                fragment = f;
                break;
            }
            case 16: {
                BindMobileFragmnet f = new BindMobileFragmnet();
                new BindMobilePresenter(f);
                fragment = f;
                break;
            }
            case 17: {
                ThemeManagerFragment f = new ThemeManagerFragment();
                new ThemeManagerPresenterImpl(f);
                fragment = f;
                break;
            }
            case 18: {
                ThemeDetailFragment f = new ThemeDetailFragment();
                new ThemeDetailPresenter(f);
                f.setId(it.getStringExtra(IntentUtils.KEY_THEME_ID));
                fragment = f;
                break;
            }
            case 19: {
                CommentFragment f = new CommentFragment();
                f.setDynamicId(IntentUtils.getDynamicId(it));
                f.setPosition(it.getIntExtra(IntentUtils.KEY_POSITION, -1));
                fragment = f;
                break;
            }
            case 25: {
                ReplyDetailFragment f = new ReplyDetailFragment();
                new ReplyDetailPresenter(f);
                f.setComment(IntentUtils.getComment(it));
                fragment = f;
                break;
            }
            case 1: {
                NewsContentFm f = new NewsContentFm();
                new NewsContentPresenter(f);
                DynamicBean bean = IntentUtils.getDynamicBean(it);
                if (bean == null && IntentUtils.getDynamicId(it) != null) {
                    bean = new DynamicBean();
                    bean.setId(IntentUtils.getDynamicId(it));
                }
                f.setDynamicBean(bean);
                f.setPosition(it.getIntExtra(IntentUtils.KEY_POSITION, -1));
                f.setSource(IntentUtils.getSource(it));
                fragment = f;
                break;
            }
            case 14: {
                H5NomalFm f = new H5NomalFm();
                f.setUrl(it.getStringExtra(IntentUtils.KEY_URL));
                f.setTitle(it.getStringExtra(IntentUtils.KEY_TITLE));
                fragment = f;
                break;
            }
            case 20: {
                MineHomePageFragment f = new MineHomePageFragment();
                f.setUserId(it.getStringExtra(IntentUtils.KEY_USER_ID));
                fragment = f;
                break;
            }
            case 22:
            case 23:
            case 24: {
                MineHomePageOtherFragment f = new MineHomePageOtherFragment();
                f.setPageType(it.getStringExtra(IntentUtils.KEY_LIST_TYPE));
                f.setUserId(it.getStringExtra(IntentUtils.KEY_OTHER_ID));
                fragment = f;
                break;
            }
            case 6:
                fragment = new SystemMessageListFm();
                break;
            case 7:
                fragment = new FeedbackFm();
                break;
            case 10: {
                FeedBackFragment f = new FeedBackFragment();
                new FeedbackPresenter(f);
                fragment = f;
                break;
            }
            case 9: {
                PersonalCenterFragment f = new PersonalCenterFragment();
                new UserInfoPresenter(f);
                fragment = f;
                break;
            }
            case 12:
                fragment = new ModifyNicknameFragment();
                break;
            case 21:
                fragment = new ModifySignatureFragment();
                break;
            case 26:
                fragment = new HeadImageSaveFm();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity itself started (e.g. theme adapters) go on to the page.
        if ((requestCode >> 16) == 0 && contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions the page asked through the activity (PermissionHelper) go on to the page.
        if ((requestCode >> 16) == 0 && contentFragment != null) {
            contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The search page leaves its results pane first (SearchFragmnet.handleBack).
        if (contentFragment instanceof SearchFragmnet) {
            ((SearchFragmnet) contentFragment).handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
