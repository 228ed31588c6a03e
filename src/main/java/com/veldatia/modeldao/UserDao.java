/*
 * Keeps user profiles in users, one row per token, with the profile held as JSON text. add stores
 * the user under the token signed in now. queryWithToken parses the stored JSON back into a User.
 * updateWeight rewrites latest_weight inside that JSON.
 */
package com.veldatia.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veldatia.database.UserPreference;
import com.veldatia.model.User;
import com.veldatia.one.model.modeldao.ModelDaoBase;
import com.veldatia.one.utils.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profiles of the users signed in on this device (users), by their token, kept as the
 * profile JSON.
 */
public class UserDao extends ModelDaoBase {

    public static final String TABLE_NAME = "users";

    public UserDao(Context context) {
        super(context);
        ctx = context;
        db.execSQL("CREATE TABLE IF NOT EXISTS users (token TEXT PRIMARY KEY, user_key TEXT, profile TEXT)");
    }

    /**
     * Keeps the user under the token signed in now; false without one.
     */
    public boolean add(User user) {
        String token = UserPreference.getToken(ctx);
        if (token == null || user == null) return false;
        // The user's own profile string is stored when present; otherwise the whole User is
        // serialised to JSON.
        return save(token, user.profile != null ? user.profile : FastJsonUtils.toJson(user));
    }

    public User queryWithToken(String token) {
        String profile = profile(token);
        try {
            // Returns null both when no row exists for the token and when the stored text is not
            // valid JSON.
            return profile == null ? null : User.parseUser(new JSONObject(profile));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Sets the latest weight of the user kept under token.
     */
    public boolean updateWeight(String token, float weight) {
        String profile = profile(token);
        if (profile == null) return false;
        try {
            // The stored JSON is parsed, latest_weight is set or overwritten and the whole profile
            // is saved again, so every other field is kept.
            return save(token, new JSONObject(profile).put("latest_weight", weight).toString());
        } catch (JSONException e) {
            return false;
        }
    }

    private String profile(String token) {
        if (token == null) return null;
        Cursor c = db.query(TABLE_NAME, new String[]{"profile"}, "token = ?", new String[]{token},
                null, null, null);
        String profile = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return profile;
    }

    private boolean save(String token, String profile) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        values.put("user_key", user_key);
        values.put("profile", profile);
        // replace on the token primary key overwrites any earlier row for that token. user_key
        // comes from the base class, not from the user passed in.
        return db.replace(TABLE_NAME, null, values) > -1;
    }
}
