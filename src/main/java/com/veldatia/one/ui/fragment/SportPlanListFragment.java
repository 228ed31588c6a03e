/*
 * A fragment that shows sport-plan courses for one plan type, chosen by an argument, and loads its
 * data the first time it becomes visible. loadData takes one of two paths. For the mine type it
 * fetches the user's own plan, which fills the course list, the goal and basis summary,
 * recommended courses and ad courses, and it also fetches the banner. For any other type it
 * fetches a catalogue and picks one category key from it. The raw JSON text is kept in fields,
 * parsed into lists, and each item is inflated into a row whose tag holds its model, so one shared
 * listener can open it. Three EventBus events re-run loadData.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.course.ui.activity.SportCourseActivity;
import com.veldatia.one.app.course.ui.activity.SportPlanEvaluationActivity;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.datalayer.http.api.PlanApi;
import com.veldatia.one.event.OldSportEvaluatingEvent;
import com.veldatia.one.event.SportPlanEvaluationEvent;
import com.veldatia.one.event.SportRecordChangeEvent;
import com.veldatia.one.ui.adapter.SportBannerViewAdapter;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;
import com.veldatia.one.widgets.BannerView;
import com.belnofen.common_library.base.LazyInitFragment;
import com.veldatia.one.model.PlanBanner;
import com.veldatia.one.model.SportPlanCourseModel;
import com.veldatia.one.model.SportTrainAdvertisement;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ListUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportPlanListFragment extends LazyInitFragment {

    /**
     * Type 0 takes the personal-plan path in loadData. Types 1 to 4 each pick one key of the
     * catalogue response in getSportPlanCourseData.
     */
    public static final int TYPE_SPORT_PLAN_MINE = 0;
    public static final int TYPE_SPORT_PLAN_FAT = 1;
    public static final int TYPE_SPORT_PLAN_MUSCLE = 2;
    public static final int TYPE_SPORT_PLAN_SHAPE = 3;
    public static final int TYPE_SPORT_PLAN_PARTIAL = 4;

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String SPORT_PLAN_TYPE = "sport_plan_type";

    @BindView(R.id.view_new_course_title)
    LinearLayout viewNewCourseTitle;
    @BindView(R.id.tv_sport_course_name)
    TextView tvSportCourseName;
    @BindView(R.id.tv_new_course_introduce)
    TextView tvNewCourseIntroduce;
    @BindView(R.id.view_new_course_content)
    LinearLayout viewNewCourseContent;
    @BindView(R.id.view_sport_plan_setting)
    LinearLayout viewSportPlanSetting;
    @BindView(R.id.tv_my_sport_target)
    TextView tvMySportTarget;
    @BindView(R.id.tv_my_sport_basis)
    TextView tvMySportBasis;
    @BindView(R.id.view_recommend_sport_title)
    LinearLayout viewRecommendSportTitle;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.view_recommend_course_content)
    LinearLayout viewRecommendCourseContent;
    @BindView(R.id.view_sport_train_ads)
    LinearLayout viewSportTrainAds;
    @BindView(R.id.bv_sport)
    BannerView mBannerViewSport;

    /**
     * Holds -1 when the argument is missing. That value takes the catalogue path, but no switch
     * case matches it, so mSportPlanData is never set.
     */
    private int mSportPlanType;
    /**
     * Raw JSON array text read by showSportPlanCourseList. On the catalogue path optString writes
     * "" when the key is absent. On the mine path a has() check guards the write, so a response
     * without latest_courses leaves the earlier value untouched.
     */
    private String mSportPlanData;
    private String mRecommendSportPlanData;
    /**
     * Stays null until a response with sport_desire arrives, and is passed unchanged to the
     * evaluation screen.
     */
    private String mCurrentSportGoal;
    private String mCurrentSportBasis;
    private List<SportPlanCourseModel> sportPlanCourseList = new ArrayList<>();
    private List<SportPlanCourseModel> recommendSportPlanCourseList = new ArrayList<>();
    private List<SportTrainAdvertisement> sportTrainAdsList = new ArrayList<>();
    private static final String NEW_DESC = "https://app.example/store/pages/sport_plan_new_description";

    /**
     * Keeps the plan type in the fragment arguments, which the framework restores when the
     * fragment is recreated.
     */
    public static SportPlanListFragment newInstance(int planType) {
        SportPlanListFragment fragment = new SportPlanListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SPORT_PLAN_TYPE, planType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers stay
        // active for the fragment's whole lifetime, not just its view's.
        EventBus.getDefault().register(this);
        mSportPlanType = getArguments().getInt(SPORT_PLAN_TYPE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sport_plan_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Hook from LazyInitFragment that starts the first load.
     */
    @Override
    protected void onFragmentFirstVisible() {
        loadData();
    }

    /**
     * Public so the event handlers below can call it again to refresh. Only the mine type requests
     * the banner.
     */
    public void loadData() {
        if (mSportPlanType == TYPE_SPORT_PLAN_MINE) {
            getMySportPlanCourseList();
            initBannerView();
        } else {
            getSportPlanCourseList();
        }
    }

    private void initBannerView() {
        // The banner starts hidden on every response and becomes visible only after at least one
        // PlanBanner parses.
        PlanApi.getSportBanners(getActivity(), 6, new OkHttpCallback() {
            @Override
            public void ok(JSONArray responseData) {
                // Hides the banner before parsing, so a null, empty or unparsable response leaves
                // it hidden and never shows stale pages.
                mBannerViewSport.setVisibility(View.GONE);
                if (responseData != null) {
                    List<PlanBanner> list = FastJsonUtils.parseList(responseData.toString(),
                            PlanBanner.class);
                    if (!ListUtil.isEmpty(list)) {
                        mBannerViewSport.setVisibility(View.VISIBLE);
                        SportBannerViewAdapter adapter = new SportBannerViewAdapter(getActivity(), list);
                        // Sets the offscreen limit to the page count so that every banner page
                        // stays loaded; for example, 4 banners gives a limit of 4.
                        mBannerViewSport.setOffscreenPageLimit(list.size());
                        mBannerViewSport.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mBannerViewSport.setBannerStyle();
                        mBannerViewSport.setBannerHeight(750, 250);
                    }
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void fail(String msg) {
                super.fail(msg);
                // On a failed request the banner is hidden, the same as for an empty result.
                mBannerViewSport.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取我的运动计划信息
     */
    private void getMySportPlanCourseList() {
        // The loading indicator is dismissed in onFinish, not in ok, so a failed request dismisses
        // it too.
        showLoading();
        PlanApi.getMineSportCourse(new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                // A null body changes no view, so whatever the previous load showed stays on
                // screen.
                if (data == null) {
                    return;
                }
                showMySportPlanInfo(data);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            // Shows the failure message as a toast and leaves the existing views as they are.
            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        }, getActivity());
    }

    /**
     * 获取新的运动类型计划
     */
    private void getSportPlanCourseList() {
        showLoading();
        PlanApi.getNewSportCourse(new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                if (data == null) {
                    return;
                }
                // The category key must be chosen before rendering, because
                // showSportPlanCourseList reads only mSportPlanData.
                getSportPlanCourseData(data);
                showSportPlanCourseList();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        }, getActivity());
    }

    /**
     * 获取广告课程
     */
    private void getAdSportCourses() {
        // Called only from showMySportPlanInfo when the response has sport_desire. Its result
        // arrives later and shows its own section.
        BingoApi.getAdSportCourses(getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                if (data == null) {
                    return;
                }
                String adsJson = data.optString("ads");
                // Replaces the whole list instead of clearing it. Rows are built only when at
                // least one ad parses.
                sportTrainAdsList = FastJsonUtils.parseList(adsJson, SportTrainAdvertisement.class);
                if (!DataUtils.isEmpty(sportTrainAdsList)) {
                    showSportTrainAdvertisement();
                }
            }
        });
    }

    /**
     * 获取对应运动类型的数据
     */
    private void getSportPlanCourseData(JSONObject data) {
        // For example, type 2 reads the "muscle" key. If that key is missing, optString yields ""
        // and showSportPlanCourseList returns early, leaving the course title hidden.
        switch (mSportPlanType) {
            case TYPE_SPORT_PLAN_FAT:
                mSportPlanData = data.optString("fat");
                break;
            case TYPE_SPORT_PLAN_MUSCLE:
                mSportPlanData = data.optString("muscle");
                break;
            case TYPE_SPORT_PLAN_SHAPE:
                mSportPlanData = data.optString("shape");
                break;
            case TYPE_SPORT_PLAN_PARTIAL:
                mSportPlanData = data.optString("part");
                break;
            default:
                break;
        }
    }

    /**
     * 展示我的运动计划设置
     */
    private void showMySportPlanInfo(JSONObject data) {
        // Hides every optional section first, so each response decides again what is visible,
        // regardless of what the previous load showed.
        viewSportPlanSetting.setVisibility(View.GONE);
        viewRecommendSportTitle.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        viewRecommendCourseContent.setVisibility(View.GONE);
        viewSportTrainAds.setVisibility(View.GONE);

        // has() guards the write, so a response without latest_courses renders the previous
        // mSportPlanData again.
        if (data.has("latest_courses")) {
            mSportPlanData = data.optString("latest_courses");
            showSportPlanCourseList();
        }
        if (data.has("sport_desire")) {
            getAdSportCourses();
            JSONObject sportDesire = data.optJSONObject("sport_desire");
            // sportDesire is read without a null check. A goal or basis value outside the listed
            // strings leaves the label's earlier text in place.
            mCurrentSportGoal = sportDesire.optString("goal");
            mCurrentSportBasis = sportDesire.optString("basis");
            viewSportPlanSetting.setVisibility(View.VISIBLE);
            if (TextUtils.equals(mCurrentSportGoal, "fat")) {
                tvMySportTarget.setText("减脂");
            } else if (TextUtils.equals(mCurrentSportGoal, "muscle")) {
                tvMySportTarget.setText("增肌");
            } else if (TextUtils.equals(mCurrentSportGoal, "shape")) {
                tvMySportTarget.setText("塑形");
            }
            if (TextUtils.equals(mCurrentSportBasis, "primary")) {
                tvMySportBasis.setText("初级");
            } else if (TextUtils.equals(mCurrentSportBasis, "intermediate")) {
                tvMySportBasis.setText("中级");
            } else if (TextUtils.equals(mCurrentSportBasis, "advanced")) {
                tvMySportBasis.setText("高级");
            }
            // Recommendations are read only when sport_desire is present; without it they are
            // ignored.
            if (data.has("recommends")) {
                mRecommendSportPlanData = data.optString("recommends");
                showRecommendSportCourseList();
            }
        } else {
            // With no sport_desire, only the title and the textView prompt are shown. Tapping that
            // prompt opens the evaluation screen through onClick.
            viewRecommendSportTitle.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示推荐运动课程
     */
    private void showRecommendSportCourseList() {
        // An empty string returns early, and the section stays hidden because showMySportPlanInfo
        // already hid it.
        if (TextUtils.isEmpty(mRecommendSportPlanData)) {
            return;
        }
        // Clears before adding so that repeated loads do not pile up duplicate courses.
        recommendSportPlanCourseList.clear();
        List<SportPlanCourseModel> list = FastJsonUtils
                .parseList(mRecommendSportPlanData, SportPlanCourseModel.class);
        if (!DataUtils.isEmpty(list)) {
            recommendSportPlanCourseList.addAll(list);
        }
        if (DataUtils.isEmpty(recommendSportPlanCourseList)) {
            return;
        }

        viewRecommendSportTitle.setVisibility(View.VISIBLE);
        viewRecommendCourseContent.setVisibility(View.VISIBLE);
        viewRecommendCourseContent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (SportPlanCourseModel course : recommendSportPlanCourseList) {
            View view = parseView(inflater, course);
            view.setOnClickListener(mSportPlanCourseClickListener);
            viewRecommendCourseContent.addView(view);
        }
    }

    /**
     * 展示运动计划课程
     */
    private void showSportPlanCourseList() {
        // The title is hidden first and shown again only once at least one course has parsed.
        viewNewCourseTitle.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mSportPlanData)) {
            return;
        }
        // The mine type renames the header and hides the introduction link, which otherwise opens
        // NEW_DESC.
        if (mSportPlanType == TYPE_SPORT_PLAN_MINE) {
            tvSportCourseName.setText("我的训练");
            tvNewCourseIntroduce.setVisibility(View.GONE);
        }
        sportPlanCourseList.clear();
        List<SportPlanCourseModel> list = FastJsonUtils
                .parseList(mSportPlanData, SportPlanCourseModel.class);
        if (!DataUtils.isEmpty(list)) {
            sportPlanCourseList.addAll(list);
        }
        // An empty parse removes the old rows, so a reload never leaves stale courses under a
        // hidden title.
        if (DataUtils.isEmpty(sportPlanCourseList)) {
            viewNewCourseContent.removeAllViews();
            return;
        }

        viewNewCourseTitle.setVisibility(View.VISIBLE);
        viewNewCourseContent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (SportPlanCourseModel course : sportPlanCourseList) {
            View view = parseView(inflater, course);
            view.setOnClickListener(mSportPlanCourseClickListener);
            viewNewCourseContent.addView(view);
        }
    }

    /**
     * Shared by both course lists. It reads the SportPlanCourseModel that parseView stored as the
     * row's tag and opens the course by its id.
     */
    private View.OnClickListener mSportPlanCourseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SportPlanCourseModel course = (SportPlanCourseModel) v.getTag();
            SportCourseActivity.comeOnBaby(getActivity(), course.id);
        }
    };


    /**
     * Ads share the recommended-section title and make it visible even when there are no
     * recommended courses.
     */
    private void showSportTrainAdvertisement() {
        viewRecommendSportTitle.setVisibility(View.VISIBLE);
        viewSportTrainAds.setVisibility(View.VISIBLE);
        viewSportTrainAds.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (SportTrainAdvertisement adverti : sportTrainAdsList) {
            View view = parseAdsView(inflater, adverti);
            view.setOnClickListener(mSportTrainAdsClickListener);
            viewSportTrainAds.addView(view);
        }
    }

    /**
     * A link beginning with "http", which includes https, opens in the browser screen with the ad
     * title. A link with the in-app scheme prefix goes to the scheme handler, and any other link
     * is ignored.
     */
    private View.OnClickListener mSportTrainAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SportTrainAdvertisement adverti = (SportTrainAdvertisement) v.getTag();
            if (adverti == null) {
                return;
            }
            if (adverti.link_to.startsWith("http")) {
                BrowserActivity.comeOnBaby(getActivity(), adverti.ad_title, UrlUtils.handleUrl(adverti.link_to));
            } else {
                if (adverti.link_to.startsWith("boohee")) {
                    BooheeScheme.handleUrl(getActivity(), adverti.link_to);
                }
            }
        }
    };

    /**
     * String.format runs without an explicit Locale, hence the lint suppression. For example, no 3
     * and name "A" give "第 3 课 A", and duration 20 with calory 150 gives "20 分钟 · 150 千卡".
     */
    @SuppressLint("DefaultLocale")
    private View parseView(LayoutInflater inflater, SportPlanCourseModel course) {
        // Inflating with a null parent means the root's XML layout params are dropped, and addView
        // supplies the container's defaults instead.
        View view = inflater.inflate(R.layout.item_sport_plan_list, null);
        ImageView ivBackground = view.findViewById(R.id.iv_background);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        TextView tvContent2 = view.findViewById(R.id.tv_content_2);
        ImageLoaderProxy.load(this, course.pic_url, R.color.background_color, ivBackground);
        tvContent.setText(course.title);
        tvContent1.setText(String.format("第 %d 课 %s", course.no, course.name));
        tvContent2.setText(String.format("%d 分钟 · %d 千卡", course.duration, course.calory));
        // The tag carries the model to mSportPlanCourseClickListener.
        view.setTag(course);
        return view;
    }

    /**
     * Reuses the course row layout but hides all three text views, so an ad row shows only its
     * thumbnail.
     */
    private View parseAdsView(LayoutInflater inflater, SportTrainAdvertisement adverti) {
        View view = inflater.inflate(R.layout.item_sport_plan_list, null);
        ImageView ivBackground = view.findViewById(R.id.iv_background);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        TextView tvContent2 = view.findViewById(R.id.tv_content_2);
        ImageLoaderProxy.load(this, adverti.thumb_url, R.color.background_color, ivBackground);
        tvContent.setVisibility(View.GONE);
        tvContent1.setVisibility(View.GONE);
        tvContent2.setVisibility(View.GONE);
        view.setTag(adverti);
        return view;
    }

    /**
     * Both the textView prompt and tv_change_evaluation open the evaluation screen with the
     * current goal and basis, which may still be null.
     */
    @OnClick({R.id.textView, R.id.tv_change_evaluation, R.id.tv_new_course_introduce})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView:
            case R.id.tv_change_evaluation:
                SportPlanEvaluationActivity.start(getActivity(), mCurrentSportGoal, mCurrentSportBasis);
                break;
            case R.id.tv_new_course_introduce:
                BrowserActivity.comeOnBaby(getActivity(), "运动计划", NEW_DESC);
                break;
        }
    }

    /**
     * This event, like the two below, reloads the data for the current plan type.
     */
    public void onEventMainThread(OldSportEvaluatingEvent sportEvaluatingEvent) {
        loadData();
    }

    public void onEventMainThread(SportRecordChangeEvent sportRecordChangeEvent) {
        loadData();
    }

    public void onEventMainThread(SportPlanEvaluationEvent evaluationEvent) {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the banner field is null until the views are bound.
        if (mBannerViewSport != null) {
            mBannerViewSport.startLoop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop started in onResume so that it does not keep running while the fragment
        // is not visible.
        if (mBannerViewSport != null) {
            mBannerViewSport.stopLoop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
