/*
 * Binds the service-open form's views to the fields of SecomServiceOpenActivity and sends clicks
 * on six of those views to the activity's single onViewClicked handler. The two-argument
 * constructor looks up each view by id under a source view and casts it to the field's type. For
 * each clickable view it also keeps the raw View in a private field, so that unbind can detach the
 * listener later. unbind clears every field it set and may run only once per binding; a second
 * call throws IllegalStateException.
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

public class SecomServiceOpenActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, and that null is how a
     * repeated unbind call is detected.
     */
    private SecomServiceOpenActivity target;

    /**
     * A raw handle is kept only for views that get a click listener, so unbind can call
     * setOnClickListener(null) on them. Views without listeners need no handle here, because
     * clearing the activity's field is enough to release them.
     */
    private View addCommunicationTvView;
    private View userQuestionTvView;
    private View family1BirthTvView;
    private View family2BirthTvView;
    private View addFamilyTvView;
    private View sendBtnView;

    @UiThread
    public SecomServiceOpenActivity_ViewBinding(SecomServiceOpenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecomServiceOpenActivity_ViewBinding(final SecomServiceOpenActivity target, View source) {
        this.target = target;

        target.communication1NameEt = Utils.findRequiredViewAsType(source, R.id.communication_1_name_et, "field 'communication1NameEt'", EditText.class);
        target.communication1PhoneEt = Utils.findRequiredViewAsType(source, R.id.communication_1_phone_et, "field 'communication1PhoneEt'", EditText.class);
        target.communication1PhoneStandbyEt = Utils.findRequiredViewAsType(source, R.id.communication_1_phone_standby_et, "field 'communication1PhoneStandbyEt'", EditText.class);
        target.communication2NameEt = Utils.findRequiredViewAsType(source, R.id.communication_2_name_et, "field 'communication2NameEt'", EditText.class);
        target.communication2PhoneEt = Utils.findRequiredViewAsType(source, R.id.communication_2_phone_et, "field 'communication2PhoneEt'", EditText.class);
        target.communication2PhoneStandbyEt = Utils.findRequiredViewAsType(source, R.id.communication_2_phone_standby_et, "field 'communication2PhoneStandbyEt'", EditText.class);
        target.communication3NameEt = Utils.findRequiredViewAsType(source, R.id.communication_3_name_et, "field 'communication3NameEt'", EditText.class);
        target.communication3PhoneEt = Utils.findRequiredViewAsType(source, R.id.communication_3_phone_et, "field 'communication3PhoneEt'", EditText.class);
        target.communication3PhoneStandbyEt = Utils.findRequiredViewAsType(source, R.id.communication_3_phone_standby_et, "field 'communication3PhoneStandbyEt'", EditText.class);
        // communication3Ll is only bound here. Any showing or hiding of that third contact block
        // is left to the activity.
        target.communication3Ll = Utils.findRequiredViewAsType(source, R.id.communication_3_ll, "field 'communication3Ll'", LinearLayout.class);
        // Clickable views are found first as a plain View, with a description that names both the
        // field and onViewClicked. Only then are they cast, so the same View can both fill the
        // field and carry the listener.
        View view = Utils.findRequiredView(source, R.id.add_communication_tv, "field 'addCommunicationTv' and method 'onViewClicked'");
        target.addCommunicationTv = Utils.castView(view, R.id.add_communication_tv, "field 'addCommunicationTv'", TextView.class);
        addCommunicationTvView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes right after another
        // debounced click, before the main thread re-enables clicks. This keeps a fast double tap
        // from running onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same method with the clicked view, so onViewClicked
                // has to tell them apart, for example by the view's id.
                target.onViewClicked(p0);
            }
        });
        // Same find, cast, store and listen sequence as above, for the question selector.
        view = Utils.findRequiredView(source, R.id.user_question_tv, "field 'userQuestionTv' and method 'onViewClicked'");
        target.userQuestionTv = Utils.castView(view, R.id.user_question_tv, "field 'userQuestionTv'", TextView.class);
        userQuestionTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userAnswerEt = Utils.findRequiredViewAsType(source, R.id.user_answer_et, "field 'userAnswerEt'", EditText.class);
        // hasFamiliesCb is bound without a listener, so its checked state is only read by the
        // activity's own code.
        target.hasFamiliesCb = Utils.findRequiredViewAsType(source, R.id.has_families_cb, "field 'hasFamiliesCb'", CheckBox.class);
        target.family1NameEt = Utils.findRequiredViewAsType(source, R.id.family_1_name_et, "field 'family1NameEt'", EditText.class);
        // Both family birth fields are TextViews with click listeners rather than EditTexts, so
        // the date is set through onViewClicked and not typed in.
        view = Utils.findRequiredView(source, R.id.family_1_birth_tv, "field 'family1BirthTv' and method 'onViewClicked'");
        target.family1BirthTv = Utils.castView(view, R.id.family_1_birth_tv, "field 'family1BirthTv'", TextView.class);
        family1BirthTvView = view;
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
        family2BirthTvView = view;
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
        // Same sequence for the view that adds a family member.
        view = Utils.findRequiredView(source, R.id.add_family_tv, "field 'addFamilyTv' and method 'onViewClicked'");
        target.addFamilyTv = Utils.castView(view, R.id.add_family_tv, "field 'addFamilyTv'", TextView.class);
        addFamilyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.family1Ll = Utils.findRequiredViewAsType(source, R.id.family_1_ll, "field 'family1Ll'", LinearLayout.class);
        // The send button is cast to Button, not TextView. If the layout holds a different widget
        // type under send_btn, castView throws.
        view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
        target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
        sendBtnView = view;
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
        // The target is copied to a local first so that this.target can be cleared before the
        // fields are reset.
        SecomServiceOpenActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the rest of the work means any later unbind call hits the
        // exception above.
        this.target = null;

        // Setting the activity's view fields to null drops its references to views from the layout
        // it is leaving.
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
        target.sendBtn = null;

        // These six handles are non-null at this point, because the constructor either set each of
        // them or threw before finishing. Removing the listeners also drops the anonymous classes'
        // references to the activity.
        addCommunicationTvView.setOnClickListener(null);
        addCommunicationTvView = null;
        userQuestionTvView.setOnClickListener(null);
        userQuestionTvView = null;
        family1BirthTvView.setOnClickListener(null);
        family1BirthTvView = null;
        family2BirthTvView.setOnClickListener(null);
        family2BirthTvView = null;
        addFamilyTvView.setOnClickListener(null);
        addFamilyTvView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
    }
}
