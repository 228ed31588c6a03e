/*
 * Loads the stored user and pushes formatted profile values to a listener. It also handles several
 * edits: cycle and period lengths through a wheel popup, name or description and phone through
 * other activities, and the avatar through an upload. `refreshUser` fills the static `user`, which
 * the activity launchers later read. Cycle and period values are kept in `mCycle` and `mDuration`.
 * Each change is saved to preferences, the prediction is re-run, and both values are written into
 * the stored period `Profile`. The avatar upload chains into a server profile update, and only
 * then are the local preview and the repository updated. The listener is nulled in `onDestroy`, so
 * every callback checks it first.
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
import com.veldatia.one.utils.MoonPrefUtil;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.util.PeriodUtils;
import com.veldatia.period.widget.WheelPopupWindow;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户信息辅助类
 */
public class UserProfileHelper extends BaseHelper {

    /**
     * 本人资料个人空间
     */
    public static String SPACE_DOMAIN = BlackTech.isApiProduction() ?
            "http://one.cdn.example/" : "http://qa.cdn.example/";

    private UserProfileHelperListener mUserProfileHelperListener;
    /**
     * Cleared after a successful avatar change so that the next `refreshUser` skips one avatar
     * push and keeps the local-file preview; `refreshUser` then sets it back to true.
     */
    private boolean needUpdateAvatar = true;
    private WheelPopupWindow wheelDuration;
    /**
     * `mDuration` and `mCycle` are loaded from preferences by `refreshCycleAndDuration`, and both
     * are written together by `updatePeriodSetting`. They should therefore be loaded before either
     * picker changes one, or the other is written as 0.
     */
    private int mDuration;
    private int mCycle;
    /**
     * Static and shared by all instances; set only by `refreshUser` and read by the activity
     * launchers, which check it for null.
     */
    public static User user;

    public UserProfileHelper(Activity activity, UserProfileHelperListener listener) {
        super(activity);
        this.mUserProfileHelperListener = listener;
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
        this.mUserProfileHelperListener = null;
    }

    /**
     * Re-reads the user each time and turns raw fields into display text, choosing a fallback when
     * the description or phone is absent.
     */
    public void refreshUser() {
        user = UserRepository.getUser();
        if (mUserProfileHelperListener != null) {
            //  更新头像
            if (needUpdateAvatar) {
                mUserProfileHelperListener.headPortrait(user.avatar_url);
            }
            needUpdateAvatar = true;
            mUserProfileHelperListener.userName(user.user_name);
            mUserProfileHelperListener.declaration(TextUtils.isEmpty(user.description) ?
                    "请填写" : user.description);
            // A null phone counts as absent, but an empty string still reaches the
            // verified/unverified branch.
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
            if (user.isMale()) {
                mUserProfileHelperListener.gender("男");
                mUserProfileHelperListener.isMale(UserRepository.getUser());
            } else {
                mUserProfileHelperListener.gender("女");
                mUserProfileHelperListener.isWoman(UserRepository.getUser());
                refreshCycleAndDuration();
            }
            mUserProfileHelperListener.birthday(user.getBirthday());
            mUserProfileHelperListener.height(user.getHeight() + " 厘米");
            mUserProfileHelperListener.beginWeight("" + user.getBeginWeight());
            mUserProfileHelperListener.targetWeight(user, "" + user.getTargetWeight());
            // Target type 1 uses the keep-weight resource, 0 the first literal label, and any
            // other value the second label; a target date is shown only outside type 1.
            if (user.getTargetType() == 1) {
                mUserProfileHelperListener.weightMode(mActivity.getResources()
                        .getString(R.string.keep_weight));
            } else {
                mUserProfileHelperListener.weightMode(user.getTargetType() == 0 ? "我要减重" :
                        "我要增肌");
                if (user.target_date != null) {
                    mUserProfileHelperListener.targetDate(user.getTargetDate());
                }
            }
            mUserProfileHelperListener.heat(user.target_calory + " 千卡");
        }
    }


    /**
     * Reads both values from preferences and pushes them to the listener, seeding the fields that
     * the pickers compare against.
     */
    public void refreshCycleAndDuration() {
        mDuration = MoonPrefUtil.getDuration();
        mCycle = MoonPrefUtil.getCycle();
        if (mUserProfileHelperListener != null) {
            mUserProfileHelperListener.cycleLength(mCycle);
        }
        if (mUserProfileHelperListener != null) {
            mUserProfileHelperListener.periodLength(mDuration);
        }
    }

