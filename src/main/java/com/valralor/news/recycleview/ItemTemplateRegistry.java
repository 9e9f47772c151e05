/*
 * Maps view-type ints to item templates so one adapter can draw several kinds of bean. Callers
 * register templates, then look up a view type per bean and a layout id per type, and hand binding
 * and attach events to the template for that type. When the only template is stored under the
 * default type, every bean uses it whatever its own type is.
 */
package com.valralor.news.recycleview;

import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.valralor.news.bean.Base_Bean;

import java.util.List;

public class ItemTemplateRegistry<T extends Base_Bean> {
	public int defaultViewType = 1000;
	public SparseArrayCompat<BaseRecyclerAdapter> templates = new SparseArrayCompat<>();

	public void addTemplate(int viewType, BaseRecyclerAdapter recyclerAdapter) {
		if (null != recyclerAdapter) {
			templates.put(viewType, recyclerAdapter);
		}
	}

	public void addTemplate(BaseRecyclerAdapter recyclerAdapter) {
		addTemplate(defaultViewType, recyclerAdapter);
	}

	public boolean isSingleTemplate() {
		// Single mode needs exactly one entry keyed 1000; a lone template added under any other
		// key still routes by bean type.
		return templates.size() == 1 && templates.keyAt(0) == defaultViewType;
	}

	public int getViewType(Base_Bean item) {

		if (isSingleTemplate()) {
			return defaultViewType;
		}
		// A bean type with no registered template is logged and yields -1 instead of throwing.
		if (templates.get(item.getItemViewType()) == null) {
			Log.e("devtag", "" + item.getItemViewType());
			return -1;
		}
		return item.getItemViewType();
	}

	public BaseRecyclerAdapter getTemplate(int viewType) {
		return templates.get(viewType);
	}

	public int getTemplateLayoutId(int viewType) {
		BaseRecyclerAdapter template = templates.get(viewType);
		if (template == null) {
			Log.e("devtag", "" + viewType);
		}
		return template.getLayoutId();
	}

	public void bindItem(ViewHolder holder, int position, List<T> items) {
		if (isSingleTemplate()) {
			BaseRecyclerAdapter template = templates.get(defaultViewType);
			template.bindItem(holder, position, items);
		} else {
			// With several templates the holder's own view type picks the template, so every bean
			// type must have been registered.
			BaseRecyclerAdapter<T> template = templates.get(holder.getItemViewType());
			if (null == template) {
				throw new RuntimeException("multiple templates need bean cantains type");
			}
			template.bindItem(holder, position, items);
		}
	}

	public void removeAll() {
		templates.clear();
	}

	public void notifyViewAttached(ViewHolder holder) {
		BaseRecyclerAdapter<T> template = templates.get(holder.getItemViewType());
		if (null != template) {
			template.onViewAttached();
		}
	}
}
