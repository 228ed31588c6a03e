/*
 * LinearLayout that holds the invite-friends share layout, inflated from every constructor.
 */
package com.veldatia.one.app.companionCircle.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veldatia.one.R;

public class InviteFriendsView extends LinearLayout {
    public InviteFriendsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public InviteFriendsView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public InviteFriendsView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true adds the inflated views straight into this LinearLayout, so no
        // separate addView is needed, and the layout's root takes this view as its parent for
        // layout params.
        LayoutInflater.from(getContext()).inflate(R.layout.share_invite_friends, this, true);
    }
}
