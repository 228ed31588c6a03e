/*
 * Lets the user choose between the suggested daily calorie budget and a custom one, or reset back
 * to the suggestion. onCreate binds the views, loads the stored User and lays out the screen
 * according to whether its target equals its suggestion. Confirm validates the typed number and
 * posts it to the profile endpoint, and reset posts a reset flag to the same endpoint. On a
 * success response each path writes the new target into UserRepository and posts a UserIntEvent on
 * the default EventBus, and each callback's onFinish hides the loading state and closes the
 * screen.
 */
package com.veldatia.one.ui;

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
     * Relative path used by both the custom-value post and the reset post; the two requests differ
     * only in their parameters.
     */
    public static final String URL_POST_USER_DEFINED_CALORY = "/api/v1/user/profile";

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

    /**
     * Loaded once in getUserProfile, and read again by the reset callback for suggest_calory; when
     * no user is stored it stays null and the views keep their layout defaults.
     */
    private User mUser;
    //推荐热量
    private int mSuggestCalory = 0;

    //目标热量
    private int mTargetCalory = 0;

    /**
     * One handler serves both buttons; the generated binding routes clicks on tv_reset_calory and
     * tv_confirm here through a debouncing listener.
     */
    @OnClick({R.id.tv_reset_calory, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_calory:
                userResetBudgetCalory();
                break;
            case R.id.tv_confirm:
                userDefinedBudgetCalory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_defined_calory);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initView writes to the bound views.
        getUserProfile();
    }

    private void getUserProfile() {
        mUser = UserRepository.getUser();
        initView();
    }

    private void initView() {

        // With no stored user nothing is set up, not even the text watcher, so tvConfirm keeps
        // whatever state the layout gives it.
        if (mUser == null) {
            return;
        }

        //推荐热量
        mSuggestCalory = mUser.suggest_calory;
        //目标热量
        mTargetCalory = mUser.target_calory;

        tvSuggestCalory.setText(mSuggestCalory + " 千卡");

        //如果用户使用了自定义预算热量，就显示自定义热量；否则显示推荐热量
        if (mSuggestCalory == mTargetCalory) {
            ivUseSuggest.setVisibility(View.VISIBLE);
            ivUseCustomize.setVisibility(View.GONE);
            llReset.setVisibility(View.GONE);
            tvCustomize.setText("自定义预算热量");
            tvCustomizeCalory.setText("");
            etBudgetCalory.setHint("" + mSuggestCalory);
            // In suggestion mode confirm starts disabled and is enabled only by the text watcher
            // once the user edits the field.
            tvConfirm.setEnabled(false);
        } else {
            ivUseSuggest.setVisibility(View.GONE);
            ivUseCustomize.setVisibility(View.VISIBLE);
            llReset.setVisibility(View.VISIBLE);
            tvCustomize.setText("自定义");
            tvCustomizeCalory.setText("：" + mTargetCalory + " 千卡");
            String value = mTargetCalory + "";
            etBudgetCalory.setText(value);
            etBudgetCalory.setSelection(value.length());//将光标移动到文本末尾
            tvConfirm.setEnabled(true);
        }

        // Added after the else branch's setText, so prefilling the field does not itself fire this
        // watcher.
        etBudgetCalory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both values are assigned only in initView, so in custom mode the button is
                // already enabled and this does nothing; in suggestion mode any edit, even
                // clearing the field, enables it.
                if (mSuggestCalory == mTargetCalory) {
                    tvConfirm.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void userDefinedBudgetCalory() {
        // Trimmed so surrounding spaces do not make parseInt fail.
        final String budgetCalory = etBudgetCalory.getText().toString().trim();
        // Validation shows its own toast for blank or out-of-range input, so on failure this
        // method does nothing further and sends no request.
        boolean isLeagelCalory = isLegalInput(budgetCalory);
        if (isLeagelCalory) {
            showLoading();
            JsonParams jsonParams = new JsonParams();
            // The trimmed text is sent as typed rather than as the parsed int; isLegalInput has
            // already checked that it parses.
            jsonParams.put("calory", budgetCalory);
            BooheeClient.build("bingo").post(URL_POST_USER_DEFINED_CALORY, jsonParams,
                    new JsonCallback(this) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            // Only a success field of 1 counts; any other body shows no message
                            // here and leaves the stored target unchanged.
                            if (object.optInt("success") == 1) {
                                BHToastUtil.show("自定义预算热量成功");
                                try {
                                    // The string already passed isLegalInput, so this parse is
                                    // expected to succeed; the repository is updated so the stored
                                    // user matches the value just sent.
                                    int targetColary = Integer.parseInt(budgetCalory);
                                    UserRepository.setTargetCalory(targetColary);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Notifies EventBus subscribers of UserIntEvent that the user's
                                // target has changed.
                                EventBus.getDefault().post(new UserIntEvent());
                            }
                        }

                        @Override
                        public void fail(String message) {
                            BHToastUtil.show(message);
                        }

                        @Override
                        public void onFinish() {
                            // Both the custom and the reset paths close the screen here, after the
                            // loading indicator is hidden.
                            super.onFinish();
                            dismissLoading();
                            finish();
                        }
                    }, this);
        }
    }

    /**
     * Accepts only integers from 1000 to 4000 inclusive. For example, "" shows the blank message,
     * "999" and "4001" show a range message, "4000" returns true, and "abc" or a number too large
     * for an int returns false with no toast.
     */
    private boolean isLegalInput(String budgetCalory) {
        if (TextUtils.isEmpty(budgetCalory)) {
            BHToastUtil.show(R.string.cannot_be_blank);
            return false;
        } else {

            try {
                int cal = Integer.parseInt(budgetCalory);
                if (cal < 1000) {
                    BHToastUtil.show("不能小于1000千卡");
                    return false;
                } else if (cal > 4000) {
                    BHToastUtil.show("不能超过4000千卡");
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Uses nothing from the input field; the request carries only the reset flag.
     */
    private void userResetBudgetCalory() {
        showLoading();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("reset", "1");
        BooheeClient.build("bingo").post(URL_POST_USER_DEFINED_CALORY, jsonParams,
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object.optInt("success") == 1) {
                            BHToastUtil.show("重置成功");
                            try {
                                if (mUser != null) {
                                    // The local target becomes the suggestion read when the screen
                                    // opened; if no user was loaded, only the event is posted.
                                    UserRepository.setTargetCalory(mUser.suggest_calory);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(new UserIntEvent());
                        }
                    }

                    @Override
                    public void fail(String message) {
                        BHToastUtil.show(message);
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
     * Starts this screen from any Context; a null context is ignored.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, UserDefinedCaloryActivity.class);
            context.startActivity(intent);
        }
    }
}
