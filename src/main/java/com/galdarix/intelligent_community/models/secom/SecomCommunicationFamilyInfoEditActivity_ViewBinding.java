/*
 * Wires the views of a SecomCommunicationFamilyInfoEditActivity layout into the activity's fields
 * and routes clicks to its onViewClicked. The constructor looks up each required id under a root
 * view, casts it to the field's type and stores it on the target. Six clickable views also get a
 * debounced listener and are kept in this object's own fields so unbind can detach them. unbind
 * must run at most once: it drops the target, nulls every field it set and removes each listener.
 */
package com.galdarix.intelligent_community.models.secom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class SecomCommunicationFamilyInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SecomCommunicationFamilyInfoEditActivity target;

  /**
   * This field and the five below hold the clickable views as plain View references, separate from
   * the typed fields on the target, so unbind can still reach them after nulling the target's
   * fields.
   */
  private View addCommunicationTv;

  private View userQuestionTv;

  private View family1BirthTv;

  private View family2BirthTv;

  private View addFamilyTv;

  private View saveBtn;

  @UiThread
  public SecomCommunicationFamilyInfoEditActivity_ViewBinding(
      SecomCommunicationFamilyInfoEditActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise a required lookup fails and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecomCommunicationFamilyInfoEditActivity_ViewBinding(
      final SecomCommunicationFamilyInfoEditActivity target, View source) {
    // Kept so unbind can null the target's fields; the listeners below capture the final
    // parameter, not this field.
    this.target = target;

    // Reused scratch variable for each clickable view, which is both cast into a typed field and
    // given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not an
    // EditText; the quoted text only names the field in that error.
    target.communication1NameEt = Utils.findRequiredViewAsType(source, R.id.communication_1_name_et, "field 'communication1NameEt'", EditText.class);
    target.communication1PhoneEt = Utils.findRequiredViewAsType(source, R.id.communication_1_phone_et, "field 'communication1PhoneEt'", EditText.class);
    target.communication1PhoneStandbyEt = Utils.findRequiredViewAsType(source, R.id.communication_1_phone_standby_et, "field 'communication1PhoneStandbyEt'", EditText.class);
    target.communication2NameEt = Utils.findRequiredViewAsType(source, R.id.communication_2_name_et, "field 'communication2NameEt'", EditText.class);
    target.communication2PhoneEt = Utils.findRequiredViewAsType(source, R.id.communication_2_phone_et, "field 'communication2PhoneEt'", EditText.class);
    target.communication2PhoneStandbyEt = Utils.findRequiredViewAsType(source, R.id.communication_2_phone_standby_et, "field 'communication2PhoneStandbyEt'", EditText.class);
    target.communication3NameEt = Utils.findRequiredViewAsType(source, R.id.communication_3_name_et, "field 'communication3NameEt'", EditText.class);
    target.communication3PhoneEt = Utils.findRequiredViewAsType(source, R.id.communication_3_phone_et, "field 'communication3PhoneEt'", EditText.class);
    target.communication3PhoneStandbyEt = Utils.findRequiredViewAsType(source, R.id.communication_3_phone_standby_et, "field 'communication3PhoneStandbyEt'", EditText.class);
    target.communication3Ll = Utils.findRequiredViewAsType(source, R.id.communication_3_ll, "field 'communication3Ll'", LinearLayout.class);
    // Clickable views are fetched untyped first so the same View can be cast into the target
    // field, remembered here for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.add_communication_tv, "field 'addCommunicationTv' and method 'onViewClicked'");
    target.addCommunicationTv = Utils.castView(view, R.id.add_communication_tv, "field 'addCommunicationTv'", TextView.class);
    addCommunicationTv = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has run
    // the re-enable it posts after the first, so a fast double tap calls onViewClicked once; the
    // clicked view is passed on so the activity can tell the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_question_tv, "field 'userQuestionTv' and method 'onViewClicked'");
    target.userQuestionTv = Utils.castView(view, R.id.user_question_tv, "field 'userQuestionTv'", TextView.class);
    userQuestionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userAnswerEt = Utils.findRequiredViewAsType(source, R.id.user_answer_et, "field 'userAnswerEt'", EditText.class);
    target.hasFamiliesCb = Utils.findRequiredViewAsType(source, R.id.has_families_cb, "field 'hasFamiliesCb'", CheckBox.class);
    target.family1NameEt = Utils.findRequiredViewAsType(source, R.id.family_1_name_et, "field 'family1NameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.family_1_birth_tv, "field 'family1BirthTv' and method 'onViewClicked'");
    target.family1BirthTv = Utils.castView(view, R.id.family_1_birth_tv, "field 'family1BirthTv'", TextView.class);
    family1BirthTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.family1RelationEt = Utils.findRequiredViewAsType(source, R.id.family_1_relation_et, "field 'family1RelationEt'", EditText.class);
    target.family1PhoneEt = Utils.findRequiredViewAsType(source, R.id.family_1_phone_et, "field 'family1PhoneEt'", EditText.class);
    target.family1OfficeEt = Utils.findRequiredViewAsType(source, R.id.family_1_office_et, "field 'family1OfficeEt'", EditText.class);
    target.family1NationalIdEt = Utils.findRequiredViewAsType(source, R.id.family_1_national_id_et, "field 'family1NationalIdEt'", EditText.class);
    target.family2NameEt = Utils.findRequiredViewAsType(source, R.id.family_2_name_et, "field 'family2NameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.family_2_birth_tv, "field 'family2BirthTv' and method 'onViewClicked'");
    target.family2BirthTv = Utils.castView(view, R.id.family_2_birth_tv, "field 'family2BirthTv'", TextView.class);
    family2BirthTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.family2RelationEt = Utils.findRequiredViewAsType(source, R.id.family_2_relation_et, "field 'family2RelationEt'", EditText.class);
    target.family2PhoneEt = Utils.findRequiredViewAsType(source, R.id.family_2_phone_et, "field 'family2PhoneEt'", EditText.class);
    target.family2OfficeEt = Utils.findRequiredViewAsType(source, R.id.family_2_office_et, "field 'family2OfficeEt'", EditText.class);
    target.family2NationalIdEt = Utils.findRequiredViewAsType(source, R.id.family_2_national_id_et, "field 'family2NationalIdEt'", EditText.class);
    target.family2Ll = Utils.findRequiredViewAsType(source, R.id.family_2_ll, "field 'family2Ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_family_tv, "field 'addFamilyTv' and method 'onViewClicked'");
    target.addFamilyTv = Utils.castView(view, R.id.add_family_tv, "field 'addFamilyTv'", TextView.class);
    addFamilyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // family1Ll is bound after the family 2 views; the lookups are independent, so the order only
    // decides which missing id is reported first.
    target.family1Ll = Utils.findRequiredViewAsType(source, R.id.family_1_ll, "field 'family1Ll'", LinearLayout.class);
    // The save button gets the same onViewClicked handler as the other five clickable views.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target first, so a repeated call throws IllegalStateException instead of
    // nulling the fields twice.
    SecomCommunicationFamilyInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all typed view fields on the activity so it no longer holds references to the views.
    target.communication1NameEt = null;
    target.communication1PhoneEt = null;
    target.communication1PhoneStandbyEt = null;
    target.communication2NameEt = null;
    target.communication2PhoneEt = null;
    target.communication2PhoneStandbyEt = null;
    target.communication3NameEt = null;
    target.communication3PhoneEt = null;
    target.communication3PhoneStandbyEt = null;
    target.communication3Ll = null;
    target.addCommunicationTv = null;
    target.userQuestionTv = null;
    target.userAnswerEt = null;
    target.hasFamiliesCb = null;
    target.family1NameEt = null;
    target.family1BirthTv = null;
    target.family1RelationEt = null;
    target.family1PhoneEt = null;
    target.family1OfficeEt = null;
    target.family1NationalIdEt = null;
    target.family2NameEt = null;
    target.family2BirthTv = null;
    target.family2RelationEt = null;
    target.family2PhoneEt = null;
    target.family2OfficeEt = null;
    target.family2NationalIdEt = null;
    target.family2Ll = null;
    target.addFamilyTv = null;
    target.family1Ll = null;
    target.saveBtn = null;

    // Listeners are removed because each one captures the activity; a view that outlives this
    // binding would otherwise keep the activity reachable.
    addCommunicationTv.setOnClickListener(null);
    addCommunicationTv = null;
    userQuestionTv.setOnClickListener(null);
    userQuestionTv = null;
    family1BirthTv.setOnClickListener(null);
    family1BirthTv = null;
    family2BirthTv.setOnClickListener(null);
    family2BirthTv = null;
    addFamilyTv.setOnClickListener(null);
    addFamilyTv = null;
    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
