/*
 * Runs a two-step flow for adding a baby, with each step as a fragment shown in one container. The
 * step fragments report their input through setSex, setBirthday, next and requestAddBaby. The back
 * key and the home button both call previous, which moves back a step or closes the screen from
 * the first one. Once the server accepts the new baby, events are posted on EventBus so other
 * screens can update, and the activity finishes.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.ActivitySimpleUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.baby_library.api.BabyRecordRepository;
import com.veldatia.one.event.AddBabySuccessEvent;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.veldatia.one.model.AddBabyResult;
import com.belnofen.common_library.router.tools.baby.BabyRouterKt;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.ui.fragment.BabyAddStepFragment1;
import com.veldatia.one.ui.fragment.BabyAddStepFragment2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BabyAddActivity extends BaseActivity {
    @BindView(R.id.fl_container)FrameLayout flContainer;

    /**
     * Animation kinds passed to switchFragment: TYPE_NEXT slides in from the right and
     * TYPE_PREVIOUS from the left. Any other value adds no animation.
     */
    private final int TYPE_NEXT     = 0;
    private final int TYPE_PREVIOUS = 1;

    /**
     * Zero-based index of the current step into mList; the title shows it plus one.
     */
    private int mIndex = 0;
    private List<Fragment> mList       = new ArrayList<>();
    private String         mSex;
    private String         mBirthday;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, BabyAddActivity.class));
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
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
        // Fills the step number into bh_add_label, so mIndex 0 shows step 1.
        setTitle(getString(R.string.bh_add_label, mIndex + 1));
        setNavigatorColor(R.color.primary_green_color);
    }

    private void initFragment() {
        // Step fragments restored by the system are removed, since the flow starts again at step 1.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> restored = fm.getFragments();
        if (restored != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : restored) {
                if (f instanceof BabyAddStepFragment1 || f instanceof BabyAddStepFragment2) {
                    ft.remove(f);
                }
            }
            ft.commitAllowingStateLoss();
        }
        mList.add(BabyAddStepFragment1.newInstance());
        mList.add(BabyAddStepFragment2.newInstance());
        // The type 2 matches neither TYPE_NEXT nor TYPE_PREVIOUS, so the first step appears with
        // no slide animation.
        switchFragment(0, 2);
    }

    private void previous() {
        mIndex--;
        // Going back from the first step takes mIndex to -1 and closes the screen with a
        // slide-down exit animation.
        if (mIndex < 0) {
            finish();
            overridePendingTransition(0, R.anim.dialog_bottom_out);
        } else if (mIndex <= mList.size() - 1) {
            setTitle(getString(R.string.bh_add_label, mIndex + 1));
            switchFragment(mIndex, TYPE_PREVIOUS);
        }
    }

    public void next() {
        mIndex++;
        // The step is switched only while mIndex is still within mList. With two steps, next from
        // index 1 raises mIndex to 2 but shows nothing new.
        if (mIndex >= 0 && mIndex <= mList.size() - 1) {
            setTitle(getString(R.string.bh_add_label, mIndex + 1));
            switchFragment(mIndex, TYPE_NEXT);
        }
    }

    public void setSex(String sex) {
        // Empty values are ignored, so an earlier non-empty choice is kept.
        if (!TextUtils.isEmpty(sex)) {
            mSex = sex;
        }
    }

    public void setBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            mBirthday = birthday;
        }
    }

    public void requestAddBaby() {
        // The request is not sent unless both sex and birthday have been set; in that case it
        // returns silently.
        if (TextUtils.isEmpty(mSex) || TextUtils.isEmpty(mBirthday)) {
            return;
        }
        BabyRecordRepository.INSTANCE.postAddBaby(this, null, mSex, mBirthday, null, null, null, null, null, null, new JsonCallback(this) {
            @Override public void ok(JSONObject object) {
                super.ok(object);
                if (object == null) {
                    return;
                }
                AddBabyResult addBabyResult = FastJsonUtils.fromJson(object, AddBabyResult.class);
                if (addBabyResult != null && addBabyResult.result != null) {
                    // If a growth screen is already open, it is told which baby is new. Otherwise
                    // baby info listeners are notified and the growth record screen is opened for
                    // the new id, with 0 as its second argument.
                    if (ActivitySimpleUtils.isBabyGrowthActivityExist) {
                        EventBus.getDefault().post(new BabyChangeEvent(addBabyResult.result.id));
                    } else {
                        EventBus.getDefault().post(new BabyInformationChangeEvent());
                        BabyRouterKt.toBabyGrowthRecordActivity(
                                addBabyResult.result.id, 0
                        );
                    }
                    // BabyEmptyActivity listens for this event and closes itself, so the empty
                    // screen does not remain behind.
                    EventBus.getDefault().post(new AddBabySuccessEvent());
                    BabyAddActivity.this.finish();
                }
            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean stay = false;
        switch (item.getItemId()) {
            // The up button steps back through the flow like the back key, instead of leaving the
            // screen at once.
            case android.R.id.home:
                previous();
                stay = true;
                break;
            default:
                stay = super.onOptionsItemSelected(item);
                break;
        }
        return stay;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stay = false;
        // Back is always consumed here; previous decides whether to change step or finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            previous();
            stay = true;
        } else {
            stay = super.onKeyDown(keyCode, event);
        }
        return stay;
    }

    // 切换 Fragment
    private void switchFragment(final int index, int type) {
        if (mList == null || mList.size() == 0) return;
        Fragment fragment = mList.get(index);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (type == TYPE_NEXT) {
            ft.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else if (type == TYPE_PREVIOUS) {
            ft.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        // All currently visible steps are hidden first, so only the chosen fragment stays visible
        // in the container.
        hideFragment(ft);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // The first time a step is shown it is added with its hash code as the tag. Later
            // visits only show the fragment again.
            ft.add(R.id.fl_container, fragment, "" + fragment.hashCode());
        }
        // Commits even after state has been saved, so a switch at that time is applied rather than
        // raising an error.
        ft.commitAllowingStateLoss();
    }

    // 将 fragment 隐藏
    private void hideFragment(FragmentTransaction ft) {
        if (mList == null || mList.size() == 0) return;
        for (Fragment fragment : mList) {
            if (fragment != null && fragment.isVisible()) {
                ft.hide(fragment);
            }
        }
    }
}
