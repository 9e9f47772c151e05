package com.valralor.news.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valralor.news.base.NomalFragmentActivity;
import com.valralor.news.module.account.AccountSettingFragment;
import com.valralor.news.module.account.AccountSettingPresenterImpl;
import com.valralor.news.module.bindmobile.BindMobileFragmnet;
import com.valralor.news.module.bindmobile.BindMobilePresenter;
import com.valralor.news.module.login.Fn_LoginFm;
import com.valralor.news.module.login.LoginModel;
import com.valralor.news.module.login.LoginPresenter;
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
}
