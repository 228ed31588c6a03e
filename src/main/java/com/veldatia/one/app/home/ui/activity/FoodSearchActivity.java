/*
 * Runs the food search screen, which has a search box in a custom action bar, a panel of history,
 * recommended keywords and food ranking chips, and a result fragment in container_layout that
 * replaces the panel while a query is shown. Every text change goes through mTextWatcher to
 * showFoodSearchFragment, which runs a quick search while typing and a full search on the keyboard
 * search key or after a history or recommendation tap. HomeSearchHelper is built with this
 * activity, which implements both listener interfaces, and loads history, recommendations and
 * barcode lookups. onCreate sets a food-detail source key in AppConfig that onDestroy removes.
 */
package com.veldatia.one.app.home.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.statistical.BHStatistical;
import com.veldatia.one.app.home.ui.helper.HomeSearchHelper;
import com.veldatia.one.app.home.ui.helper.callback.IHomeSearchListener;
import com.veldatia.one.app.tools.dietplan.FoodDetailV2Activity;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.ui.FoodRecommendListActivity;
import com.veldatia.one.ui.adapter.FoodRecommendListAdapter;
import com.veldatia.one.ui.adapter.FoodSearchHistoryAdapter;
import com.veldatia.one.ui.adapter.FoodSearchRecommendAdapter;
import com.veldatia.one.ui.base.PermissionActivity;
import com.veldatia.one.ui.fragment.FoodSearchFragment;
import com.veldatia.one.ui.helper.BaseHelper;
import com.veldatia.core.util.KeyBoardUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FoodSearchActivity extends PermissionActivity implements IHomeSearchListener, BaseHelper.BaseHelperListener {

    @BindView(R.id.ll_history_search_tips)
    LinearLayout llHistoryAndRecommend;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.ll_search_recommend)
    LinearLayout llSearchRecommend;
    @BindView(R.id.rv_search_recommend)
    RecyclerView rvSearchRecommend;
    @BindView(R.id.rv_food_recommend)
    RecyclerView rvFoodRecommend;
    @BindView(R.id.container_layout)
    FrameLayout mContainerLayout;

    /**
     * Created on the first searchHistory call and reused after that, so its presence tells
     * searchHistory to only refresh.
     */
    private FoodSearchHistoryAdapter mHistoryAdapter;
    private HomeSearchHelper mHomeSearchHelper;
    private EditText etSearch;
    private View viewClear;
    private View viewScan;
    private View viewCancelSearch;
    private FoodSearchFragment foodSearchFragment;
    /**
     * Trimmed text of the last search. It is also the initial query passed when the fragment is
     * first created, and it is still null at that point.
     */
    private String mQueryString;
    /**
     * True while searches come from typing (quick search), false for a full search from the
     * keyboard key. It is set before each showFoodSearchFragment call.
     */
    private boolean isQuickSearch;
    /**
     * Set by a history or recommendation tap so that the text change the tap causes runs a full
     * search instead of a quick one. showFoodSearchFragment clears it.
     */
    private boolean isSearchHistoryOrRecommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        // Records the search screen as the source for food detail views. onDestroy deletes the
        // same key.
        AppConfig.Companion.getInstance().put("check_food_detail", ctx.getString(R.string.source_search_food));
        // Binding must come before the helper callbacks and the recommend list use the bound
        // fields.
        ButterKnife.bind(this);
        mHomeSearchHelper = new HomeSearchHelper(this, this, this);
        // The fragment is set up before the toolbar so that foodSearchFragment is non-null by the
        // time the text watcher or editor listener can call showFoodSearchFragment.
        initSearchResultFragment();
        initToolbar();
        mHomeSearchHelper.loadHistoryData();
        initFoodRecommend();
        mHomeSearchHelper.loadRecommendData();
    }

    /**
     * 加载搜索结果的 Fragment
     */
    private void initSearchResultFragment() {
        // Reuses a fragment the FragmentManager already holds in the container, as after the
        // activity is recreated, instead of adding a second one.
        if (foodSearchFragment == null) {
            foodSearchFragment = (FoodSearchFragment) getSupportFragmentManager().findFragmentById(R.id.container_layout);
        }
        if (foodSearchFragment == null) {
            foodSearchFragment = FoodSearchFragment.newInstance(mQueryString, isQuickSearch);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!foodSearchFragment.isAdded()) {
            transaction.add(R.id.container_layout, foodSearchFragment);
        }
        if (foodSearchFragment.isHidden()) {
            transaction.show(foodSearchFragment);
        }
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, at the cost of it possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载 Toolbar
     */
    private void initToolbar() {
        // Without an action bar, none of the search views or listeners are set up and etSearch
        // stays null.
        if (getSupportActionBar() != null) {
            View toolbarView = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
            etSearch = toolbarView.findViewById(R.id.et_search);
            viewClear = toolbarView.findViewById(R.id.view_clear);
            viewScan = toolbarView.findViewById(R.id.view_scan);
            viewCancelSearch = toolbarView.findViewById(R.id.tv_search_cancel);
            etSearch.setHint(getResources().getString(R.string.search_hit));
            // The scan button shows while the box is empty. The text watcher swaps it with the
            // clear button once text is typed.
            viewScan.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(toolbarView, layoutParams);
            initListener();
        }
    }

    private void initListener() {
        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                etSearch.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewScan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(FoodSearchActivity.this);
                scanning();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter key-down triggers a full
                // search. event is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 完整的检索
                    isQuickSearch = false;
                    showFoodSearchFragment();
                }
                // Returns true for every action, so the keyboard's default handling of any editor
                // action is consumed.
                return true;
            }
        });
    }

    private void initFoodRecommend() {
        FoodRecommendListAdapter mFoodRecommendAdapter = new FoodRecommendListAdapter(new FoodRecommendListAdapter.OnFoodRecommendItemClickListener() {
            @Override
            public void onClick(String target) {
                // Chips with an empty target are ignored. The analytics page source is saved
                // before the event is started.
                if (!TextUtils.isEmpty(target)) {
                    BHStatistical.saveParams("app_view_food_ranking_list", "page_from", "search");
                    BHStatistical.startStatistical("app_view_food_ranking_list");
                    FoodRecommendListActivity.start(activity, target);
                }
            }
        });
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        // WRAP makes the flexbox manager lay chips in rows that wrap onto the next line.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rvFoodRecommend.setLayoutManager(flexboxLayoutManager);
        rvFoodRecommend.setAdapter(mFoodRecommendAdapter);
    }

    @OnClick({R.id.tv_clear_history, R.id.tv_food_recommend_more})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clear_history:
                // Hides the history section at once rather than waiting for a reload, then wipes
                // the stored history.
                llSearchHistory.setVisibility(View.GONE);
                OnePreference.getInstance(activity).clearSearchHistory();
                break;
            case R.id.tv_food_recommend_more:
                BHStatistical.saveParams("app_view_food_ranking_list", "page_from", "search");
                BHStatistical.startStatistical("app_view_food_ranking_list");
                // Passes an empty target, whereas chip taps only ever pass non-empty ones.
                FoodRecommendListActivity.start(activity, "");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showFoodSearchFragment() {
        // Empty or whitespace-only text does nothing here; the panel and result container stay as
        // they are.
        mQueryString = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mQueryString)) {
            llHistoryAndRecommend.setVisibility(View.GONE);
            // A pending history or recommendation tap forces one full search and resets both
            // flags, so the next typed character goes back to quick search. For example, tapping
            // the history entry "apple" sets the flag, and setText fires afterTextChanged, which
            // sets isQuickSearch true. This branch then turns it back to false, so doFoodSearch
            // runs.
            if (isSearchHistoryOrRecommend) {
                isSearchHistoryOrRecommend = false;
                isQuickSearch = false;
            }
            if (isQuickSearch) {
                foodSearchFragment.doQuickSearch(mQueryString);
            } else {
                foodSearchFragment.doFoodSearch(mQueryString);
            }
            mContainerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideFoodSearchFragment() {
        // Shows the history and recommendation panel again and empties the fragment's results
        // before hiding the container.
        llHistoryAndRecommend.setVisibility(View.VISIBLE);
        if (foodSearchFragment != null) {
            foodSearchFragment.clearSearchData();
            mContainerLayout.setVisibility(View.GONE);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including setText calls from history taps, the clear button and
            // onBackPressed.
            String text = s.toString().trim();
            boolean isClickAble = !TextUtils.isEmpty(text);
            viewScan.setVisibility(isClickAble ? View.GONE : View.VISIBLE);
            viewClear.setVisibility(isClickAble ? View.VISIBLE : View.GONE);
            // When the box becomes empty, history is reloaded and the results are hidden. The
            // showFoodSearchFragment call below then returns without searching.
            if (!isClickAble && mHomeSearchHelper != null) {
                mHomeSearchHelper.loadHistoryData();
                hideFoodSearchFragment();
            }
            // Non-empty text always leads to a quick search unless a history or recommendation tap
            // has set isSearchHistoryOrRecommend.
            isQuickSearch = true;
            showFoodSearchFragment();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data and use request code 175 are handled. The CODE_DATA extra
        // is passed to the helper, and it is null if the extra is absent.
        if (data != null) {
            if (175 == requestCode) { // 扫描条形码
                if (mHomeSearchHelper != null) {
                    String contents = data.getStringExtra("CODE_DATA");
                    mHomeSearchHelper.searchFoodWithCode(contents);
                }
            }
        }
    }

    /**
     * Shown from scanCodeFailure. Its single button only dismisses the dialog.
     */
    private void showUploadDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("很抱歉，该条形码尚未录入。建议你通过食物名称来搜索")
                .setNegativeButton("我知道了", null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back first clears non-empty text, which through the text watcher reloads history and
        // hides results, and it only leaves the screen when the box is empty. Any exception is
        // printed and swallowed, so that back press then does nothing.
        try {
            String searchKey = etSearch.getText().toString().trim();
            if (!TextUtil.isEmpty(searchKey)) {
                etSearch.setText("");
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        // A null context is ignored and nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, FoodSearchActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the key set in onCreate before the base class tears down.
        AppConfig.Companion.getInstance().delete("check_food_detail");
        super.onDestroy();
    }

    @Override
    public void noSearchHistory() {
        llSearchHistory.setVisibility(View.GONE);
    }

    @Override
    public void searchHistory(final List<String> history) {
        llSearchHistory.setVisibility(View.VISIBLE);
        // Only the first call builds the adapter and its click listener, and that listener reads
        // the list captured from the first call. Later calls only notify the existing adapter, so
        // new entries appear only if the helper updates that same list instance.
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new FoodSearchHistoryAdapter(history, new FoodSearchHistoryAdapter.OnHistoryItemClickListener() {
                @Override
                public void onClick(int index) {
                    if (!DataUtils.isEmpty(history)) {
                        if (index >= 0 && index < history.size()) {
                            isSearchHistoryOrRecommend = true;
                            String keyWord = history.get(index);
                            etSearch.setText(keyWord);
                            // setSelection throws on a position past the end of the text, so the
                            // cursor is moved to the end only when the box's length matches the
                            // keyword.
                            if (etSearch.getEditableText().toString().length() == keyWord.length()) {
                                etSearch.setSelection(keyWord.length());
                            }
                        }
                    }
                }
            });
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            rvSearchHistory.setLayoutManager(flexboxLayoutManager);
            rvSearchHistory.setAdapter(mHistoryAdapter);
        } else {
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void recommendListData(final List<String> recommendList) {
        // The null check skips the update once the bound views have been cleared, as unbind does.
        if (llSearchRecommend != null) {
            if (DataUtils.isEmpty(recommendList)) {
                llSearchRecommend.setVisibility(View.GONE);
            } else {
                llSearchRecommend.setVisibility(View.VISIBLE);
                // Unlike history, a new adapter and listener are built on each call, so each
                // call's list replaces the previous one.
                FoodSearchRecommendAdapter mRecommendAdapter = new FoodSearchRecommendAdapter(recommendList,
                        new FoodSearchRecommendAdapter.OnRecommendItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                if (!DataUtils.isEmpty(recommendList)) {
                                    if (index >= 0 && index < recommendList.size()) {
                                        isSearchHistoryOrRecommend = true;
                                        String keyWord = recommendList.get(index);
                                        etSearch.setText(keyWord);
                                        etSearch.setSelection(keyWord.length());
                                    }
                                }
                            }
                        });

                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                rvSearchRecommend.setLayoutManager(flexboxLayoutManager);
                rvSearchRecommend.setAdapter(mRecommendAdapter);
            }
        }
    }

    @Override
    public void scanCodeSuccess(String code) {
        // A found code opens the food detail screen directly.
        FoodDetailV2Activity.comeOnBaby(activity, code, true);
    }

    @Override
    public void scanCodeFailure() {
        showUploadDialog();
    }

    @Override
    public void beginLoading() {
        // Maps the helper's loading callbacks onto the base activity's loading indicator.
        showLoading();
    }

    @Override
    public void endLoading() {
        dismissLoading();
    }
}
