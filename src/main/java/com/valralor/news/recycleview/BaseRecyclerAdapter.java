/*
 * Abstract item template: a subclass supplies a layout id and fills a ViewHolder for one position
 * of the bean list. ItemTemplateRegistry calls onViewAttached, a no-op by default, when a holder
 * of this template's type is attached.
 */
package com.valralor.news.recycleview;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

/**
 * RecyclerView条目模板基类
 *
 */
public abstract class BaseRecyclerAdapter<T extends Base_Bean> {

    private boolean deleted = false;

    /**
     * RecyclerView中Item的布局文件id
     *
     */
    public abstract int getLayoutId();

    /**
     * ViewHolder UI的更新，类似于BaseAdapter中的getView
     */

    public abstract void bindItem(ViewHolder holder, int position, List<T> beans);

    public void onViewAttached() {
    }

	public boolean isDelete() {
		return deleted;
	}

	public void setDelete(boolean deleted) {
		this.deleted = deleted;
	}
}
