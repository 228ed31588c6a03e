/*
 * Runs the screen for a step-walking challenge. It builds a ranking tab and a discussion tab, and
 * lets the user join the challenge. Once joined, it reads a step count from a Mi band (after
 * OAuth) or from LeDongLi, uploads it, and reloads the ranking. The source chosen for a challenge
 * template is stored through SportDataBindHelper, so later visits load from it directly. Control
 * arrives through challengeUpdateComplete, the join button or the bind listener. Every load ends
 * in uploadSportStep, which refreshes sortFragment. That field is shared with the inherited
 * challenge and is created in getFragments.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.ui.fragment.BaseChallegeFragment;
import com.veldatia.one.ui.fragment.ChallengeDiscussFragment;
import com.veldatia.one.ui.fragment.WalkingSortFragment;
import com.veldatia.utility.SportDataBindHelper;
import com.veldatia.utils.Helper;
import com.veldatia.utils.LeDongLiHelper;
import com.veldatia.utils.MiBandHelper;
import com.veldatia.widgets.SelectSportDataSrcDialog;
import com.xiaomi.account.openauth.AuthorizeActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalkChallengeActivity extends BaseChallengeActivity {
    /**
     * Request code passed to the Mi authorize screen; onActivityResult only forwards results
     * carrying this code.
     */
    public static int MI_REQ_CODE = 1;

    private Context mContext;
    /**
     * Created in getFragments and null before that, which is why each use checks it first.
     */
    private WalkingSortFragment sortFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the inner listener classes can pass this activity to the API call and the
        // JsonCallback constructor.
        mContext = this;
    }

    @Override
    protected void challengeUpdateComplete(BaseChallenge challenge) {
        super.challengeUpdateComplete(challenge);
        // Runs after the base class has applied the updated challenge, so isJoined and the
        // template reflect the latest server state.
        UploadWalkDataIfNeeded();
    }

    /*
      已加入挑战时加载运动数据
       1.默认绑定的是小米数据源，直接与小米建立连接
       2.否则设置底部绑定数据源的点击事件，并刷新排行
  */
    private void UploadWalkDataIfNeeded() {
        // A challenge not yet joined is left alone here; the join button set up in getFragments
        // covers that case.
        if (challenge.isJoined) {
            //绑定默认数据
            if (SportDataBindHelper.getString(challenge.template).equals("KEY_MI_BAND")) {
                bindMiBand();
            } else {
                // Any other stored value, or none, gets the bind listener and a ranking reload;
                // the isDetached check keeps the call off a fragment that has been removed.
                if (sortFragment != null && !sortFragment.isDetached()) {
                    sortFragment.setBottomClickListener(new BindDataClickListener());
                    sortFragment.initLoad();
                }
            }
        }
    }

    @Override
    protected List<BaseChallegeFragment> getFragments() {
        List<BaseChallegeFragment> list = new ArrayList<>();
        // With no challenge or a negative id, no tabs are built and sortFragment is not replaced.
        if (challenge == null || challenge.id < 0) {
            return list;
        }
        sortFragment = WalkingSortFragment.newInstance("排行");
        sortFragment.setChallenge(challenge);
        String template = SportDataBindHelper.getString(challenge.template);

        // Joined with no stored source: the bottom bar becomes a bind prompt. Joined with a stored
        // source: no listener is set here, because UploadWalkDataIfNeeded loads from it later.
        if (challenge.isJoined) {
            if (TextUtils.isEmpty(template))
                sortFragment.setBottomClickListener(new BindDataClickListener());
        } else {
            // Not joined yet: the bottom bar acts as the join button.
            sortFragment.setBottomClickListener(new BottomBtnClick());
        }
        list.add(sortFragment);
        list.add(ChallengeDiscussFragment.newInstance(challenge.id));
        return list;
    }

    /**
     * Join button handler. Success marks the challenge joined and posts a refresh event. It then
     * waits for a source choice, or loads from the stored source and hides the bottom text, and
     * finally redraws the ranking view.
     */
    private class BottomBtnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showLoading();
            ChallengeApi.joinChallenge(challenge.id, mContext, new JsonCallback((Activity) mContext) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // Subscribers elsewhere on the default EventBus receive the plain string
                    // "refresh" as the event.
                    EventBus.getDefault().post("refresh");
                    challenge.isJoined = true;
                    Helper.showToast("加入\"" + challenge.name + "\"挑战成功~~");
                    String templete = SportDataBindHelper.getString(challenge.template);
                    if (sortFragment != null) {
                        challenge.isJoined = true;
                        //如果绑定过就不弹出对话框，默认走绑定的数据源
                        if (TextUtils.isEmpty(templete)) {
                            sortFragment.setBottomClickListener(new BindDataClickListener());
                        } else {
                            // A stored value matching neither key loads nothing, but the bottom
                            // text is still hidden.
                            if (templete.equals("KEY_MI_BAND")) {
                                bindMiBand();
                            } else if (templete.equals("KEY_LE_DONG_LI")) {
                                loadLeDongLiData();
                            }
                            setBottomTextGone();
                        }

                        sortFragment.refreshBaseView();
                    }
                }

                @Override
                public void fail(String message) {
                    super.fail(message);
                    Helper.showToast("加入\"" + challenge.name + "\"挑战失败，请重试~~");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish dismisses the spinner after success or failure alike, so ok and
                    // fail leave it alone.
                    dismissLoading();
                }
            });
        }
    }




    /*
     根据数据源直接绑定，或弹出选择数据源的对话框
  */
    private class BindDataClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //直接绑定小米数据
            if (challenge.data_source == null || challenge.data_source.size() == 0) {
                bindMiBand();
            } else if (isOneDataSource()) {
                //只有一个数据源的情况
                if (Boolean.TRUE.equals(challenge.data_source.get("ledongli"))) {
                    loadLeDongLiData();
                } else {
                    bindMiBand();
                }
            } else{
                //支持所有的数据源
                showDialog();
            }

        }
    }

    /**
     * Counts the true entries in data_source and reports whether there are at most one. For
     * example, {ledongli: true, xiaomi: false} gives 1, so it returns true. With three true
     * entries, the third pass sees num = 2 and returns false early. Callers check the map for null
     * or empty first.
     */
    private boolean isOneDataSource() {
        int num = 0;
        for (String key : challenge.data_source.keySet()) {
            if (num > 1) return false;
            if (challenge.data_source.get(key)) {
                num++;
            }
        }
        return num <= 1;
    }


    //有多个数据源时弹出选择对话框
    private void showDialog() {
        // activity comes from the base class; no dialog is shown on an activity that is gone or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final SelectSportDataSrcDialog selectDialog = new SelectSportDataSrcDialog(this);
        updateDataSourceItem(selectDialog);
        selectDialog.setBindMiBandListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Mi item acts only when MiBandHelper.shouldAuth() is true; it then closes the
                // dialog and starts authorization through bindMiBand.
                if (MiBandHelper.shouldAuth()) {
                    selectDialog.dismiss();
                    bindMiBand();
                }
            }
        });

        selectDialog.setBindLeDongLiListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                loadLeDongLiData();
            }
        });
        selectDialog.show();
    }

    private void updateDataSourceItem(SelectSportDataSrcDialog dialog) {
        // Without a map, the dialog keeps the item visibility it was created with.
        if (dialog == null || challenge.data_source == null || challenge.data_source.isEmpty()) {
            return;
        }

        // The map values for the keys ledongli and xiaomi decide which items the dialog shows.
        dialog.setLedongLiVisibility(challenge.data_source.get("ledongli"));
        dialog.setMiBandVisibility(challenge.data_source.get("xiaomi"));

    }

    /**
     * When authorization is needed, the result returns through onActivityResult to handleMiAuth.
     * Otherwise steps load at once.
     */
    private void bindMiBand() {
        if (MiBandHelper.shouldAuth()) {
            MiBandHelper.startAuthenticate(this, new Bundle(), MI_REQ_CODE);
        } else {
            loadXMSportData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying MI_REQ_CODE is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == MI_REQ_CODE) {
            handleMiAuth(resultCode, data);
        }
    }

    /**
     * 处理绑定小米并且获取数据
     */
    private void handleMiAuth(int resultCode, Intent data) {
        // Reads the token or the error text from the extras returned by the authorize screen.
        Bundle bundle = data.getExtras();
        if (AuthorizeActivity.RESULT_SUCCESS == resultCode) {
            String token = bundle.getString("access_token");
            // Recording the template as KEY_MI_BAND lets UploadWalkDataIfNeeded bind the band
            // directly next time.
            SportDataBindHelper.putString(challenge.template, "KEY_MI_BAND");
            MiBandHelper.setXMToken(token);

            setBottomTextGone();
            loadXMSportData();
        } else if (AuthorizeActivity.RESULT_FAIL == resultCode) {
            String errorDescription = bundle.getString("error_description");
            if (!TextUtils.isEmpty(errorDescription)) {
                Helper.showToast(errorDescription);
            } else {
                Helper.showToast("授权失败，请重试~~");
            }
        }
    }

    /**
     * The spinner shown here stays up on success, because uploadSportStep dismisses it. On failure
     * it is dismissed here and the ranking reloads.
     */
    private void loadXMSportData() {
        showLoading();
        MiBandHelper.loadMIBndData(this, new MiBandHelper.MiBandCallBack() {
            @Override
            public void onSuccess(int steps) {
                uploadSportStep(steps, "xiaomi");
            }

            @Override
            public void onFailed(String errors) {
                Helper.showToast(errors);
                dismissLoading();

                if (sortFragment != null && !sortFragment.isDetached()) {
                    sortFragment.initLoad();
                }
            }
        });
    }


    /*
      加载乐动力数据
       1.拿到步数后保存数据源的模板到本地
       2.把绑定底部给隐藏掉
       3.把数据上传至后台进行统计
    */
    private void loadLeDongLiData() {
        LeDongLiHelper.LoadLeDongLiSteps(this, new LeDongLiHelper.CallBack() {
            @Override
            public void onSuccess(int steps) {
                // Unlike the Mi band, which is recorded when authorization succeeds, LeDongLi is
                // recorded only after a step count arrives.
                SportDataBindHelper.putString(challenge.template, "KEY_LE_DONG_LI");
                setBottomTextGone();
                // The spinner is shown only once steps are in hand, and the upload dismisses it.
                showLoading();
                uploadSportStep(steps, "ledongli");
            }

            @Override
            public void onFailed(String errors) {
                Helper.showToast(errors);
                dismissLoading();

                if (sortFragment != null && !sortFragment.isDetached()) {
                    sortFragment.initLoad();
                }
            }
        });
    }


    /**
     * 上传数据至后台
     */
    private void uploadSportStep(int step, String source) {
        // Sends a body shaped like {"walking":{"steps":8000},"data_source":"xiaomi"} for 8000 band
        // steps. Success reloads the ranking, and both outcomes dismiss the spinner.
        if (challenge == null) {
            return;
        }

        JsonParams walking = new JsonParams();
        JsonParams params = new JsonParams();
        walking.put("steps", step);
        params.put("walking", walking);
        params.put("data_source", source);

        ChallengeApi.uploadWalkingSteps(challenge.id, params, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (sortFragment != null && !sortFragment.isDetached()) {
                    sortFragment.initLoad();
                }
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                Helper.showLong(message);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets LeDongLiHelper release whatever it holds for this activity once the screen is
        // destroyed.
        LeDongLiHelper.destroy(this);
    }
}
