/*
 * Attaches a badge view to a target view and updates the number it shows.
 */
package com.veldatia.one.app.common.util.badge;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veldatia.one.R;

import q.rorbin.badgeview.QBadgeView;

public class BadgeManage {
    private QBadgeView mMessageBadge;

    /**
     * Builds the badge only on the first call, so later calls keep the first target view and
     * ignore the new one. It returns this so setNumber can be chained, and setNumber must not run
     * before it.
     */
    public BadgeManage bindView(View view) {
        if (mMessageBadge == null) {
            mMessageBadge = new QBadgeView(view.getContext());
            mMessageBadge.bindTarget(view);
            mMessageBadge.setBadgeTextColor(0xFFFFFFFF);
            // 设置阴影
            mMessageBadge.setShowShadow(false);
            // 设置背景
            mMessageBadge.setBadgeBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.primary_red_color));
            //默认隐藏
            mMessageBadge.hide(true);
        }
        return this;
    }

    public void setNumber(int number) {
        mMessageBadge.setBadgeNumber(number);
    }
}
