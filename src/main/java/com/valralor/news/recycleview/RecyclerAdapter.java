/*
 * Drives a RecyclerView from a plain list. getItemViewType asks the registry for each item's view
 * type, createItemViewHolder inflates the matching template layout and attaches one click handler,
 * and binding is delegated to the registry with the position and the whole list. The list is
 * shared with callers, and the add and clear methods change it without notifying the view.
 */
package com.valralor.news.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valralor.news.bean.Base_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows come from the templates registered with register. An
 * item's row uses the template of its view type, or the single default template. The layout given
 * to a constructor is used for view types that have no template.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener extends RecyclerItemListeners.ItemClickListener {
    }

    protected Context mContext;
    protected List mData;
    protected int mLayoutId;
    protected ItemTemplateRegistry registry = new ItemTemplateRegistry();
    private RecyclerItemListeners.ItemClickListener itemClickListener;

    public RecyclerAdapter(Context context) {
        this(context, new ArrayList(), 0);
    }

    public RecyclerAdapter(Context context, List list) {
        this(context, list, 0);
    }

    public RecyclerAdapter(Context context, int layoutId) {
        this(context, new ArrayList(), layoutId);
    }

    public RecyclerAdapter(Context context, List list, int layoutId) {
        mContext = context;
        mData = list;
        mLayoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A viewType with a registered template uses that template's layout; any other uses
        // mLayoutId, which is 0 when the constructor was given none.
        int layoutId = registry.getTemplate(viewType) == null ? mLayoutId : registry.getTemplateLayoutId(viewType);
        ViewHolder holder = ViewHolder.create(LayoutInflater.from(mContext).inflate(layoutId, parent, false), mContext);
        // Set once per holder, not on each bind. itemClickListener is read at tap time, so a
        // listener set after rows exist still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        registry.bindItem(holder, position, mData);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        registry.notifyViewAttached((ViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one default template, items need not be beans (image paths, emoticons).
        if (registry.isSingleTemplate()) {
            return registry.defaultViewType;
        }
        // With more than one template, every item must be a Base_Bean or the cast throws
        // ClassCastException.
        return registry.getViewType((Base_Bean) mData.get(position));
    }

    public void register(int viewType, BaseRecyclerAdapter template) {
        registry.addTemplate(viewType, template);
    }

    public void register(BaseRecyclerAdapter template) {
        registry.addTemplate(template);
    }

    public void setOnItemClickListener(RecyclerItemListeners.ItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The list is kept, not copied, so the caller's list and the adapter's are the same. */
    public void setData(List items) {
        mData = items;
    }

    public List getItems() {
        return mData;
    }

    public Object getItem(int index) {
        return mData.get(index);
    }

    public void addAll(List items) {
        // No change notice is sent, as in addAllAtTop and clear; the caller calls a notify method
        // for the rows to update.
        mData.addAll(items);
    }

    public void addAllAtTop(List items) {
        mData.addAll(0, items);
    }

    public void removeItem(int index) {
        // The int argument selects List.remove(int index), not remove(Object), and then the whole
        // list is redrawn.
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
    }
}
