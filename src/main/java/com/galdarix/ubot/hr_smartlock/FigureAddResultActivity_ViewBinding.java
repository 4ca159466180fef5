/*
 * Connects the activity's annotated fields to the views in its layout and routes clicks on the
 * back icon and the retry text to its onClick. Construction looks up every view by id under the
 * given root and casts each one to the field's type. unbind clears those fields and listeners
 * again, and is allowed once per binding.
 */
package com.galdarix.ubot.hr_smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;

public class FigureAddResultActivity_ViewBinding implements Unbinder {
  private FigureAddResultActivity target;

  private View ivBackClickView;
  private View tvRetryClickView;

  @UiThread
  public FigureAddResultActivity_ViewBinding(FigureAddResultActivity target) {
    // Uses the window's decor view as the root, so every id must be inside the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FigureAddResultActivity_ViewBinding(final FigureAddResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the id is missing from the layout,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAirTitle = Utils.findRequiredViewAsType(source, R.id.tv_air_title, "field 'tvAirTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivFigure = Utils.findRequiredViewAsType(source, R.id.iv_figure, "field 'ivFigure'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onClick'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    tvRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityCardSucess = Utils.findRequiredViewAsType(source, R.id.activity_card_sucess, "field 'activityCardSucess'", LinearLayout.class);
    target.etFigurename = Utils.findRequiredViewAsType(source, R.id.et_figurename, "field 'etFigurename'", EditText.class);
    target.tvFigurenum = Utils.findRequiredViewAsType(source, R.id.tv_figurenum, "field 'tvFigurenum'", TextView.class);
    target.fingerNameLl = Utils.findRequiredViewAsType(source, R.id.finger_name_ll, "field 'fingerNameLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FigureAddResultActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvAirTitle = null;
    target.tvState = null;
    target.ivFigure = null;
    target.tvMsg = null;
    target.tvRetry = null;
    target.activityCardSucess = null;
    target.etFigurename = null;
    target.tvFigurenum = null;
    target.fingerNameLl = null;

    // Removing the listeners drops their references to the activity, so the views no longer reach
    // it.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvRetryClickView.setOnClickListener(null);
    tvRetryClickView = null;
  }
}
