/*
 * Lets the user keep the suggested daily calorie budget, set a custom one between 1000 and 4000
 * kcal, or reset back to the suggestion. onCreate binds the views and reads the stored user once,
 * and initView picks one of two display states by comparing the user's target with the suggestion.
 * Confirm and reset both post to the same profile path, one with a "calory" value and the other
 * with "reset". On a reply with success equal to 1, each writes the new target into UserRepository
 * and posts a UserIntEvent on EventBus so other screens can reload it. Each callback's onFinish
 * closes the loading dialog and finishes the activity.
 */
package com.veldatia.one.app.home.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.model.User;
import com.belnofen.common_library.base.GestureActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UserDefinedCaloryActivity extends GestureActivity {
    /**
     * Relative path shared by both requests; the body decides the action, either "calory" with the
     * typed number or "reset" set to "1".
     */
    public final static String URL_POST_USER_DEFINED_CALORY = "/api/v1/user/profile";

    @BindView(R.id.tv_suggest_calory)
    TextView tvSuggestCalory;
    @BindView(R.id.iv_use_suggest)
    ImageView ivUseSuggest;
    @BindView(R.id.ll_reset)
    LinearLayout llReset;
    @BindView(R.id.tv_customize)
    TextView tvCustomize;
    @BindView(R.id.tv_customize_calory)
    TextView tvCustomizeCalory;
    @BindView(R.id.iv_use_customize)
    ImageView ivUseCustomize;
    @BindView(R.id.et_budget_calory)
    EditText etBudgetCalory;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private User mUser;
    /**
     * Snapshots of the user's values taken in initView; both stay 0 when no user is stored, and
     * equal values mean the user is on the suggested budget.
     */
    private int mSuggestCalory = 0;
    private int mTargetCalory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_defined_calory);

        // Must follow setContentView so that every @BindView field points at a real view before
        // initView uses them.
        ButterKnife.bind(this);

        getUserProfile();
    }

    private void getUserProfile() {
        mUser = UserRepository.getUser();
        initView();
    }

    private void initView() {
        // With no stored user the views keep their layout defaults and no text watcher is
        // attached.
        if (mUser != null) {
            mSuggestCalory = mUser.suggest_calory;
            mTargetCalory = mUser.target_calory;
            tvSuggestCalory.setText(mSuggestCalory + " 千卡");

            // Same value means no custom budget, so the suggestion row is ticked, the reset row is
            // hidden, the suggestion is shown only as a hint, and confirm stays disabled until the
            // user types.
            if (mSuggestCalory == mTargetCalory) {
                ivUseSuggest.setVisibility(View.VISIBLE);
                ivUseCustomize.setVisibility(View.GONE);
                llReset.setVisibility(View.GONE);

                tvCustomize.setText("自定义预算热量");
                tvCustomizeCalory.setText("");

                etBudgetCalory.setHint("" + mSuggestCalory);
                tvConfirm.setEnabled(false);
            } else {
                // Custom budget case, for example target 1800 against suggestion 2000: the label
                // reads "：1800 千卡" and the field is filled with "1800", with the cursor placed
                // after its 4 characters.
                ivUseSuggest.setVisibility(View.GONE);
                ivUseCustomize.setVisibility(View.VISIBLE);
                llReset.setVisibility(View.VISIBLE);

                tvCustomize.setText("自定义");
                tvCustomizeCalory.setText("：" + mTargetCalory + " 千卡");

                String calory = "" + mTargetCalory;
                etBudgetCalory.setText(calory);
                etBudgetCalory.setSelection(calory.length());
                tvConfirm.setEnabled(true);
            }

            etBudgetCalory.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the suggestion state needs enabling, because the custom state starts
                    // enabled; confirm is never disabled again, even if the field is cleared, so
                    // blank input is caught by isLegalInput instead.
                    if (mSuggestCalory == mTargetCalory) {
                        tvConfirm.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_reset_calory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                userDefinedBudgetCalory();
                break;
            case R.id.tv_reset_calory:
                userResetBudgetCalory();
                break;
        }
    }

    private void userDefinedBudgetCalory() {
        // The trimmed text is what gets validated and sent; nothing is sent when validation fails.
        final String budgetCalory = etBudgetCalory.getText().toString().trim();
        boolean isLegal = isLegalInput(budgetCalory);
        if (isLegal) {
            showLoading();

            JsonParams params = new JsonParams();
            params.put("calory", budgetCalory);
            BooheeClient.build("bingo").post(URL_POST_USER_DEFINED_CALORY, params, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // Only success equal to 1 updates local data; any other reply shows nothing
                    // here, but onFinish still closes the screen.
                    if (object.optInt("success") == 1) {
                        BHToastUtil.show("自定义预算热量成功");

                        try {
                            // The text already passed isLegalInput, so this parse matches the sent
                            // value; the catch also covers a failure in the repository write.
                            int targetCalory = Integer.parseInt(budgetCalory);
                            UserRepository.setTargetCalory(targetCalory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Posted after the local write so that subscribers reading UserRepository
                        // see the new target.
                        EventBus.getDefault().post(new UserIntEvent());
                    }
                }

                @Override
                public void fail(String msg) {
                    BHToastUtil.show(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    finish();
                }
            }, this);
        }
    }

    /**
     * Returns true only for an integer from 1000 to 4000 inclusive. Examples: "999" shows the
     * minimum toast and returns false, "4000" returns true, and "abc" or a number too big for an
     * int throws NumberFormatException and returns false without any toast.
     */
    private boolean isLegalInput(String budgetCalory) {
        boolean isLegal = false;
        if (TextUtils.isEmpty(budgetCalory)) {
            BHToastUtil.show(R.string.cannot_be_blank);
        } else {
            try {
                int calory = Integer.parseInt(budgetCalory);
                if (calory < 1000) {
                    BHToastUtil.show("不能小于1000千卡");
                    return isLegal;
                }
                if (calory > 4000) {
                    BHToastUtil.show("不能超过4000千卡");
                    return isLegal;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return isLegal;
            }
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * Sends no value to validate; on success the local target becomes the suggest_calory read when
     * the screen was created.
     */
    private void userResetBudgetCalory() {
        showLoading();

        JsonParams params = new JsonParams();
        params.put("reset", "1");
        BooheeClient.build("bingo").post(URL_POST_USER_DEFINED_CALORY, params, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (object.optInt("success") == 1) {
                    BHToastUtil.show("重置成功");

                    try {
                        if (null != mUser) {
                            UserRepository.setTargetCalory(mUser.suggest_calory);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    EventBus.getDefault().post(new UserIntEvent());
                }
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                finish();
            }
        }, this);
    }

    /**
     * Does nothing for a null context and adds no extras, because the screen reads everything it
     * needs from UserRepository.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, UserDefinedCaloryActivity.class);
            context.startActivity(intent);
        }
    }
}
