/*
 * Connects CreateGroupActivity to its layout. The portrait image, name field and create button are
 * found and stored in its fields. Debounced click listeners on the image and the button call
 * choosePortrait and createGroup. The two clickable views are kept so unbind can remove their
 * listeners and clear the fields; unbind is allowed once.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  /**
   * Keeps the portrait view so unbind can detach its click listener.
   */
  private View view2131755804;

  /**
   * Keeps the create button so unbind can detach its click listener.
   */
  private View view2131755806;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Uses the window's decor view as the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_group_portrait, "field 'mGroupPortrait' and method 'choosePortrait'");
    target.mGroupPortrait = Utils.castView(view, R.id.iv_group_portrait, "field 'mGroupPortrait'", ImageView.class);
    view2131755804 = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // a quick double tap does not open two pickers or send two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePortrait();
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'mGroupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_create_ok, "field 'mCreateButton' and method 'createGroup'");
    target.mCreateButton = Utils.castView(view, R.id.bt_create_ok, "field 'mCreateButton'", Button.class);
    view2131755806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    // A second unbind finds target null and throws instead of failing on the already-cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupPortrait = null;
    target.mGroupName = null;
    target.mCreateButton = null;

    view2131755804.setOnClickListener(null);
    view2131755804 = null;
    view2131755806.setOnClickListener(null);
    view2131755806 = null;
  }
}
