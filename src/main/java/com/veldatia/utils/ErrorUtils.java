/*
 * Shows API errors parsed from a JSON response and, if any error has code 610, signs the user out.
 * The sign-out removes the saved token, user key and password, closes the current activity and
 * opens the login screen.
 */
package com.veldatia.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.database.UserPreference;
import com.veldatia.core.model.ApiError;
import com.veldatia.one.ui.LoginAndRegisterActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ErrorUtils {

    public static boolean showErrors(JSONObject response, Activity context) {
        // Returns true whenever parseErrors returns a list, even though only the first message is
        // shown to the user.
        boolean success = false;
        ArrayList<ApiError> errors = ApiError.parseErrors(response);
        if (errors != null) {
            success = true;
            Helper.showLong(context, errors.get(0).message);
            for (ApiError error : errors) {
                // Code 610 triggers logout once for each error in the list that carries it.
                if (error.code == 610) {
                    logout(context);
                }
            }
        }

        return success;
    }

    public static void logout(Activity context) {
        UserPreference mistakePreference = UserPreference.getInstance(context);
        mistakePreference.remove("token");
        mistakePreference.remove("user_key");
        mistakePreference.remove("password");

        context.finish();
        Intent it = new Intent(context, LoginAndRegisterActivity.class);
        // With CLEAR_TOP, any activities above an existing login screen are cleared; with
        // SINGLE_TOP, a login screen already on top is reused.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra("LAU_KEY", 1);
        context.startActivity(it);
    }
}
