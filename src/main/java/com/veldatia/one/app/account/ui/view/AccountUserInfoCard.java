/*
 * Builds the account page's user card: the constructor inflates the layout without attaching it,
 * wires the health-report button, and fills the name, round avatar and VIP badge from the stored
 * user. getView then hands the detached view to the caller to add to its parent.
 */
package com.veldatia.one.app.account.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.account.helper.UserInfoHelper;
import com.veldatia.one.app.home.ui.activity.HealthReportActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.model.User;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountUserInfoCard {

    private View mView;

    /**
     * context must be an Activity, because the click handler casts it. parent only supplies layout
     * params, since inflate is called with attachToRoot false.
     */
    public AccountUserInfoCard(Context context, ViewGroup parent) {
        mView = LayoutInflater.from(context).inflate(R.layout.card_account_user_info, parent, false);

        TextView mBtnHealthReport = mView.findViewById(R.id.btn_health_report);
        IdentityView identityView = mView.findViewById(R.id.identity_view);
        TextView mTvName = mView.findViewById(R.id.tv_name);

        mBtnHealthReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                HealthReportActivity.comeOnBaby((Activity) context, true, true, "null");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // When no user is stored, the name, avatar and badge keep their layout defaults. The card
        // is filled once here and is not refreshed later.
        User mUser = UserRepository.getUser();
        if (mUser != null) {
            mTvName.setText(mUser.user_name);
            ImageLoaderProxy.loadCircle(context, mUser.avatar_url, R.drawable.img_default_avatar, identityView.getAvatarIv());
            // 设置用户是否是 简单易瘦vip状态
            boolean isVip = UserInfoHelper.getIsVip();
            IdentityUtils.setEasyVipStatus(isVip, identityView);
        }
    }

    public View getView() {
        return mView;
    }
}
