/*
 * Static helpers that set the avatar badge on an IdentityView or IdentityViewV2 from a member flag
 * and, for IdentityView, a drawable id. Each helper does nothing when given a null view.
 */
package com.veldatia.one.utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.IdentityView;
import com.veldatia.one.widgets.IdentityViewV2;

public class IdentityUtils {
    /**
     * The checks run in order and the first match wins. The official icon always gives the normal
     * state, even when isCome is true. The moderator icon is shown even for members. isCome then
     * wins over any other positive drawable id. A zero or negative id with isCome false falls back
     * to normal.
     */
    public static void setIdentity(boolean isCome, IdentityView iv, int identiyRescourId) {
        if (iv == null) {
            return;
        }
        if (identiyRescourId == R.drawable.icon_official_new) {
            iv.setNormal();
        } else if (identiyRescourId == R.drawable.ic_topics_moderators){
            iv.setIdentity(identiyRescourId,140);
        } else if (isCome) {
            iv.setEasyVip();
        } else if (identiyRescourId > 0) {
            iv.setIdentity(identiyRescourId,140);
        } else {
            iv.setNormal();
        }
    }

    /**
     * 设置会员头像的标志
     */
    public static void setEasyVipStatus(boolean isCome, IdentityView identityView) {
        if (identityView == null) {
            return;
        }
        if (isCome) {
            identityView.setEasyVip();
        } else {
            identityView.setNormal();
        }
    }

    /**
     * 设置v2头像会员标识
     *
     * @param isCome       是否completed
     * @param identityView identityViewV2
     */
    public static void setEasyVipStatusV2(boolean isCome, IdentityViewV2 identityView) {
        if (identityView == null) {
            return;
        }
        if (isCome) {
            identityView.setEasyVip();
        } else {
            identityView.setNormal();
        }
    }
}
