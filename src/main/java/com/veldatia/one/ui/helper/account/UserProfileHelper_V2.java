/*
 * Drives an account profile screen. It reads the stored user and pushes its avatar, name,
 * declaration and phone state to a listener, and opens the screens for editing the name or
 * description and for checking the phone. It also uploads a new avatar through the Qiniu uploader,
 * saves the resulting URL to the server and then to the local repository. onDestroy drops the
 * listener, and each asynchronous callback checks for null before using it.
 */
package com.veldatia.one.ui.helper.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.ChangeUserNameActivity;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.model.User;
import com.veldatia.one.ui.helper.BaseHelper;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class UserProfileHelper_V2 extends BaseHelper {
    /**
     * Static, so every instance shares it. refreshUser sets it, and the navigation methods read it
     * for default values.
     */
    public static User user;
    /**
     * Chosen once at class load from the API environment; changeAvatar puts it before the uploaded
     * file key to build the avatar URL.
     */
    public static String SPACE_DOMAIN = BlackTech.isApiProduction() ? "http://avatar" +
            ".example/" : "http://test-avatar.example/";

    /**
     * changeAvatar sets this to false after showing the local file, so the next refreshUser skips
     * pushing avatar_url once, then resets it to true.
     */
    private boolean needUpdateAvatar = true;

    private UserProfileHelperListener mUserProfileHelperListener;

    public UserProfileHelper_V2(Activity activity, UserProfileHelperListener
            userProfileHelperListener) {
        super(activity);
        mUserProfileHelperListener = userProfileHelperListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobclickAgent.onEvent(mActivity, "mine_clickAccount");
        refreshUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mUserProfileHelperListener = null;
    }

    public void refreshUser() {
        // Assigned before the listener check, so the shared user stays current even after
        // onDestroy.
        user = UserRepository.getUser();
        if (mUserProfileHelperListener == null) {
            return;
        }

        if (needUpdateAvatar) {
            mUserProfileHelperListener.headPortrait(user.avatar_url);
        }
        needUpdateAvatar = true;

        mUserProfileHelperListener.userName(user.user_name);
        // An empty or null description is shown as the placeholder "请填写" (please fill in).
        mUserProfileHelperListener.declaration(TextUtils.isEmpty(user.description) ? "请填写" : user.description);
        // Three cases: with no number only the placeholder is shown and validationPhone is not
        // called; a number with cellphone_state true shows "已验证" (verified); otherwise it shows
        // "未验证" (unverified).
        if (user.cellphone != null) {
            if (user.cellphone_state) {
                mUserProfileHelperListener.validationPhone(true);
                mUserProfileHelperListener.phone("已验证");
            } else {
                mUserProfileHelperListener.validationPhone(false);
                mUserProfileHelperListener.phone("未验证");
            }
        } else {
            mUserProfileHelperListener.phone("请填写");
        }
    }

    /**
     * width_mode 1 edits the nickname and 2 edits the description; any other value starts nothing.
     * The "code" extra names the field, and default_content pre-fills the current value when
     * known. The result comes back to mActivity under result_code.
     */
    public void toChangeUserNameOrDescActivity(int width_mode, int result_code) {
        Intent intent = new Intent(mActivity, ChangeUserNameActivity.class);
        if (width_mode == 1) {
            intent.putExtra("code", "user_name");
            intent.putExtra("codeText", mActivity.getResources().getString(R
                    .string.nickname));
            if (user != null && user.user_name != null)
                intent.putExtra("default_content", user.user_name);
            mActivity.startActivityForResult(intent, result_code);
        } else if (width_mode == 2) {
            intent.putExtra("code", "description");
            intent.putExtra("codeText", mActivity.getResources().getString(R
                    .string.persional_statement));
            if (user != null && user.description != null)
                intent.putExtra("default_content", user.description);
            mActivity.startActivityForResult(intent, result_code);
        }
    }

    public void toCheckPhoneActivity(int request_code) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(mActivity, CheckPhoneActivity.class);
        // KEY carries 123 when the phone is verified and 124 otherwise.
        intent.putExtra("KEY", user.cellphone_state ? 123 : 124);
        // Phone is added only when a number exists, with a status suffix: for example "123"
        // verified becomes "123(已验证)".
        if (user != null && !TextUtils.isEmpty(user.cellphone)) {
            intent.putExtra("Phone", user.cellphone_state ? user.cellphone + "(已验证)" : user
                    .cellphone + "(未验证)");
        }
        mActivity.startActivityForResult(intent, request_code);
    }

    /**
     * 更新用户头像
     *
     * @param fileUri Uri
     */
    public void uploadAvatar(Uri fileUri) {
        // A null URI or an empty path returns before beginLoading, so no loading indicator
        // appears.
        if (fileUri == null || TextUtils.isEmpty(fileUri.getPath())) {
            return;
        }
        if (mUserProfileHelperListener == null) {
            return;
        }
        // On success the profile request's onFinish also calls endLoading, so endLoading can be
        // reached twice per upload.
        mUserProfileHelperListener.beginLoading();
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.one, new UploadHandler
                () {
            @Override
            public void onSuccess(List<QiniuModel> results) {
                if (results != null && results.size() > 0) {
                    // Only the first upload result is used.
                    changeAvatar(results.get(0));
                }
            }

            @Override
            public void onError(String error) {
                BHToastUtil.show(error);
            }

            @Override
            public void onFinish() {
                // The listener may have been cleared by onDestroy while the upload ran.
                if (mUserProfileHelperListener == null) {
                    return;
                }
                mUserProfileHelperListener.endLoading();
            }
        }, fileUri.getPath());
    }

    private void changeAvatar(final QiniuModel info) {
        final String avatar = SPACE_DOMAIN + info.key;
        RecordApi.updateUsersChangeProfile(mActivity, "avatar_url", avatar, new JsonCallback
                (mActivity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The local file is used as the preview so the new avatar shows without
                // downloading it. If the path is empty, or the listener is gone, the server keeps
                // the new URL but the repository and event are not updated here.
                if (!TextUtils.isEmpty(info.path)) {
                    String path = "file://" + info.path;
                    if (mUserProfileHelperListener == null) {
                        return;
                    }
                    mUserProfileHelperListener.headPortrait(path);
                    needUpdateAvatar = false;
                    UserRepository.setAvatarUrl(avatar);
                    // Lets subscribers on the default EventBus react to the changed user.
                    EventBus.getDefault().post(new UserIntEvent());
                }
            }

            @Override
            public void onFinish() {
                if (mUserProfileHelperListener == null) {
                    return;
                }
                mUserProfileHelperListener.endLoading();
            }
        });
    }

    /**
     * refreshUser feeds the five methods below; beginLoading and endLoading come from
     * BaseHelperListener.
     */
    public interface UserProfileHelperListener extends BaseHelperListener {
        void headPortrait(String url);

        void userName(String name);

        void declaration(String declaration);

        void phone(String phone);

        void validationPhone(boolean validation);
    }
}
