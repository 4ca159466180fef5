/*
 * Binds EvaluateActivity's annotated fields and submit button to views in its layout, and routes
 * button clicks to onViewClicked. The one-argument constructor searches the window's decor view.
 * unbind clears the fields and the listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.galdarix.intelligent_community.models.serviceorder.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.RatingBarView;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View evaluateBtn;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    // The decor view contains the whole window, so every view in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ratingService = Utils.findRequiredViewAsType(source, R.id.rating_service, "field 'ratingService'", RatingBarView.class);
    target.ratingTime = Utils.findRequiredViewAsType(source, R.id.rating_time, "field 'ratingTime'", RatingBarView.class);
    target.evaluateContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'evaluateContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.evaluate_btn, "method 'onViewClicked'");
    evaluateBtn = view;
    // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // Reading target into a local and then nulling the field is what makes a repeated unbind fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingService = null;
    target.ratingTime = null;
    target.evaluateContent = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    evaluateBtn.setOnClickListener(null);
    evaluateBtn = null;
  }
}
