/*
 * Drives the first-time profile setup: it holds the cached user, lets the screen fill in stage,
 * illness and pregnancy choices, and posts the result to the server as one JSON body.
 * getSpecialQuestion loads the special-situation question, stores it and then reports an empty
 * QuestionList to the listener. saveChange later reads that stored question when the user is
 * special, so the question must have loaded first. refreshUserProfile is a separate path that
 * refetches the profile and caches its latest weight. Results go to OnUserInitListener and loading
 * state to the inherited BaseHelperListener, both dropped in onDestroy.
 */
package com.veldatia.one.app.account.ui.helper;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.http.util.HttpSingleObserver;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.cache.FileCache;
import com.veldatia.one.app.account.ui.helper.callback.OnUserInitListener;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.util.RevisionTipsUtilsKt;
import com.veldatia.one.datalayer.CourseRepository;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.event.MainActivityEvent;
import com.veldatia.one.model.mine.QuestionList;
import com.veldatia.one.model.mine.SpecialAnswer;
import com.veldatia.one.model.mine.SpecialQuestionData;
import com.veldatia.one.model.mine.SpecialQuestionList;
import com.belnofen.common_library.base.helper.BaseHelper;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.veldatia.one.model.User;
import com.veldatia.one.model.LocalWeightRecord;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.utils.NumberUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class UserInitHelper extends BaseHelper {

    /**
     * Shared user object from UserRepository; the screen edits its fields through getUser and
     * basicParams reads them when the request is built.
     */
    private User mUser;
    /**
     * File cache holding the latest weight as JSON under the key latest_weight.
     */
    private FileCache mCache;
    private OnUserInitListener mOnUserInitListener;
    private boolean isSendRequest;//防止多次触发请求
    private boolean isBasic;
    private QuestionList mQuestionList;
    /**
     * Sent as choose_stage; stays "none" unless setChoseStage is called before saveChange.
     */
    private String chose_stage = "none";
    /**
     * When true, target_weight is left out of the submitted params.
     */
    public boolean isAttemptPregnancy = false;
    /**
     * Evaluation state read once at construction; when false a MainActivityEvent is posted.
     */
    private boolean mEvaluation;
    /**
     * Sent as the illness array only when non-null; an empty array is still sent.
     */
    private String[] special_conditions;

    public void setChoseStage(String chose_stage) {
        this.chose_stage = chose_stage;
    }

    public void setBaseHelperListener(BaseHelperListener baseHelperListener) {
        mBaseHelperListener = baseHelperListener;
    }

    public void setOnUserInitListener(OnUserInitListener onUserInitListener) {
        mOnUserInitListener = onUserInitListener;
    }

    public UserInitHelper(Activity activity) {
        super(activity);
        this.mEvaluation = AccountUtils.checkUserEvaluation();
        mCache = FileCache.get(activity);
        mUser = UserRepository.getUser();
        // Clears the local baby birthday so the postpartum branch in specialQuestionParams runs
        // only if the screen sets it again in this session.
        mUser.baby_birthday_local = null;
        if (!mEvaluation) {
            EventBus.getDefault().post(new MainActivityEvent());
        }
        RevisionTipsUtilsKt.showHomeCardGuide_775();
    }

    public void setSpecialConditions(String[] special_conditions) {
        this.special_conditions = special_conditions;
    }

    public User getUser() {
        return mUser;
    }

    public QuestionList getQuestionList() {
        return mQuestionList;
    }

    public SpecialQuestionList getSpecialQuestionList() {
        return mSpecialQuestionList;
    }

    /**
     * Refetches the profile without calling beginLoading itself. The evaluation state is captured
     * before the request, so the finish callback skips endLoading for users already evaluated.
     */
    public void refreshUserProfile() {
        final boolean isEvaluation = AccountUtils.checkUserEvaluation();
        AccountUtils.getUserProfile(mActivity, new AccountUtils.OnGetUserProfile() {
            @Override
            public void onGetUserProfile(User user) {
                RevisionTipsUtilsKt.hideVersionTips_774();
                // Caches the fetched latest weight before the stored preference weight is cleared
                // below.
                saveLastWeight(user.latest_weight);
                MobclickAgent.onEvent(mActivity, "mine_clickHealthReport");
                //清空本地存储体重
                OnePreference.getInstance(mActivity).clearWeight();
                if (mOnUserInitListener != null) {
                    mOnUserInitListener.refreshSuccess();
                }
            }

            @Override
            public void onGetUserProfileFinish() {
                if (mBaseHelperListener != null && !isEvaluation) {
                    mBaseHelperListener.endLoading();
                }
            }
        });
    }

    /**
     * Stores the weight as a LocalWeightRecord with an empty second field; for example 62.5f
     * becomes "62.5" inside the JSON.
     */
    private void saveLastWeight(float weight) {
        String str_weight = String.valueOf(weight);
        LocalWeightRecord localWeightRecord = new LocalWeightRecord(str_weight, "");
        mCache.put("latest_weight", FastJsonUtils.toJson(localWeightRecord));
    }

    public void saveChange() {
        // Ignores calls while a submission is in flight. The flag is cleared in the success
        // and error callbacks.
        if (isSendRequest) {
            return;
        }
        isSendRequest = true;
        if (mBaseHelperListener != null) {
            mBaseHelperListener.beginLoading();
        }
        UserInitHelper helper = this;
        // The body is built from current state at call time. addToOwner ties the subscription to
        // the activity, and the cast throws ClassCastException if the activity is not a
        // LifecycleOwner.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.createUsersChangeProfile(OldHttpHelperKt.toRequestBody(getParams()))
                .subscribe(() -> {
                    // Loading is not ended on success here; isBasic is cleared and userInitSuccess
                    // is called only when a listener is still set.
                    if (helper.mOnUserInitListener != null) {
                        helper.isBasic = false;
                        helper.mOnUserInitListener.userInitSuccess();
                    }
                    helper.isSendRequest = false;
                }, throwable -> {
                    helper.isSendRequest = false;
                    if (helper.mBaseHelperListener != null) {
                        helper.mBaseHelperListener.endLoading();
                    }
                    // Error reporting is delegated after the flag and loading state are reset, so
                    // a retry is possible.
                    new HttpErrorConsumer().accept(throwable);
                }), (LifecycleOwner) mActivity);
    }

    /**
     * Basic fields are always sent; the special answers are added only for users flagged
     * isSpecial.
     */
    private JsonParams getParams() {
        JsonParams params = new JsonParams();
        basicParams(params);
        if (mUser.isSpecial) {
            specialQuestionParams(params);
        }
        return params;
    }

    private void basicParams(JsonParams params) {
        params.put("source", "wisdom_v1");
        //选择身份
        params.put("choose_stage", chose_stage);
        //token
        params.put("passport_token", UserRepository.getToken());
        //性别
        params.put("sex_type", mUser.sex_type);
        //生日
        params.put("birthday", mUser.birthday);
        params.put("is_new_register_user", true);
        //身高
        params.put("height", String.valueOf(mUser.height));
        //初始体重
        params.put("begin_weight", NumberUtils.formatFloatWithOneDot(String.valueOf(mUser.begin_weight)));
        //当前体重
        params.put("custom_latest_weight", NumberUtils.formatFloatWithOneDot(String.valueOf(mUser.latest_weight)));
        //目标体重
        if (!isAttemptPregnancy) {
            params.put("target_weight", NumberUtils.formatFloatWithOneDot(mUser.target_weight));
        }

        //体重速率
        params.put("weight_speed", NumberUtils.formatFloatWithOneDouble(Math.abs(mUser.weight_speed)));
        //是否是新阶段
        params.put("is_new_stage", 1);
        params.put("last_weekend", mUser.last_weekend);
        //特殊疾病
        if (special_conditions != null) {
            params.put("illness", special_conditions);
        }
        // Dates are sent only when non-empty; null and "" both omit the key.
        if (!TextUtils.isEmpty(mUser.target_date)) {
            params.put("target_date", mUser.target_date);
        }
        if (!TextUtils.isEmpty(mUser.begin_date)) {
            params.put("begin_date", mUser.begin_date);
        }
        //普通用户的减重阶段
        if (!mUser.isSpecial || mUser.sex_type.equals("1")) {
            if (mUser.type == -1) {
                //普通用户减脂期
                params.put("lose_fat_stage", mUser.lose_fat_stage);
            }
        }
    }

    private void specialQuestionParams(JsonParams params) {
        if (!mUser.isSpecial) {
            return;
        }
        // Baby birthday takes priority over pregnancy date. If both are empty, key and value stay
        // null and only special_condition goes into special_answers.
        String key = null, value = null;
        if (!TextUtils.isEmpty(mUser.baby_birthday_local)) {
            key = "baby_birthday";
            value = mUser.baby_birthday_local;
            params.put("breast_feeding_condition", mUser.breast_feeding_condition);
            params.put("pelvic_floor_muscle", mUser.pelvic_floor_muscle);
            params.put("diastasis_recti_abdominis", mUser.diastasis_recti_abdominis);
            params.put("before_pregnant_weight",
                    NumberUtils.formatFloatWithOneDot(mUser.before_pregnant_weight));
        } else if (!TextUtils.isEmpty(mUser.pregnancy_date)) {
            key = "pregnancy_date";
            value = mUser.pregnancy_date;
            params.put("before_pregnant_weight",
                    NumberUtils.formatFloatWithOneDot(mUser.before_pregnant_weight));
            params.put("pregnant_movement", mUser.pregnant_movement);
        }
        JsonParams extraParams = new JsonParams();
        if (!TextUtils.isEmpty(value)) {
            extraParams.put(key, value);
        }
        // special_condition is the value of the option at index getAnswer() of the first special
        // question, so mSpecialQuestionList must be loaded and the answer must be a valid index;
        // an answer of 2 picks the third option.
        extraParams.put("special_condition",
                mSpecialQuestionList.getData().get(0).getOptions().get(mSpecialQuestionList.getData().get(0).getAnswer()).getValue());
        params.put("special_answers", extraParams);

        //神策埋点
        SensorsUtils.appEvaluateWomanSpecialSituation(
                mSpecialQuestionList.getData().get(0).getOptions().get(mSpecialQuestionList.getData().get(0).getAnswer()).getName(),
                key,
                value
        );
    }


    private void getQuestion() {
        // No request is made: an empty QuestionList is built locally and reported as if fetched.
        mQuestionList = new QuestionList(new ArrayList<>(), " ", true, false);
        if (mOnUserInitListener != null) {
            mOnUserInitListener.getQuestionSuccess(mQuestionList);
            mBaseHelperListener.endLoading();
        }
    }

    private SpecialQuestionList mSpecialQuestionList;

    /**
     * On success the list is stored and getQuestion reports it and ends loading. On error only
     * loading is ended, leaving mSpecialQuestionList unchanged.
     */
    public void getSpecialQuestion() {
        if (mBaseHelperListener != null) {
            mBaseHelperListener.beginLoading();
        }
        CourseRepository.INSTANCE.getSpecialQuestion()
                .subscribe(new HttpSingleObserver<SpecialQuestionList>() {
                    @Override
                    public void onSuccess(SpecialQuestionList specialQuestionList) {
                        super.onSuccess(specialQuestionList);
                        mSpecialQuestionList = specialQuestionList;
                        getQuestion();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        super.onError(e);
                        if (mBaseHelperListener != null) {
                            mBaseHelperListener.endLoading();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listeners stops later callbacks that null-check them from reaching the
        // destroyed screen.
        mOnUserInitListener = null;
        mBaseHelperListener = null;
    }

}
