/*
 * Binds one theme cell of the splash grid: a check icon from the item's status, its name prefixed
 * with "#", its head image over a default placeholder and a fixed board overlay. When a click
 * listener is given, each cell's root view is tagged with its position and handed that listener,
 * which is how SplashThemFragment knows which item to toggle.
 */
package com.valralor.news.module.theme.splashtheme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.bean.theme.ThemeBean;
import com.valralor.news.recycleview.BaseRecyclerAdapter;
import com.valralor.news.recycleview.ViewHolder;
import com.valralor.news.utils.image.ImageLoader;

import java.util.List;

public class ThemeAdapter extends BaseRecyclerAdapter
{
  private View.OnClickListener clickListener;
  public Context mContext;

  public ThemeAdapter(Context context, View.OnClickListener listener)
  {
    this.mContext = context;
    this.clickListener = listener;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.template_splash_theme_item;
  }

  @Override
  public void bindItem(ViewHolder holder, int position, List list) {
    RelativeLayout rl_parent = (RelativeLayout)holder.getView(R.id.rl_main);
    SimpleDraweeView simpleDraweeView = (SimpleDraweeView)holder.getView(R.id.image);
    SimpleDraweeView image_board = (SimpleDraweeView)holder.getView(R.id.image_board);
    TextView textview = (TextView)holder.getView(R.id.name);
    ImageView imageView  = (ImageView)holder.getView(R.id.iv_select);

    ThemeBean bean = (ThemeBean) list.get(position);
    // Only "0" shows the unselected icon; any other status, including null, shows the selected
    // one.
    imageView.setImageResource("0".equals(bean.getCheckStatus())?R.mipmap.fk_iv_unselect:R.mipmap.fk_iv_select);
    textview.setText("#"+bean.getName());

    ImageLoader.getInstance().loadImage(simpleDraweeView, bean.getHeadImg(), R.mipmap.fk_iv_theme_more_default, 5);
    ImageLoader.getInstance().loadResource(image_board, R.mipmap.fk_iv_image_image_board, false, 5);
    if (this.clickListener != null)
    {
      // The tag is rewritten on every bind, so a recycled cell always reports the position it
      // currently shows.
      holder.getContentView().setTag(R.id.listview_tp_first_index, Integer.valueOf(position));
      holder.getContentView().setOnClickListener(this.clickListener);
    }
  }
}
