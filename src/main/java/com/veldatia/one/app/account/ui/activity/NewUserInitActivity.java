/*
 * Runs a multi-step profile setup wizard in which the steps are fragments held in an ordered list,
 * with an index pointing into it. Every candidate fragment is built up front in init() from the
 * helper's user. getQuestionSuccess then resets the list to the basic-information guide and shows
 * it. Fragments move the wizard on by calling the public append methods, each of which adds its
 * fragment once and calls nextStep(), while the remove methods drop steps again. When the index
 * runs past the last step, saveChange() hands off to UserInitHelper. userInitSuccess schedules a
 * profile refresh, and refreshSuccess opens the weight report and closes the activity.
 */
package com.veldatia.one.app.account.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.AppManager;
import com.veldatia.core.util.SensorsApi;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.fragment.BreastfeedingQuestionFragment;
import com.veldatia.one.app.account.ui.fragment.CurrentStatusFragment;
import com.veldatia.one.app.account.ui.fragment.PelvicFloorMusclesFragment;
import com.veldatia.one.app.account.ui.fragment.PregnancySportFragment;
import com.veldatia.one.app.account.ui.fragment.PregnancyWeightFragment;
import com.veldatia.one.app.account.ui.fragment.PregnancyWeightFragmentV1;
import com.veldatia.one.app.account.ui.fragment.ProfileInitBabyFragment;
import com.veldatia.one.app.account.ui.fragment.ProfileInitPregnancyFragment;
import com.veldatia.one.app.account.ui.fragment.RectusAbdominisFragment;
import com.veldatia.one.app.account.ui.fragment.SpecialCaseFragment;
import com.veldatia.one.app.account.ui.fragment.SpecialQuestionFragment;
import com.veldatia.one.app.account.ui.fragment.UserInitGuideFragment;
import com.veldatia.one.app.account.ui.helper.UserInitHelper;
import com.veldatia.one.app.account.ui.helper.callback.OnUserInitListener;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.common.widget.ProgressView;
import com.veldatia.one.app.home.helper.HomeGuideHelper;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.model.mine.QuestionList;
import com.veldatia.one.ui.fragment.ProfileCustomSelectFragment;
import com.veldatia.one.ui.fragment.ProfileInitBirthdayFragment;
import com.veldatia.one.ui.fragment.ProfileInitFourFragment;
import com.veldatia.one.ui.fragment.ProfileInitFourFragmentV2;
import com.veldatia.one.ui.fragment.ProfileInitHeightSexFragment;
import com.veldatia.one.ui.fragment.ProfileInitPhaseSelectionFragment;
import com.veldatia.one.ui.fragment.ProfileInitTargetSelectionFragment;
import com.veldatia.one.ui.fragment.ProfileInitTodayWeightFragment;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.base.helper.BaseHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/new_user_init")
public class NewUserInitActivity extends BaseActivity implements BaseHelper.BaseHelperListener, OnUserInitListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so any access before that finds it null.
     */
    @BindView(R.id.progress)
    ProgressView         progressView;

    /**
     * Created in onCreate. The forwarding setters and saveChange skip their work while it is null.
     */
    public UserInitHelper mUserInitHelper;

    /**
     * Steps in the order they are visited, with index pointing into this list. The contains checks
     * in the append methods keep each fragment in it at most once. Removing an entry before index
     * shifts later steps left, which is why some remove methods also step index back.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The two guide fields hold instances of the same class, built in init() with the arguments 0
     * and 1.
     */
    private UserInitGuideFragment mBasicInformationGuideFragment;

    private ProfileInitHeightSexFragment mProfileInitHeightSexFragment;

    private ProfileInitTargetSelectionFragment mProfileInitTargetSelectionFragment;

    private ProfileInitPhaseSelectionFragment mProfileInitPhaseSelectionFragment;

    private UserInitGuideFragment mHealthGoalsGuideFragment;

    private ProfileInitFourFragment mProfileInitFourFragment;
    private ProfileInitFourFragmentV2 mProfileInitFourFragmentV2;

    private ProfileCustomSelectFragment mProfileCustomSelectFragment;

    private ProfileInitPregnancyFragment mProfileInitPregnancyFragment;

    private ProfileInitBabyFragment mProfileInitBabyFragment;

    private ProfileInitBirthdayFragment mProfileInitBirthdayFragment;

    private SpecialQuestionFragment mSpecialQuestionFragment;

    private BreastfeedingQuestionFragment mBreastfeedingQuestionFragment;

    private PregnancyWeightFragment mPregnancyWeightFragment;
    private ProfileInitTodayWeightFragment profileInitTodayWeightFragment;
    private SpecialCaseFragment profileInitSpecialCaseFragment;

    private PregnancySportFragment pregnancySportFragment;
    private PelvicFloorMusclesFragment pelvicFloorMusclesFragment; //盆底肌
    private RectusAbdominisFragment rectusAbdominisFragment; //腹直肌
    private PregnancyWeightFragmentV1 pregnancyWeightFragmentV1;
    private CurrentStatusFragment currentStatusFragment;


    /**
     * Position of the shown step in fragments. It equals fragments.size() once the last step is
     * passed, and that is when the profile gets saved.
     */
    private int index;

    /**
     * Transition codes for replaceFragment: PREV slides in from the left and NEXT from the right.
     * Any other value, such as the -1 used for the first step, swaps without animation.
     */
    private int REPLACE_FRAGMENT_PREV = 2;

    private int REPLACE_FRAGMENT_NEXT = 1;

    private Handler mHandler;

    /**
     * Posted by userInitSuccess and removed in onDestroy. The same instance is used for both, so
     * removeCallbacks finds the pending post.
     */
    private Runnable mUpdateUserInfoRunnable = new UpdateUserInfoRunnable(this);

    /**
     * Snapshot of the user's begin_date and latest_weight, taken in onCreate before any step runs.
     */
    public String begin_date;

    public float begin_weight;

    /**
     * Selects 13 instead of 12 progress segments in getQuestionSuccess, which sets it to false
     * just before reading it.
     */
    public boolean hasChildAge = false;

    /**
     * Waits 1.5 seconds, then the runnable asks the helper to refresh the user profile. mHandler
     * is null only before init() has run, and in that case nothing is scheduled.
     */
    @Override
    public void userInitSuccess() {
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(mUpdateUserInfoRunnable, 1500);
    }

    /**
     * Skipped once the activity is finishing, so a callback arriving during shutdown opens
     * nothing. Any open MainActivity is finished first. Then AccountUtils.login is called, the
     * weight report page opens in BrowserActivity, and this wizard closes.
     */
    @Override
    public void refreshSuccess() {
        if (!isFinishing()) {
            if (AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                AppManager.getAppManager().finishActivity(MainActivity.class);
            }
            SensorsApi.app_finish_old_profile_survey();
            AccountUtils.login(this);
            BrowserActivity.comeOnBaby(this, "体重报告", DietitianUrlUtils.getWeightReportUrl(true, "register"));
            finish();
        }
    }

    /**
     * Restarts the wizard from scratch: it clears all steps, sets up the progress bar, puts back
     * only the basic-information guide and shows it at index 0. Passing -1 means no slide
     * animation, and because index is 0 the progress bar is hidden. A null result leaves the
     * current wizard as it is.
     */
    @Override
    public void getQuestionSuccess(QuestionList data) {
        if (data == null) {
            return;
        }

        hasChildAge = false;
        fragments.clear();
        // With hasChildAge just set to false, the total is 12 segments, which matches setFinish()
        // filling the bar with progress 12.
        ProgressView.ProgressBuilder progressBuilder = new ProgressView.ProgressBuilder().setTotalProgress(hasChildAge ? 13 : 12).setHeight(5).setIntervalWidth(1).setFinishColorId(getResources().getColor(R.color.common_color_ffffdb66)).setUnfinishedColorId(getResources().getColor(R.color.common_color_fff5f6fa));
        progressView.setProgressBuilder(progressBuilder);

        setBasicInformationGuide();

        index = 0;
        replaceFragment(-1);
    }

    @Override
    public void beginLoading() {
        showLoading();
    }

    @Override
    public void endLoading() {
        dismissLoading();
    }

    /**
     * Forwards the chosen conditions to the helper. They are dropped when the helper is absent.
     */
    public void setSpecialConditions(String[] specialConditions) {
        if (mUserInitHelper == null) {
            return;
        }
        mUserInitHelper.setSpecialConditions(specialConditions);
    }

    /**
     * The helper's listeners are set before getSpecialQuestion() so that its results reach this
     * activity. init() runs before any getQuestionSuccess because that method adds
     * mBasicInformationGuideFragment, which only init() creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_init);
        ButterKnife.bind(NewUserInitActivity.this);
        setNavigatorColor(R.color.main_color);
        mUserInitHelper = new UserInitHelper(this);
        mUserInitHelper.setBaseHelperListener(this);
        mUserInitHelper.setOnUserInitListener(this);
        begin_date = mUserInitHelper.getUser().begin_date;
        begin_weight = mUserInitHelper.getUser().latest_weight;
        init();

        mUserInitHelper.getSpecialQuestion();
        sensors();
    }

    /**
     * Reads the UserRepository flag first. When it is set, enterUserInitActivity() is called and
     * the evaluation entry is reported with false; otherwise it is reported with true.
     */
    private void sensors() {
        if (UserRepository.isEnterUserInitActivity()) {
            UserRepository.enterUserInitActivity();
            SensorsApi.app_enter_user_evaluation(false);
        } else {
            SensorsApi.app_enter_user_evaluation(true);
        }
    }

    /**
     * Builds every possible step fragment once, each from the helper's current user, so later
     * append and remove calls match these same instances. mHandler is created even when the helper
     * is null.
     */
    private void init() {
        mHandler = new Handler();
        if (mUserInitHelper != null) {
            mBasicInformationGuideFragment = UserInitGuideFragment.newInstance(mUserInitHelper.getUser(), 0);
            mHealthGoalsGuideFragment = UserInitGuideFragment.newInstance(mUserInitHelper.getUser(), 1);
            mPregnancyWeightFragment = PregnancyWeightFragment.Companion.newInstance(mUserInitHelper.getUser());
            mProfileInitHeightSexFragment = ProfileInitHeightSexFragment.newInstance(mUserInitHelper.getUser());
            profileInitSpecialCaseFragment = SpecialCaseFragment.Companion.newInstance(mUserInitHelper.getUser());
            profileInitTodayWeightFragment = ProfileInitTodayWeightFragment.newInstance(mUserInitHelper.getUser());
            mProfileInitTargetSelectionFragment = ProfileInitTargetSelectionFragment.newInstance(mUserInitHelper.getUser());
            mProfileInitBirthdayFragment = ProfileInitBirthdayFragment.newInstance(mUserInitHelper.getUser());
            mProfileInitPhaseSelectionFragment = ProfileInitPhaseSelectionFragment.newInstance(mUserInitHelper.getUser());
            mProfileCustomSelectFragment = ProfileCustomSelectFragment.newInstance(mUserInitHelper.getUser());
            mProfileInitFourFragment = ProfileInitFourFragment.newInstance(mUserInitHelper.getUser(), false);
            mProfileInitFourFragmentV2 = ProfileInitFourFragmentV2.newInstance(mUserInitHelper.getUser());
            mSpecialQuestionFragment = SpecialQuestionFragment.newInstance(mUserInitHelper.getUser());
            mProfileInitPregnancyFragment = ProfileInitPregnancyFragment.newInstance(mUserInitHelper.getUser());
            mProfileInitBabyFragment = ProfileInitBabyFragment.newInstance(mUserInitHelper.getUser());
            mBreastfeedingQuestionFragment = BreastfeedingQuestionFragment.Companion.newInstance(mUserInitHelper.getUser());
            pregnancySportFragment = PregnancySportFragment.newInstance(mUserInitHelper.getUser());
            pelvicFloorMusclesFragment = PelvicFloorMusclesFragment.Companion.newInstance(mUserInitHelper.getUser());
            rectusAbdominisFragment = RectusAbdominisFragment.newInstance(mUserInitHelper.getUser());
            pregnancyWeightFragmentV1 = PregnancyWeightFragmentV1.Companion.newInstance(mUserInitHelper.getUser());
            currentStatusFragment = CurrentStatusFragment.Companion.newInstance(mUserInitHelper.getUser());
        }
    }

    /**
     * Moves back one step and shows it with the left slide. onBackPressed calls it only when index
     * is neither 0 nor past the end, which keeps index from going negative.
     */
    private void prevStep() {
        index--;
        replaceFragment(REPLACE_FRAGMENT_PREV);
    }

    /**
     * Updates the progress bar from index before the transaction. commitAllowingStateLoss lets the
     * swap run even after the activity state was saved, where commit() would throw. Such a swap is
     * not restored if the activity is recreated.
     */
    private void replaceFragment(int type, BaseFragment fragment) {
        refreshProgress();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (type == REPLACE_FRAGMENT_NEXT) {
            fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        } else if (type == REPLACE_FRAGMENT_PREV) {
            fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        }
        fragmentTransaction.replace(R.id.content_layout, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Shows the step at index or, once index reaches the list size, saves the profile instead. For
     * example, with three steps and index moving from 2 to 3, nothing is shown and saveChange()
     * runs.
     */
    private void replaceFragment(int type) {
        if (index >= fragments.size()) {
            saveChange();
            return;
        }
        replaceFragment(type, fragments.get(index));
    }

    public void invisibleProgressView() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The bar shows index itself as progress (index + 1, minus 1). The opening guide at index 0
     * therefore hides the bar, and the fourth step, at index 3, shows 3 filled segments.
     */
    public void refreshProgress() {
        int currentIndex = index + 1;
        if (index > 0) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(currentIndex - 1);
        } else {
            invisibleProgressView();
        }
    }

    public void setChoseStage(String stage) {
        if (mUserInitHelper != null) {
            mUserInitHelper.setChoseStage(stage);
        }
    }

    /**
     * Fills all 12 segments set up in getQuestionSuccess.
     */
    public void setFinish() {
        progressView.setProgress(12);
    }

    /**
     * Within the middle steps, the current fragment gets its onBackPressed() and the wizard steps
     * back. On the first step, or once index is past the last step, the home guide flag is cleared
     * and the activity finishes. The past-the-end case reaches that same code after its own
     * finish().
     */
    @Override
    public void onBackPressed() {
        if (index >= ListUtil.getSize(fragments)) {
            finish();
        } else if (index != 0) {
            // Here index is above 0 and below the list size, so get() is in range.
            BaseFragment baseFragment = fragments.get(index);
            baseFragment.onBackPressed();
            prevStep();
            return;
        }
        HomeGuideHelper.Companion.setFlag(false);
        finish();
    }

    /**
     * Drops a pending profile refresh so that it does not run for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateUserInfoRunnable);
        }
    }

    /**
     * Reaches the activity through a WeakReference and checks both it and its helper for null
     * before asking for the profile refresh.
     */
    public class UpdateUserInfoRunnable implements Runnable {
        WeakReference<NewUserInitActivity> weakReference;

        UpdateUserInfoRunnable(NewUserInitActivity mActivity) {
            weakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void run() {
            NewUserInitActivity mActivity = weakReference.get();
            if (mActivity == null || mActivity.mUserInitHelper == null) {
                return;
            }
            mActivity.mUserInitHelper.refreshUserProfile();
        }
    }

    /**
     * Called by replaceFragment once index passes the last step, and hands the saving over to the
     * helper.
     */
    public void saveChange() {
        if (mUserInitHelper != null) {
            mUserInitHelper.saveChange();
        }
    }

    /**
     * Stored on the helper only when one exists.
     */
    public void saveAttemptPregnancy(boolean isAttemptPregnancy) {
        if (mUserInitHelper != null) {
            mUserInitHelper.isAttemptPregnancy = isAttemptPregnancy;
        }
    }

    /**
     * Only adds the guide; getQuestionSuccess shows it.
     */
    private void setBasicInformationGuide() {
        if (fragments != null) {
            if (!fragments.contains(mBasicInformationGuideFragment)) {
                fragments.add(mBasicInformationGuideFragment);
            }
        }
    }

    /**
     * The append methods share one pattern: add the step if it is absent, then advance. A repeat
     * call after going back does not duplicate the step, and nextStep then shows whatever sits at
     * the next position.
     */
    public void partFirst() {
        if (fragments != null) {
            if (!fragments.contains(mProfileInitHeightSexFragment)) {
                fragments.add(mProfileInitHeightSexFragment);
            }
        }
        nextStep();
    }

    public void nextBirthdayFragment() {
        if (fragments != null) {
            if (!fragments.contains(mProfileInitBirthdayFragment)) {
                fragments.add(mProfileInitBirthdayFragment);
            }
        }
        nextStep();
    }

    public void nextToadyWeightFragment() {
        if (fragments != null) {
            if (!fragments.contains(profileInitTodayWeightFragment)) {
                fragments.add(profileInitTodayWeightFragment);
            }
        }
        nextStep();
    }

    /**
     * This and several append methods below skip the null check on fragments. The list is assigned
     * at its declaration and only cleared or edited afterwards.
     */
    public void partSecond() {
        if (!fragments.contains(mProfileInitTargetSelectionFragment)) {
            fragments.add(mProfileInitTargetSelectionFragment);
        }
        nextStep();
    }

    public void partThird() {
        if (!fragments.contains(mProfileInitPhaseSelectionFragment)) {
            fragments.add(mProfileInitPhaseSelectionFragment);
        }
        nextStep();
    }

    public void toHealthGoalsGuide() {
        if (!fragments.contains(mHealthGoalsGuideFragment)) {
            fragments.add(mHealthGoalsGuideFragment);
        }
        nextStep();
    }

    public void toSpecialCaseFragment() {
        if (!fragments.contains(profileInitSpecialCaseFragment)) {
            fragments.add(profileInitSpecialCaseFragment);
        }
        nextStep();
    }

    public void toCurrentStatusFragment() {
        if (!fragments.contains(currentStatusFragment)) {
            fragments.add(currentStatusFragment);
        }
        nextStep();
    }

    public void partFourth() {
        if (!fragments.contains(mProfileInitFourFragment)) {
            fragments.add(mProfileInitFourFragment);
        }
        nextStep();
    }

    /**
     * Adds the step but advances only when the helper already has its question list. Otherwise the
     * current step stays on screen.
     */
    public void nextProfileInitFourFragmentV2() {
        if (!fragments.contains(mProfileInitFourFragmentV2)) {
            fragments.add(mProfileInitFourFragmentV2);
        }
        if (mUserInitHelper.getQuestionList() != null) {
            nextStep();
        }
    }


    /**
     * Advances without adding a step. It moves to whichever step already follows in the list, or
     * saves when there is none.
     */
    public void partSixth() {
        nextStep();
    }

    public void partFifth() {
        if (!fragments.contains(mProfileCustomSelectFragment)) {
            fragments.add(mProfileCustomSelectFragment);
        }
        nextStep();
    }

    public void partSeventh() {
        if (fragments != null) {
            if (!fragments.contains(mProfileInitPregnancyFragment)) {
                fragments.add(mProfileInitPregnancyFragment);
            }
        }
        mUserInitHelper.getQuestionList();
        nextStep();
    }

    public void toPregnancyWeight() {
        if (fragments != null) {
            if (!fragments.contains(mPregnancyWeightFragment)) {
                fragments.add(mPregnancyWeightFragment);
            }
        }
        nextStep();
    }

    public void partEighth() {
        if (fragments != null) {
            if (!fragments.contains(mProfileInitBabyFragment)) {
                fragments.add(mProfileInitBabyFragment);
            }
        }
        nextStep();
    }

    public void toBreastfeedQuestion() {
        if (fragments != null) {
            if (!fragments.contains(mBreastfeedingQuestionFragment)) {
                fragments.add(mBreastfeedingQuestionFragment);
            }
        }
        nextStep();
    }

    public void toPregnancySportFragment() {
        if (fragments != null) {
            if (!fragments.contains(pregnancySportFragment)) {
                fragments.add(pregnancySportFragment);
            }
        }
        nextStep();
    }

    public void toPelvicFloorMusclesFragment() {
        if (fragments != null) {
            if (!fragments.contains(pelvicFloorMusclesFragment)) {
                fragments.add(pelvicFloorMusclesFragment);
            }
        }
        nextStep();
    }

    public void toRectusAbdominisFragment() {
        if (fragments != null) {
            if (!fragments.contains(rectusAbdominisFragment)) {
                fragments.add(rectusAbdominisFragment);
            }
        }
        nextStep();
    }

    public void toPregnancyWeightFragmentV1() {
        if (fragments != null) {
            if (!fragments.contains(pregnancyWeightFragmentV1)) {
                fragments.add(pregnancyWeightFragmentV1);
            }
        }
        nextStep();
    }

    /**
     * Passes the first special question to the step and advances only when the helper's special
     * question list is loaded. An empty data list makes get(0) throw.
     */
    public void partNinth() {
        if (!fragments.contains(mSpecialQuestionFragment)) {
            fragments.add(mSpecialQuestionFragment);
        }
        if (mUserInitHelper.getSpecialQuestionList() != null) {
            mSpecialQuestionFragment.setQuestion(mUserInitHelper.getSpecialQuestionList().getData().get(0));
            nextStep();
        }
    }


    /**
     * Advancing to index == size triggers saving through replaceFragment. Beyond that, index still
     * grows but nothing is shown or saved. For example, with size 5, moving from 4 to 5 saves, and
     * a further call to 6 does nothing.
     */
    public void nextStep() {
        index++;
        if (index <= ListUtil.getSize(fragments)) {
            replaceFragment(REPLACE_FRAGMENT_NEXT);
        }
    }

    /**
     * Steps index back by one unless the flag is true. That way, when the removed custom-select
     * step sat before index, index still points at the same step. invalidateOptionsMenu asks for
     * the options menu to be rebuilt.
     */
    public void removeCustomSelectFragment(boolean isRemovePregnancyQuestionFragment) {
        invalidateOptionsMenu();
        if (fragments != null) {
            if (!isRemovePregnancyQuestionFragment){
                index--;
            }
            fragments.remove(mProfileCustomSelectFragment);
        }
    }

    public void removeQuestionFragment() {
    }

    /**
     * The remove methods drop a step by identity and do nothing when it is absent. Unless noted,
     * they leave index unchanged, so removing a step before index makes index point at the step
     * that followed the shown one.
     */
    public void removeSpecialQuestionFragment() {
        if (fragments != null) {
            fragments.remove(mSpecialQuestionFragment);
        }
    }

    public void removeProfileInitHeightSexFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitHeightSexFragment);
        }
    }

    public void removeProfileInitBirthdayFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitBirthdayFragment);
        }
    }

    public void removeProfileInitTodayWeightFragment() {
        if (fragments != null) {
            fragments.remove(profileInitTodayWeightFragment);
        }
    }

    public void removeSpecialCaseFragment() {
        if (fragments != null) {
            fragments.remove(profileInitSpecialCaseFragment);
        }
    }

    public void removeCurrentStatusFragment() {
        if (fragments != null) {
            fragments.remove(currentStatusFragment);
        }
    }

    public void removePregnancyWeightFragment() {
        if (fragments != null) {
            fragments.remove(mPregnancyWeightFragment);
        }
    }

    public void removeProfileInitFourFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitFourFragment);
        }
    }

    public void removeProfileInitFourFragmentV2() {
        if (fragments != null) {
            fragments.remove(mProfileInitFourFragmentV2);
        }
    }

    /**
     * Also steps index back. With the list [guide, heightSex, healthGoals, target] and index 3 on
     * target, removal leaves index 2, still on target.
     */
    public void removeHealthGoalsGuide() {
        if (fragments != null) {
            index--;
            fragments.remove(mHealthGoalsGuideFragment);
        }
    }

    /**
     * Removes the same guide as removeHealthGoalsGuide but leaves index where it is.
     */
    public void removeHealthGoalsGuideV() {
        if (fragments != null) {
            fragments.remove(mHealthGoalsGuideFragment);
        }
    }


    public void removeProfileInitPhaseSelectionFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitPhaseSelectionFragment);
        }
    }

    public void removeProfileInitTargetSelectionFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitTargetSelectionFragment);
        }
    }

    public void removeProfileInitPregnancyFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitPregnancyFragment);
        }
    }

    public void removeProfileInitBabyFragment() {
        if (fragments != null) {
            fragments.remove(mProfileInitBabyFragment);
        }
    }

    public void removeBreastfeedingQuestion() {
        if (fragments != null) {
            fragments.remove(mBreastfeedingQuestionFragment);
        }
    }

    public void removePregnancySportFragment() {
        if (fragments != null) {
            fragments.remove(pregnancySportFragment);
        }
    }

    public void removePelvicFloorMusclesFragment() {
        if (fragments != null) {
            fragments.remove(pelvicFloorMusclesFragment);
        }
    }

    public void removeRectusAbdominisFragment() {
        if (fragments != null) {
            fragments.remove(rectusAbdominisFragment);
        }
    }

    /**
     * Like the other plain remove methods, this leaves index and the shown fragment unchanged. The
     * change only takes effect at the next step change.
     */
    public void removePregnancyWeightFragmentV1() {
        if (fragments != null) {
            fragments.remove(pregnancyWeightFragmentV1);
        }
    }

}
