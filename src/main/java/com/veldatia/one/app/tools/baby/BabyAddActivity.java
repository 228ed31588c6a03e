/*
 * Runs a two-step add-baby flow in one activity, with both step fragments hosted in one container
 * and switched by hiding the visible one and showing or adding the target. mIndex tracks the
 * current step; next() and previous() move it, and the back key and the home button both call
 * previous(). The step fragments push sex and birthday into this activity through the setters.
 * requestAddBaby posts both values, and on success it broadcasts events, may open the growth
 * record screen, and finishes.
 */
package com.veldatia.one.app.tools.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.ActivitySimpleUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.baby_library.api.BabyRecordRepository;
import com.veldatia.one.event.AddBabySuccessEvent;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.belnofen.common_library.router.tools.baby.BabyRouterKt;
import com.veldatia.one.ui.fragment.BabyAddStepFragment1;
import com.veldatia.one.ui.fragment.BabyAddStepFragment2;
import com.veldatia.one.model.AddBabyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加宝宝
 */

public class BabyAddActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * switchFragment treats any value other than these two codes as "no animation"; initFragment
     * passes 2 for this reason.
     */
    private final int   TYPE_NEXT     = 0; // 进入下个页面事件
    private final int   TYPE_PREVIOUS = 1; // 返回事件
    /**
     * Zero-based step index; the title shows mIndex + 1, so index 0 reads as step 1.
     */
    private       int   mIndex        = 0;
    /**
     * List order is step order: index 0 is step 1 and index 1 is step 2.
     */
    private List<Fragment> mList       = new ArrayList<>();
    private String mSex;
    private String mBirthday;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BabyAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_add);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initTitle();
        initFragment();
    }

    private void initTitle() {
        setTitle(getString(R.string.bh_add_label, mIndex + 1));
        setNavigatorColor(R.color.primary_green_color);
    }

    private void initFragment() {
        // Step fragments restored by the system are removed, since the flow starts again at step 1.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment f : restored) {
                if (f instanceof BabyAddStepFragment1 || f instanceof BabyAddStepFragment2) {
                    ft.remove(f);
                }
            }
            // Allowing state loss lets the commit go through even if the activity's state has
            // already been saved.
            ft.commitAllowingStateLoss();
        }
        mList.add(BabyAddStepFragment1.newInstance());
        mList.add(BabyAddStepFragment2.newInstance());
        // 首次显示不设置切换动画
        switchFragment(0, 2);
    }

    private void previous() {
        // The index is decremented first: from step 1 (mIndex 0) it becomes -1, and the activity
        // finishes with the slide-down exit animation.
        mIndex--;
        if (mIndex < 0) { // 如果进入第一页切换，则再调用返回,就直接结束 Activity
            finish();
            overridePendingTransition(0,R.anim.dialog_bottom_out);
            return;
        }
        if (mIndex > mList.size() - 1) {
            return;
        }
        setTitle(getString(R.string.bh_add_label, mIndex + 1));
        switchFragment(mIndex, TYPE_PREVIOUS);

    }

    public void next() {
        // From the last step (mIndex 1) the index becomes 2 and the guard returns without
        // switching; a later previous() brings it back to 1.
        mIndex++;
        if (mIndex < 0 || mIndex > mList.size() - 1) {
            return;
        }
        setTitle(getString(R.string.bh_add_label, mIndex + 1));
        switchFragment(mIndex, TYPE_NEXT);
    }

    /**
     * {@link BabyAddStepFragment1}  调用
     */
    public void setSex(String sex) {
        // Empty values are ignored, so an earlier non-empty value is kept.
        if (TextUtils.isEmpty(sex)) {
            return;
        }
        mSex = sex;
    }

    /**
     * {@link BabyAddStepFragment2}  调用
     */
    public void setBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        mBirthday = birthday;
    }

    /**
     * {@link BabyAddStepFragment2}  调用
     */
    public void requestAddBaby() {
        // Nothing is sent unless both the sex and birthday setters have received non-empty values.
        if (TextUtils.isEmpty(mSex) || TextUtils.isEmpty(mBirthday)) {
            return;
        }
        // Only sex and birthday are supplied; all the other request arguments are passed as null.
        BabyRecordRepository.INSTANCE.postAddBaby(this, null, mSex, mBirthday, null, null, null, null, null, null, new JsonCallback(this) {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                if (jsonObject == null) {
                    return;
                }
                AddBabyResult addBabyResult = FastJsonUtils.fromJson(jsonObject, AddBabyResult.class);
                if(addBabyResult == null || addBabyResult.result == null){
                    return;
                }
                // If the growth activity exists, it gets a BabyChangeEvent with the new id so it
                // can switch to that baby; otherwise listeners are told that the baby information
                // changed, and the growth record screen opens for the new id.
                if (ActivitySimpleUtils.isBabyGrowthActivityExist){
                    EventBus.getDefault().post(new BabyChangeEvent(addBabyResult.result.id));
                } else {
                    EventBus.getDefault().post(new BabyInformationChangeEvent());
                    BabyRouterKt.toBabyGrowthRecordActivity(addBabyResult.result.id, 0);
                }
                // BabyEmptyActivity finishes when it receives this event, so it closes together
                // with this activity.
                EventBus.getDefault().post(new AddBabySuccessEvent());
                BabyAddActivity.this.finish();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button steps back instead of doing its default action, so from step 2 it
        // returns to step 1.
        if (item.getItemId() == android.R.id.home) {
            previous();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and steps back; the activity only closes when this is pressed
        // on step 1.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            previous();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 切换页面 (单页面管理多个 Fragment )
     */
    private void switchFragment(int index, int type) {
        // The target fragment is added on its first visit, tagged with its hash code, and is only
        // shown on later visits, so its state and inputs survive switching steps.
        if (mList == null || mList.size() == 0) return;
        Fragment fragmentTo = mList.get(index);
        //开启事务变换，使用的support包，保证向下兼容
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //设定页面变换动画
        if (type == TYPE_NEXT) {
            transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else if (type == TYPE_PREVIOUS) {
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        hideFragment(transaction);
        if (fragmentTo.isAdded()) {
            transaction.show(fragmentTo);
        } else {
            transaction.add(R.id.fl_container, fragmentTo, String.valueOf
                    (fragmentTo.hashCode()));
        }

        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mList == null || mList.size() == 0) return;
        for (Fragment fragment : mList) {
            // Only visible fragments are hidden, so the target, which is about to be shown, is
            // hidden only if it was already visible.
            if (fragment != null && fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
    }
}
