/*
 * Binds a CenterFragment's view fields to views found in source and routes their clicks to the
 * fragment's single onClick method. The constructor looks up each id through the ButterKnife
 * Finder, which throws if a view is missing or has the wrong type, and writes the result into the
 * target's field. Clickable views also get a debouncing listener and are kept in view2 through
 * view19. unbind reverses this by nulling every target field, detaching each stored listener and
 * clearing target. After that, a second unbind call throws.
 */
package com.valralor.news.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valralor.news.R;
import com.valralor.news.view.viewpager.BanSlidingViewPager;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * T extends CenterFragment, so the same binder can fill the inherited fields of a subclass. The
 * target field stays set until unbind, which uses null as its already-unbound marker.
 */
public class CenterFragmentBinder<T extends CenterFragment> implements Unbinder {
  protected T target;

  /**
   * view2 through view19 each keep one clickable view so unbind can detach its listener. They
   * follow binding order: view2 is iv_search and view19 is the iv_9527 view.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  private View view12;

  private View view13;

  private View view14;

  private View view15;

  private View view16;

  private View view17;

  private View view18;

  private View view19;

  /**
   * Runs every lookup in a fixed order. The first required view that is missing or of the wrong
   * type throws, so the constructor fails with only the earlier fields assigned and no Unbinder is
   * returned.
   */
  public CenterFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable lookup: it is found as a plain View, cast into the field, and then
    // kept for listener setup.
    View view;
    // Views without a click handler are found and cast in one step by findRequiredViewAsType.
    target.rl_title = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager_community, "field 'viewpager'", BanSlidingViewPager.class);
    // The description string is only used in the error message when the id is absent or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    // Kept in a field so unbind can later remove this listener.
    view2 = view;
    // Each listener forwards to the same target.onClick, passing the clicked view so the fragment
    // can tell the sources apart. The debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured final parameter rather than this.target. unbind removes the listener,
        // so no click reaches the fragment after bindings are cleared.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tuijian, "field 'tv_tuijian' and method 'onClick'");
    target.tv_tuijian = finder.castView(view, R.id.tv_tuijian, "field 'tv_tuijian'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like tv_tuijian, this text view shares the single handler, so onClick has to tell the two
    // apart by the view it receives.
    view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tv_guanzhu' and method 'onClick'");
    target.tv_guanzhu = finder.castView(view, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The danmaku view is bound for the fragment's use without any listener.
    target.danmakuView = finder.findRequiredViewAsType(source, R.id.danmu, "field 'danmakuView'", DanmakuView.class);
    // The id and the field name differ here, so searching the layout by the field name alone will
    // not find this view.
    view = finder.findRequiredView(source, R.id.button_barrage_layout, "field 'barrageLayout' and method 'onClick'");
    target.barrageLayout = finder.castView(view, R.id.button_barrage_layout, "field 'barrageLayout'", LinearLayout.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The color panel layout itself gets no listener; only the button bound next does.
    target.colorChoice_layout = finder.findRequiredViewAsType(source, R.id.color_choice_layout, "field 'colorChoice_layout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.color_choice_button, "field 'colorChoiceButton' and method 'onClick'");
    target.colorChoiceButton = finder.castView(view, R.id.color_choice_button, "field 'colorChoiceButton'", ImageView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The eight rows colorLayout1 to colorLayout8 are each clickable, and each gets its own slot:
    // view7 to view14 in order.
    view = finder.findRequiredView(source, R.id.color1, "field 'colorLayout1' and method 'onClick'");
    target.colorLayout1 = finder.castView(view, R.id.color1, "field 'colorLayout1'", LinearLayout.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color2, "field 'colorLayout2' and method 'onClick'");
    target.colorLayout2 = finder.castView(view, R.id.color2, "field 'colorLayout2'", LinearLayout.class);
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color3, "field 'colorLayout3' and method 'onClick'");
    target.colorLayout3 = finder.castView(view, R.id.color3, "field 'colorLayout3'", LinearLayout.class);
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color4, "field 'colorLayout4' and method 'onClick'");
    target.colorLayout4 = finder.castView(view, R.id.color4, "field 'colorLayout4'", LinearLayout.class);
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color5, "field 'colorLayout5' and method 'onClick'");
    target.colorLayout5 = finder.castView(view, R.id.color5, "field 'colorLayout5'", LinearLayout.class);
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color6, "field 'colorLayout6' and method 'onClick'");
    target.colorLayout6 = finder.castView(view, R.id.color6, "field 'colorLayout6'", LinearLayout.class);
    view12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color7, "field 'colorLayout7' and method 'onClick'");
    target.colorLayout7 = finder.castView(view, R.id.color7, "field 'colorLayout7'", LinearLayout.class);
    view13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.color8, "field 'colorLayout8' and method 'onClick'");
    target.colorLayout8 = finder.castView(view, R.id.color8, "field 'colorLayout8'", LinearLayout.class);
    view14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The images color_btn1 to color_btn8 share numbering with the clickable rows but get no
    // listener, so only the row views report clicks.
    target.color1 = finder.findRequiredViewAsType(source, R.id.color_btn1, "field 'color1'", ImageView.class);
    target.color2 = finder.findRequiredViewAsType(source, R.id.color_btn2, "field 'color2'", ImageView.class);
    target.color3 = finder.findRequiredViewAsType(source, R.id.color_btn3, "field 'color3'", ImageView.class);
    target.color4 = finder.findRequiredViewAsType(source, R.id.color_btn4, "field 'color4'", ImageView.class);
    target.color5 = finder.findRequiredViewAsType(source, R.id.color_btn5, "field 'color5'", ImageView.class);
    target.color6 = finder.findRequiredViewAsType(source, R.id.color_btn6, "field 'color6'", ImageView.class);
    target.color7 = finder.findRequiredViewAsType(source, R.id.color_btn7, "field 'color7'", ImageView.class);
    target.color8 = finder.findRequiredViewAsType(source, R.id.color_btn8, "field 'color8'", ImageView.class);
    // The input field is bound as an EditText with no listener.
    target.editBarrage = finder.findRequiredViewAsType(source, R.id.barrage, "field 'editBarrage'", EditText.class);
    // The field keeps the spelling barrageIcom, so the fragment's declaration must match it
    // exactly.
    view = finder.findRequiredView(source, R.id.iv_to_send_barrage, "field 'barrageIcom' and method 'onClick'");
    target.barrageIcom = finder.castView(view, R.id.iv_to_send_barrage, "field 'barrageIcom'", ImageView.class);
    view15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The count TextView is display-only here and has no listener.
    target.barrageNum = finder.findRequiredViewAsType(source, R.id.barrage_num, "field 'barrageNum'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_bullet, "field 'rl_bullet' and method 'onClick'");
    target.rl_bullet = finder.castView(view, R.id.rl_bullet, "field 'rl_bullet'", RelativeLayout.class);
    view16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_service, "field 'iv_service' and method 'onClick'");
    target.iv_service = finder.castView(view, R.id.iv_service, "field 'iv_service'", ImageView.class);
    view17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The send button is the last clickable view that also fills a field, stored as view18.
    view = finder.findRequiredView(source, R.id.send_barrage_btn, "field 'sendBarrageBtn' and method 'onClick'");
    target.sendBarrageBtn = finder.castView(view, R.id.send_barrage_btn, "field 'sendBarrageBtn'", ImageView.class);
    view18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The SimpleDraweeView is bound without a listener, like the other display-only views.
    target.bulletGif = finder.findRequiredViewAsType(source, R.id.bullet_gif, "field 'bulletGif'", SimpleDraweeView.class);
    // Only a click handler is bound for this id. No fragment field receives the view, so view19 is
    // its sole reference and unbind has no target field to clear for it.
    view = finder.findRequiredView(source, R.id.iv_9527, "method 'onClick'");
    view19 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the null check and the clears below use one value.
    T target = this.target;
    // A second unbind throws here instead of failing later on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These clears cover the thirty-two views the constructor assigned to target, so the fragment
    // holds none of them after unbind.
    target.rl_title = null;
    target.viewpager = null;
    target.iv_search = null;
    target.tv_tuijian = null;
    target.tv_guanzhu = null;
    target.danmakuView = null;
    target.barrageLayout = null;
    target.colorChoice_layout = null;
    target.colorChoiceButton = null;
    target.colorLayout1 = null;
    target.colorLayout2 = null;
    target.colorLayout3 = null;
    target.colorLayout4 = null;
    target.colorLayout5 = null;
    target.colorLayout6 = null;
    target.colorLayout7 = null;
    target.colorLayout8 = null;
    target.color1 = null;
    target.color2 = null;
    target.color3 = null;
    target.color4 = null;
    target.color5 = null;
    target.color6 = null;
    target.color7 = null;
    target.color8 = null;
    target.editBarrage = null;
    target.barrageIcom = null;
    target.barrageNum = null;
    target.rl_bullet = null;
    target.iv_service = null;
    target.sendBarrageBtn = null;
    target.bulletGif = null;

    // Detaching each listener removes the view's reference to the anonymous class that captured
    // target; each slot is then nulled so this binder releases the view.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
    view14.setOnClickListener(null);
    view14 = null;
    view15.setOnClickListener(null);
    view15 = null;
    view16.setOnClickListener(null);
    view16 = null;
    view17.setOnClickListener(null);
    view17 = null;
    view18.setOnClickListener(null);
    view18 = null;
    view19.setOnClickListener(null);
    view19 = null;

    // Clearing target last makes any later unbind hit the check at the top.
    this.target = null;
  }
}