    public void showCycleLengthPopupWindow() {
        wheelDuration = WheelPopupWindow.getInstance();
        wheelDuration.setOnSelectListener(new WheelPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(int value) {
                // Acts only on a changed value. It updates the screen, saves to preferences,
                // re-runs prediction and then updates the stored profile, continuing past a
                // `NullPointerException` from prediction.
                if (mCycle != value) {
                    mCycle = value;
                    if (mUserProfileHelperListener != null) {
                        mUserProfileHelperListener.cycleLength(mCycle);
                    }
                    MoonPrefUtil.setCycle(mCycle);
                    try {
                        PeriodUtils.rePredict();
                    } catch (NullPointerException e) {
                    }
                    updatePeriodSetting();
                }
            }
        });
        // The picker starts at the current cycle, with 15 and 90 passed as its other arguments;
        // the period picker passes 2 and 15.
        wheelDuration.show(mActivity, mCycle, 15, 90);
    }

    public void showProfileLengthPopupWindow() {
        wheelDuration = WheelPopupWindow.getInstance();
        wheelDuration.setOnSelectListener(new WheelPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(int value) {
                if (mDuration != value) {
                    mDuration = value;
                    if (mUserProfileHelperListener != null) {
                        mUserProfileHelperListener.periodLength(mDuration);
                    }
                    MoonPrefUtil.setDuration(mDuration);
                    try {
                        PeriodUtils.rePredict();
                    } catch (NullPointerException e) {
                    }
                    updatePeriodSetting();
                }
            }
        });
        wheelDuration.show(mActivity, mDuration, 2, 15);
    }

    /**
     * `copyToRealmOrUpdate` returns the managed copy, so the field edits made on it inside the
     * transaction are persisted. Both lengths are written and `flag` is cleared. The realm is
     * closed in `finally`, and any exception is swallowed, leaving the preferences as the only
     * record of the change.
     */
    private void updatePeriodSetting() {
        try {
            Profile p = PeriodUtils.getProfile();
            if (p != null) {
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.beginTransaction();
                    Profile profile = realm.copyToRealmOrUpdate(p);
                    profile.cycle = mCycle;
                    profile.duration = mDuration;
                    profile.flag = false;
                    realm.commitTransaction();
                } finally {
                    realm.close();
                }
            }
        } catch (Exception e) {
        }
    }

    public void toChangeUserNameOrDescActivity(int position, int requestCode) {
        Intent intent = new Intent(mActivity, ChangeUserNameActivity.class);
        // Position 1 edits the nickname and 2 the description; any other position starts nothing.
        // The current text is passed as `default_content` only when it is non-null.
        if (position == 1) {
            intent.putExtra("code", "user_name");
            intent.putExtra("codeText", mActivity.getResources().getString(R.string.nickname));
            if (user != null) {
                if (user.user_name != null) {
                    intent.putExtra("default_content", user.user_name);
                }
            }
            mActivity.startActivityForResult(intent, requestCode);
        } else if (position == 2) {
            intent.putExtra("code", "description");
            intent.putExtra("codeText", mActivity.getResources().getString(R.string
                    .persional_statement));
            if (user != null) {
                if (user.description != null) {
                    intent.putExtra("default_content", user.description);
                }
            }
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void toCheckPhoneActivity(int requestCode) {
        if (user != null) {
            Intent checkIntent = new Intent(mActivity, CheckPhoneActivity.class);
            // Sends `KEY` 123 for a verified phone and 124 otherwise. A non-empty number is passed
            // with a status suffix, e.g. "12345" unverified becomes "12345(未验证)".
            checkIntent.putExtra("KEY", user.cellphone_state ? 123 : 124);
            if (user != null) {
                if (!TextUtils.isEmpty(user.cellphone)) {
                    checkIntent.putExtra("Phone", user.cellphone_state ? user
                            .cellphone + "(已验证)" : user.cellphone + "(未验证)");
                }
            }
            mActivity.startActivityForResult(checkIntent, requestCode);
        }
    }

    public void uploadAvatar(Uri uri) {
        // Starts only for a URI with a non-empty path while a listener is attached. Of the upload
        // results, only the first is used, and an empty result list leaves the profile unchanged.
        if (uri != null && !TextUtils.isEmpty(uri.getPath()) && mUserProfileHelperListener != null) {
            mUserProfileHelperListener.beginLoading();
            QiniuUploader.upload(MyApplication.getContext(),
                    QiniuConfig.Prefix.one, new UploadHandler() {
                        @Override
                        public void onSuccess(List<QiniuModel> infos) {
                            if (infos != null
                                    && infos.size() > 0) {
                                changeAvatar(infos.get(0));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            BHToastUtil.show(msg);
                        }

                        @Override
                        public void onFinish() {
                            if (mUserProfileHelperListener != null) {
                                mUserProfileHelperListener.endLoading();
                            }
                        }
                    }, uri.getPath());
        }
    }

    private void changeAvatar(final QiniuModel info) {
        // The stored avatar URL is the CDN domain chosen by environment followed by the upload
        // key.
        final String avatar_url = SPACE_DOMAIN + info.key;
        RecordApi.updateUsersChangeProfile(mActivity, "avatar_url", avatar_url, new
                JsonCallback(mActivity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (!TextUtils.isEmpty(info.path)) {
                            String path = "file://" + info.path;

                            /** 刷新头像 */
                            if (mUserProfileHelperListener != null) {
                                mUserProfileHelperListener.headPortrait(path);
                                needUpdateAvatar = false;
                                UserRepository.setAvatarUrl(avatar_url);
                                EventBus.getDefault().post(new UserIntEvent());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mUserProfileHelperListener != null) {
                            mUserProfileHelperListener.endLoading();
                        }
                    }
                });
    }

    /**
     * Receives display-ready text for each profile row, plus the user object for rows whose look
     * depends on it.
     */
    public interface UserProfileHelperListener extends BaseHelperListener {
        void headPortrait(String path);

        void userName(String s);

        void declaration(String s);

        void phone(String s);

        void validationPhone(boolean bool);

        void gender(String s);

        void birthday(String s);

        void height(String s);

        void beginWeight(String s);

        void targetWeight(User user, String weight);

        void targetDate(String s);

        void weightMode(String s);

        void heat(String s);

        void isWoman(User user);

        void isMale(User user);

        void cycleLength(int length);

        void periodLength(int length);
    }
}
