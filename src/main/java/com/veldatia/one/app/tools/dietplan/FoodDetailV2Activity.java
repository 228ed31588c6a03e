/*
 * Shows one food's detail screen. The static starters put a food code and a record flag into an
 * Intent; onCreate reads them back, hosts a detail fragment in the container and asks the server
 * whether the food is a favorite. The favorite button sends an add or delete request, and only the
 * success callback repaints the button and updates the shared isFavorite flag. setFoodDetail takes
 * the loaded food, keeps it for tracking and sharing, and writes its name into app config until
 * onDestroy removes it. Back presses go to the fragment first.
 */
package com.veldatia.one.app.tools.dietplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.belnofen.common_library.model.other.FoodDetail;
import com.veldatia.one.status.model.AppConfig;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.AddDietFragment;
import com.veldatia.one.ui.fragment.FoodDetailV2NewFragment;
import com.veldatia.one.utils.ShareUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class FoodDetailV2Activity extends GestureActivity {
    private static final String PARAM_FOOD_CODE = "param_food_code";
    private static final String PARAM_IS_RECORD = "param_is_record";
    /**
     * Public key under which the current food's name is kept in app config while this screen
     * exists.
     */
    public final static String FOOD_NAME = "food_name";
    @BindView(R.id.view_add)
    TextView viewAdd;
    @BindView(R.id.view_favorite)
    TextView viewFavorite;

    /**
     * Set once in onCreate from the Intent. Both starters reject empty codes, so it is non-empty
     * when the screen is opened through them.
     */
    private String mFoodCode;
    private boolean isRecord;
    /**
     * Mirrors the last server answer. It stays false until the status request succeeds, so a tap
     * before then sends an add request.
     */
    private boolean isFavorite;
    /**
     * Null until setFoodDetail receives a food. While it is null, the click handlers pass an empty
     * name and sharing does nothing.
     */
    private FoodDetail fd;
    private FoodDetailV2NewFragment mNewFragment;

    @OnClick({R.id.view_favorite, R.id.view_bug, R.id.view_weight, R.id.view_add})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // The request is chosen from the current flag. The flag flips only in the success
            // callback, so a failed request leaves the button as it was.
            case R.id.view_favorite:
                if (isFavorite) {
                    SensorsUtils.toDeleteFavoriteFood(ctx, fd != null ? fd.getName() : "");
                    deleteFavorite(mFoodCode);
                } else {
                    SensorsUtils.toFavoriteFood(ctx, fd != null ? fd.getName() : "");
                    addFavorite(mFoodCode);
                }
                break;
            case R.id.view_bug:
                //成分错误
                FoodErrorActivity.starter(ctx, mFoodCode);
                break;
            case R.id.view_weight:
                SensorsUtils.toEstimateFood(ctx, fd != null ? fd.getName() : "");
                EstimateFoodActivity.comeOnBaby(activity);
                break;
            // The add fragment is attached by tag without a container, and commitAllowingStateLoss
            // lets the commit go through even after state has been saved.
            case R.id.view_add:
                AddDietFragment fragment = AddDietFragment.newInstance(mFoodCode);
                getSupportFragmentManager().beginTransaction().add(fragment, "searchAddDietFragment")
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
        // Runs after every branch, including default, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail_v2);
        setTitle("食物详细");
        ButterKnife.bind(this);
        // isRecord defaults to false when the extra is absent, and initView then hides the add
        // button.
        mFoodCode = getIntent().getStringExtra(PARAM_FOOD_CODE);
        isRecord = getIntent().getBooleanExtra(PARAM_IS_RECORD, false);
        mNewFragment = FoodDetailV2NewFragment.newInstance(mFoodCode, isRecord);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The commit is not carried out at once, which is why onBackPressed checks isAdded before
        // asking the fragment.
        transaction.add(R.id.container, mNewFragment);
        transaction.commitAllowingStateLoss();
        // Shows loading here; onFinish dismisses it whatever the result.
        isFavorite(mFoodCode);
        initView();
    }

    private void initView() {
        viewAdd.setVisibility(isRecord ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When goBack returns true the fragment has used the back press; otherwise the activity
        // handles it normally.
        if (mNewFragment.isAdded() && mNewFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    private void isFavorite(String code) {
        showLoading();
        FoodApi.isFavorite(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                // A missing or non-boolean "status" reads as false through optBoolean.
                if (null != jsonObject) {
                    setFavoriteIcon(jsonObject.optBoolean("status"));
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void addFavorite(String code) {
        showLoading();
        FoodApi.addFavorite(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                setFavoriteIcon(true);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void deleteFavorite(String code) {
        showLoading();
        FoodApi.deleteFavorite(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                setFavoriteIcon(false);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    /**
     * This is the one place that updates both the flag and the button's icon, label and color,
     * which keeps them in step.
     */
    private void setFavoriteIcon(boolean isFavorite) {
        this.isFavorite = isFavorite;
        int iconId = isFavorite ? R.drawable.ic_food_detail_favorite_selected
                : R.drawable.ic_food_detail_favorite_normal;
        viewFavorite.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        viewFavorite.setText(isFavorite ? "已收藏" : "收藏");
        viewFavorite.setTextColor(isFavorite ? getResources().getColor(R.color.common_color_00CDA2) :
                getResources().getColor(R.color.common_color_373D52));
    }

    public void setFoodDetail(FoodDetail fd) {
        if (fd != null) {
            this.fd = fd;
            // Written each time a non-null food arrives; onDestroy deletes it.
            AppConfig.Companion.getInstance().put(FOOD_NAME, fd.getName());
            // The "check_food_detail" value is passed as the tracking event's source, and no event
            // is sent when it is empty.
            if (!TextUtils.isEmpty((String) AppConfig.Companion.getInstance()
                    .getNoDelete("check_food_detail"))) {
                SensorsUtils.toCheckFoodDetail(ctx, (String) AppConfig.Companion.getInstance()
                        .getNoDelete("check_food_detail"), fd.getCode(),
                        fd.getName());
            }
        }
    }

    /**
     * Menu item id shared by onCreateOptionsMenu and onOptionsItemSelected.
     */
    private final int ID_SHARE = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, ID_SHARE, 0, "分享").setIcon(R.drawable.ic_nav_share_white)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fast repeated taps are swallowed and reported as handled. Every return path calls
        // trackMenuItem exactly once.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        if (item.getItemId() == ID_SHARE) {
            // Sharing needs the loaded food's code, name and images, so the tap is ignored until
            // setFoodDetail has run.
            if (fd == null) {
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return handled;
        }
        // The web page and mini-program paths both embed the food code, while the title and
        // description embed its name.
        ShareUtils.shareMiniProgram(this, String.format("http://m.food-app.example/foods/%1$s", fd.getCode()),
                "YOUR_MINI_PROGRAM_ID", String.format("pages/food?foods_id=%1$s&title=%2$s", fd.getCode(),
                        fd.getName()),
                String.format("%1$s的热量和营养素", fd.getName()),
                String.format("#示例食物库# %1$s的热量和营养素", fd.getName()),
                fd.getThumb_image_url(), fd.getLarge_image_url());
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * An empty or null code shows a toast instead of opening a screen with no food.
     */
    public static void comeOnBaby(Context context, String code, boolean isRecord) {
        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, FoodDetailV2Activity.class);
        intent.putExtra(PARAM_FOOD_CODE, code);
        intent.putExtra(PARAM_IS_RECORD, isRecord);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's Intent and keeps its extras while retargeting it at this screen; a null
     * context or intent returns silently.
     */
    public static void comeOnBaby(Context context, String code, boolean isRecord, Intent intent) {
        if (null == context || null == intent) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show(context.getString(R.string.error_parameter));
            return;
        }
        intent.setClass(context, FoodDetailV2Activity.class);
        intent.putExtra(PARAM_FOOD_CODE, code);
        intent.putExtra(PARAM_IS_RECORD, isRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes the name stored by setFoodDetail, so it does not outlive the screen.
        AppConfig.Companion.getInstance().delete(FOOD_NAME);
        super.onDestroy();
    }

}
