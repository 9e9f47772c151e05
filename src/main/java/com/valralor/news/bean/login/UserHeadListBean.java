/*
 * Bean wrapping a list of UserHeadBean in its data field, null until set.
 */
package com.valralor.news.bean.login;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

public class UserHeadListBean extends Base_Bean {

    private List<UserHeadBean> data;

    public List<UserHeadBean> getData() {
        return data;
    }

    public void setData(List<UserHeadBean> data) {
        this.data = data;
    }
}
