/*
 * Static access point for a few user flags and A/B-test results. The VIP and evaluation flags are
 * read and written directly under UserRepository keys, and the phone-binding flag goes through the
 * stored User object. setAbTest copies two server switches into public static fields that other
 * code reads. Those fields are shared across the whole process and start from their initial values
 * each time the process starts.
 */
package com.veldatia.one.app.account.helper;

import android.text.TextUtils;

import com.veldatia.core.model.AbTestResp;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.model.User;

public class UserInfoHelper {

    /**
     * Cart layout variant from the A/B test. setAbTest overwrites it with whatever the response
     * holds, including null.
     */
    public static String SHOP_CART_TYPE = "v96";

    /**
     * True unless the last A/B response chose the home_label model.
     */
    public static boolean isShowFragmentV3 = true;
    public static boolean isShowSystemFragment = false;


    public static boolean getIsVip() {
        return UserRepository.getBooleanValue("key_smartanalysis_ispay");
    }

    public static void setVip(boolean isVip) {
        UserRepository.setValue("key_smartanalysis_ispay", isVip);
    }

    public static boolean getIsEvaluate() {
        return UserRepository.getBooleanValue("has_evaluated");
    }

    public static void setEvaluate(boolean isEvaluate) {
        UserRepository.setValue("has_evaluated", isEvaluate);
    }

    public static boolean getIsBindPhone() {
        User user = UserRepository.getUser();
        return user.cellphone_state;
    }

    /**
     * Reads the whole User, changes one field and saves it back, so the other stored fields are
     * kept.
     */
    public static void setBindPhone(boolean isBindPhone) {
        User user = UserRepository.getUser();
        user.cellphone_state = isBindPhone;
        UserRepository.setUser(user);
    }

    /**
     * A null response leaves both fields unchanged. TextUtils.equals is null-safe, so a missing
     * shop_home_model sets isShowFragmentV3 back to true.
     */
    public static void setAbTest(AbTestResp resp) {
        if (resp == null) {
            return;
        }
        if (TextUtils.equals(resp.shop_home_model, "home_label")) {
            isShowFragmentV3 = false;
        } else {
            isShowFragmentV3 = true;
        }
        SHOP_CART_TYPE = resp.shop_cart_model;
    }
}
