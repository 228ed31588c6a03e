/*
 * Connects UserProfileActivity's view fields to the views of its layout and later disconnects
 * them. Construction looks up thirty-three views by resource ID under a root view and stores each
 * one in the matching field of the activity. unbind nulls all of those fields and drops the
 * binder's own reference. The activity must have set its content view before binding, and unbind
 * may run only once per binder.
 */
package com.veldatia.one.app.account.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is what marks this
     * binder as spent.
     */
    private UserProfileActivity target;

    /**
     * Uses the window's decor view as the search root, so every ID below must be found somewhere
     * in the activity's whole window hierarchy.
     */
    @UiThread
    public UserProfileActivity_ViewBinding(UserProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root view so the same lookups can run against any inflated hierarchy.
     * Every lookup is required: one absent ID or wrong view class stops binding with an exception
     * from the ButterKnife helper, and any fields assigned before that point stay set.
     */
    @UiThread
    public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
        // Stored first so that unbind can later reach the same activity, even though the lookups
        // below write into target directly.
        this.target = target;
        // The class argument must match the runtime view, so the avatar must be a CircleImageView
        // and not a plain ImageView. The quoted field text is only used to word the exception
        // message when the lookup fails.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.rlAvatarImage = Utils.findRequiredViewAsType(source, R.id.rl_avatar_image, "field 'rlAvatarImage'", RelativeLayout.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.rlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
        target.txtTitlePersionalStatement = Utils.findRequiredViewAsType(source, R.id.txt_title_persional_statement, "field 'txtTitlePersionalStatement'", TextView.class);
        target.tvPersionalStatement = Utils.findRequiredViewAsType(source, R.id.tv_persional_statement, "field 'tvPersionalStatement'", TextView.class);
        target.rlPersionalStatement = Utils.findRequiredViewAsType(source, R.id.rl_persional_statement, "field 'rlPersionalStatement'", RelativeLayout.class);
        target.tvCellphone = Utils.findRequiredViewAsType(source, R.id.tv_cellphone, "field 'tvCellphone'", TextView.class);
        target.cellphoneLayout = Utils.findRequiredViewAsType(source, R.id.cellphone_layout, "field 'cellphoneLayout'", RelativeLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.genderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderLayout'", RelativeLayout.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.birthday_layout, "field 'birthdayLayout'", RelativeLayout.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.heightLayout = Utils.findRequiredViewAsType(source, R.id.height_layout, "field 'heightLayout'", RelativeLayout.class);
        target.tvBeginWeight = Utils.findRequiredViewAsType(source, R.id.tv_begin_weight, "field 'tvBeginWeight'", TextView.class);
        target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weight_layout, "field 'weightLayout'", RelativeLayout.class);
        target.tvWeightMode = Utils.findRequiredViewAsType(source, R.id.tv_weight_mode, "field 'tvWeightMode'", TextView.class);
        target.weightModeSwitchLayout = Utils.findRequiredViewAsType(source, R.id.weight_mode_switch_layout, "field 'weightModeSwitchLayout'", RelativeLayout.class);
        target.tvTargetWeight = Utils.findRequiredViewAsType(source, R.id.tv_target_weight, "field 'tvTargetWeight'", TextView.class);
        target.targetWeightLayout = Utils.findRequiredViewAsType(source, R.id.target_weight_layout, "field 'targetWeightLayout'", RelativeLayout.class);
        target.tvTargetDate = Utils.findRequiredViewAsType(source, R.id.tv_target_date, "field 'tvTargetDate'", TextView.class);
        target.targetDateLayout = Utils.findRequiredViewAsType(source, R.id.target_date_layout, "field 'targetDateLayout'", RelativeLayout.class);
        target.llTarget = Utils.findRequiredViewAsType(source, R.id.ll_target, "field 'llTarget'", LinearLayout.class);
        // btn_init is bound as a TextView, so the layout view behind it must be a TextView or a
        // subclass such as Button.
        target.btnInit = Utils.findRequiredViewAsType(source, R.id.btn_init, "field 'btnInit'", TextView.class);
        target.tvCycleLength = Utils.findRequiredViewAsType(source, R.id.tv_cycle_length, "field 'tvCycleLength'", TextView.class);
        target.rlCycleLength = Utils.findRequiredViewAsType(source, R.id.rl_cycle_length, "field 'rlCycleLength'", RelativeLayout.class);
        target.tvPeriodLength = Utils.findRequiredViewAsType(source, R.id.tv_period_length, "field 'tvPeriodLength'", TextView.class);
        target.rlPeriodLength = Utils.findRequiredViewAsType(source, R.id.rl_period_length, "field 'rlPeriodLength'", RelativeLayout.class);
        target.tvCalory = Utils.findRequiredViewAsType(source, R.id.tv_calory, "field 'tvCalory'", TextView.class);
        target.userDefinedCalory = Utils.findRequiredViewAsType(source, R.id.user_defined_calory, "field 'userDefinedCalory'", RelativeLayout.class);
        // The root content is bound as a ScrollView, so the layout must keep that container type
        // for this lookup to succeed.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ScrollView.class);
        // Looked up without a class check, so viewLine accepts any View type and fails only if the
        // ID is absent.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserProfileActivity target = this.target;
        // Calling unbind a second time throws here instead of nulling the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that repeated calls are caught by the check above.
        this.target = null;
        // Nulling every bound field lets the activity drop its references to the views. Any field
        // added to the constructor needs a matching line here.
        target.ivAvatar = null;
        target.rlAvatarImage = null;
        target.tvNickname = null;
        target.rlNickname = null;
        target.txtTitlePersionalStatement = null;
        target.tvPersionalStatement = null;
        target.rlPersionalStatement = null;
        target.tvCellphone = null;
        target.cellphoneLayout = null;
        target.tvGender = null;
        target.genderLayout = null;
        target.tvBirthday = null;
        target.birthdayLayout = null;
        target.tvHeight = null;
        target.heightLayout = null;
        target.tvBeginWeight = null;
        target.weightLayout = null;
        target.tvWeightMode = null;
        target.weightModeSwitchLayout = null;
        target.tvTargetWeight = null;
        target.targetWeightLayout = null;
        target.tvTargetDate = null;
        target.targetDateLayout = null;
        target.llTarget = null;
        target.btnInit = null;
        target.tvCycleLength = null;
        target.rlCycleLength = null;
        target.tvPeriodLength = null;
        target.rlPeriodLength = null;
        target.tvCalory = null;
        target.userDefinedCalory = null;
        target.mainLayout = null;
        target.viewLine = null;
    }
}
