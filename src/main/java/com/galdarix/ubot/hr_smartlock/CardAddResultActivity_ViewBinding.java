/*
 * Connects CardAddResultActivity's annotated fields to the views in its layout and routes clicks
 * on the back icon and the retry button to its onClick. The constructor looks up each view by id
 * in the given root, casts it to the field's type, and keeps the two clickable views so unbind can
 * detach their listeners. unbind clears every field and listener, and a second call throws.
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

public class CardAddResultActivity_ViewBinding implements Unbinder {
  private CardAddResultActivity target;

  /**
   * Held so unbind can remove the back icon's click listener.
   */
  private View view2131689642;

  private View view2131690014;

  @UiThread
  public CardAddResultActivity_ViewBinding(CardAddResultActivity target) {
    // Binds against the activity's decor view, so every required id must be present in the
    // window's content or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardAddResultActivity_ViewBinding(final CardAddResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131689642 = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAirTitle = Utils.findRequiredViewAsType(source, R.id.tv_air_title, "field 'tvAirTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.etCardname = Utils.findRequiredViewAsType(source, R.id.et_cardname, "field 'etCardname'", EditText.class);
    target.tvCardnum = Utils.findRequiredViewAsType(source, R.id.tv_cardnum, "field 'tvCardnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onClick'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    view2131690014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityCardSucess = Utils.findRequiredViewAsType(source, R.id.activity_card_sucess, "field 'activityCardSucess'", LinearLayout.class);
    target.cardNameLl = Utils.findRequiredViewAsType(source, R.id.card_name_ll, "field 'cardNameLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAddResultActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvAirTitle = null;
    target.tvState = null;
    target.ivCard = null;
    target.tvMsg = null;
    target.etCardname = null;
    target.tvCardnum = null;
    target.tvRetry = null;
    target.activityCardSucess = null;
    target.cardNameLl = null;

    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131690014.setOnClickListener(null);
    view2131690014 = null;
  }
}
