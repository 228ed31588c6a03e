/*
 * Food search screen: a custom action-bar field over a panel of search history, server-suggested
 * keywords and food recommendation tags, with a FoodSearchFragment for results. Text edits drive
 * the flow: a non-empty query hides the panel and runs a quick search in the fragment, the
 * keyboard search action runs a full search, and clearing the text brings the panel back and hides
 * the fragment. Tapping a history or keyword tag writes it into the field, and a one-shot flag
 * turns the resulting edit into a full search. One FragmentTransaction field is reused: the
 * fragment's add is queued in onCreate and only committed by the first show, after which a fresh
 * transaction is begun. A scanner result is looked up by barcode and opens the food detail or a
 * notice dialog.
 */
package com.veldatia.one.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietplan.FoodDetailV2Activity;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.belnofen.common_library.model.other.FoodInfo;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.ui.adapter.FoodRecommendListAdapter;
import com.veldatia.one.ui.adapter.FoodSearchHistoryAdapter;
import com.veldatia.one.ui.adapter.FoodSearchRecommendAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.FoodSearchFragment;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果页面
 */
public class FoodSearchActivity extends GestureActivity {

    /**
     * These toolbar views come from the custom action-bar layout, not from ButterKnife, and stay
     * null until initToolbar runs.
     */
    private EditText etSearch;
    private View viewClear;
    private View viewScan;
    private View viewCancelSearch;

    /**
     * Created in onCreate while mQueryString is still null and isQuickSearch false, so the
     * fragment starts with those values; later queries go through doQuickSearch and doFoodSearch.
     */
    private FoodSearchFragment foodSearchFragment;
    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.ll_search_recommend)
    LinearLayout llSearchRecommend;
    @BindView(R.id.ll_history_and_recommend)
    LinearLayout llHistoryAndRecommend;
    @BindView(R.id.rv_search_recommend)
    RecyclerView rvSearchRecommend;
    @BindView(R.id.rv_food_recommend)
    RecyclerView rvFoodRecommend;
    /**
     * The history adapter keeps this same list, so loadHistoryData refills it in place and only
     * notifies.
     */
    private List<String> mHistoryList = new ArrayList<>();
    private List<String> mRecommendList = new ArrayList<>();
    private FoodSearchHistoryAdapter mHistoryAdapter;
    private FoodSearchRecommendAdapter mRecommendAdapter;
    private FoodRecommendListAdapter mFoodRecommendAdapter;

    /**
     * Trimmed text of the search field, refreshed on each showFoodSearchFragment call.
     */
    private String mQueryString;
    /**
     * Picks the fragment call in showFoodSearchFragment: true means doQuickSearch, false means
     * doFoodSearch.
     */
    private boolean isQuickSearch;
    /**
     * Begun in onCreate, where the add is queued, and begun again after each commit for the next
     * show or hide.
     */
    private FragmentTransaction transaction;

    /**
     * Joins entries in the stored history string, e.g. "rice##egg" splits into "rice" and "egg".
     */
    private static final String SEPARATOR = "##";
    /**
     * Set by a history or keyword tap just before setText; showFoodSearchFragment clears it and
     * forces a full search for that one edit.
     */
    private boolean isSearchHistoryOrRecommend;

    /**
     * A null context is ignored.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, FoodSearchActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        // Tags food detail views opened from here with this source; onDestroy removes the key.
        AppConfig.Companion.getInstance().put("check_food_detail", ctx.getString(R.string
                .source_search_food));
        // Must run before the load methods below, which use the bound views.
        ButterKnife.bind(this);
        if (foodSearchFragment == null) {
            foodSearchFragment = FoodSearchFragment.newInstance(mQueryString, isQuickSearch);
        }
        // The add is only queued here; nothing is committed until showFoodSearchFragment commits
        // this transaction.
        transaction = getSupportFragmentManager().beginTransaction();
        // When isFastDoubleClick reports a repeat, the add is not queued on this creation.
        if (!foodSearchFragment.isAdded() && !ViewUtils.isFastDoubleClick()) {
            transaction.add(R.id.fragment_container, foodSearchFragment);
        }
        initToolbar();
        loadHistoryData();
        loadFoodRecommendData();
        loadRecommendData();
    }

    private void initToolbar() {
        // Inflated without a parent, so the action bar gets explicit MATCH_PARENT params when the
        // view is set.
        View toolbar = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
        etSearch = toolbar.findViewById(R.id.et_search);
        viewClear = toolbar.findViewById(R.id.view_clear);
        viewScan = toolbar.findViewById(R.id.view_scan);
        viewCancelSearch = toolbar.findViewById(R.id.tv_search_cancel);
        etSearch.setHint("请输入食物名称");
        viewScan.setVisibility(View.VISIBLE);
        // The default title and up arrow are turned off so only the custom search view shows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams
                .MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(toolbar, layoutParams);
        // Listeners need the views found above, so they are attached only after the lookups.
        initListener();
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
            String content = s.toString().trim();
            boolean hasContent = !TextUtils.isEmpty(content);
            viewScan.setVisibility(hasContent ? View.GONE : View.VISIBLE);
            viewClear.setVisibility(!hasContent ? View.GONE : View.VISIBLE);
            // For empty text the panel returns and the fragment hides; the show call below then
            // returns at once because the trimmed query is empty.
            if (!hasContent) {
                loadHistoryData();
                hideFoodSearchFragment();
            }
            // Any non-empty edit, typing or a tag tap, requests a quick search; the tag flag may
            // override it inside showFoodSearchFragment.
            isQuickSearch = true;
            showFoodSearchFragment();
        }
    };

    private void initListener() {
        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                etSearch.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewScan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ScannerActivity.startScannerForResult(activity, 175);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or an Enter key-down runs a full search. Returning true
                // consumes every editor action, not only these.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {
                    isQuickSearch = false;
                    showFoodSearchFragment();
                }
                return true;
            }
        });
    }

    private void loadHistoryData() {
        // An empty stored string hides the history section without touching the adapter.
        String historyString = SearchHistoryUtils.getSearchHistoryData(activity, 0);
        if (TextUtils.isEmpty(historyString)) {
            llSearchHistory.setVisibility(View.GONE);
        } else {
            String[] strings = historyString.split(SEPARATOR);
            // Arrays.asList gives a fixed-size view of the array, so its entries are copied into
            // mHistoryList rather than kept.
            List<String> list = Arrays.asList(strings);
            if (DataUtils.isEmpty(list)) {
                llSearchHistory.setVisibility(View.GONE);
            } else {
                llSearchHistory.setVisibility(View.VISIBLE);
                mHistoryList.clear();
                mHistoryList.addAll(list);
                // Reversed so the last stored entry shows first: "rice##egg" displays egg, then
                // rice.
                Collections.reverse(mHistoryList);
                // The adapter and flexbox layout are set up on the first non-empty load only;
                // later loads rely on the shared list and a notify.
                if (mHistoryAdapter == null) {
                    mHistoryAdapter = new FoodSearchHistoryAdapter(mHistoryList,
                            new FoodSearchHistoryAdapter.OnHistoryItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    // Guards against taps reported after the list has changed
                                    // size.
                                    if (!DataUtils.isEmpty(mHistoryList) && position >= 0 &&
                                            position < mHistoryList.size()) {
                                        isSearchHistoryOrRecommend = true;
                                        String keyWord = mHistoryList.get(position);
                                        // setText fires the text watcher; with the flag set,
                                        // showFoodSearchFragment runs doFoodSearch for this
                                        // keyword. setSelection puts the cursor after it.
                                        etSearch.setText(keyWord);
                                        etSearch.setSelection(keyWord.length());
                                    }
                                }
                            });
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager
                            (activity);
                    flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                    rvSearchHistory.setLayoutManager(flexboxLayoutManager);
                    rvSearchHistory.setAdapter(mHistoryAdapter);
                } else {
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadFoodRecommendData() {
        // This adapter gets no data here; only its click handler is wired. Tapping a tag with a
        // non-empty name opens the recommendation list for it.
        mFoodRecommendAdapter = new FoodRecommendListAdapter(new FoodRecommendListAdapter
                .OnFoodRecommendItemClickListener() {
            @Override
            public void onClick(String name) {
                if (!TextUtils.isEmpty(name)) {
                    FoodRecommendListActivity.start(activity, name);
                }
            }
        });
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rvFoodRecommend.setLayoutManager(flexboxLayoutManager);
        rvFoodRecommend.setAdapter(mFoodRecommendAdapter);
    }

    private void loadRecommendData() {
        // Fetches suggested keywords; the "keywords" field is a JSON array in string form, parsed
        // into a list of strings.
        BooheeClient.build("ifood").get("/v2/ifoods/keywords", new JsonCallback
                (activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String keywordsStr = jsonObject.optString("keywords");
                    List<String> recommendList = FastJsonUtils.parseList(keywordsStr, String
                            .class);
                    // The bound view is checked before use because the callback arrives
                    // asynchronously.
                    if (llSearchRecommend != null) {
                        if (DataUtils.isEmpty(recommendList)) {
                            llSearchRecommend.setVisibility(View.GONE);
                        } else {
                            llSearchRecommend.setVisibility(View.VISIBLE);
                            mRecommendList.clear();
                            mRecommendList.addAll(recommendList);
                            // Each successful response builds a new adapter and layout manager
                            // over the refilled mRecommendList.
                            mRecommendAdapter = new FoodSearchRecommendAdapter(mRecommendList,
                                    new FoodSearchRecommendAdapter.OnRecommendItemClickListener
                                            () {
                                        @Override
                                        public void onClick(int position) {
                                            if (!DataUtils.isEmpty(mRecommendList) && position >=
                                                    0 && position < mRecommendList.size()) {
                                                isSearchHistoryOrRecommend = true;
                                                String keyWord = mRecommendList.get(position);
                                                etSearch.setText(keyWord);
                                                etSearch.setSelection(keyWord.length());
                                            }
                                        }
                                    });
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager
                                    (activity);
                            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                            rvSearchRecommend.setLayoutManager(flexboxLayoutManager);
                            rvSearchRecommend.setAdapter(mRecommendAdapter);
                        }
                    }
                }
            }
        }, activity);
    }

    private void showFoodSearchFragment() {
        // A query of spaces trims to empty, so nothing happens and the panel stays as it is.
        mQueryString = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mQueryString)) {
            llHistoryAndRecommend.setVisibility(View.GONE);
            // Example: tapping history "egg" sets the flag, the watcher sets isQuickSearch to
            // true, and this block resets both, so doFoodSearch("egg") runs.
            if (isSearchHistoryOrRecommend) {
                isSearchHistoryOrRecommend = false;
                isQuickSearch = false;
            }
            try {
                if (isQuickSearch) {
                    foodSearchFragment.doQuickSearch(mQueryString);
                } else {
                    foodSearchFragment.doFoodSearch(mQueryString);
                }
                // show is queued only when the fragment was hidden by an earlier
                // hideFoodSearchFragment.
                if (foodSearchFragment.isHidden()) {
                    transaction.show(foodSearchFragment);
                }
                // The first commit also carries the add queued in onCreate. State loss is allowed
                // so it can run after the instance state is saved. A committed transaction cannot
                // be reused, so a new one is begun.
                transaction.commitAllowingStateLoss();
                transaction = getSupportFragmentManager().beginTransaction();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Any exception from the searches or the commit is dropped without logging.
     */
    private void hideFoodSearchFragment() {
        llHistoryAndRecommend.setVisibility(View.VISIBLE);
        try {
            if (foodSearchFragment != null) {
                // Results are cleared even when the fragment has not been added yet.
                foodSearchFragment.clearSearchData();
                // Before the first show the fragment is not added, so hide is skipped and the
                // queued add stays pending in the current transaction.
                if (foodSearchFragment.isAdded()) {
                    transaction.hide(foodSearchFragment);
                    // Unlike showFoodSearchFragment this uses a plain commit, which throws after
                    // the state is saved; the catch below logs it.
                    transaction.commit();
                    transaction = getSupportFragmentManager().beginTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 175 is the request code the scan button passes to ScannerActivity; the scanned code is
        // read from the "CODE_DATA" extra.
        if (data != null && 175 == requestCode) {
            String contents = data.getStringExtra("CODE_DATA");
            searchFoodWithCode(contents);
        }
    }

    private void searchFoodWithCode(final String contents) {
        if (!TextUtils.isEmpty(contents)) {
            // The loading indicator is dismissed in onFinish.
            showLoading();
            FoodApi.getFoodWithBarcode(contents, activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject object) {
                    if (object != null) {
                        String foodInfoStr = object.optString("foods");
                        List<FoodInfo> foodInfos = FastJsonUtils.parseList(foodInfoStr, FoodInfo
                                .class);
                        if (foodInfos != null && foodInfos.size() > 0) {
                            // Only the first food returned for the barcode is opened, by its code,
                            // with true passed to the detail screen.
                            FoodInfo foodInfo = foodInfos.get(0);
                            FoodDetailV2Activity.comeOnBaby(activity, foodInfo.code, true);
                        } else {
                            // An empty or unparsable list shows the not-found dialog; a null
                            // response does neither.
                            showUploadDialog(contents);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            });
        }
    }

    private void showUploadDialog(String code) {
        // The dialog only tells the user the barcode is not recorded and offers a single dismiss
        // button.
        new AlertDialog.Builder(activity).setMessage("很抱歉，该条形码尚未录入。建议你通过食物名称来搜索")
                .setNegativeButton("我知道了", null).show();
    }

    @Override
    public void onBackPressed() {
        try {
            // The first back press with text clears it, which through the watcher reloads history
            // and hides results; back with an empty field leaves the screen.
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

    @SensorsDataInstrumented
    @OnClick({R.id.tv_food_recommend_more, R.id.tv_clear_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_food_recommend_more:
                FoodRecommendListActivity.start(activity, "");
                break;
            case R.id.tv_clear_history:
                // Hides the history section and clears the stored history, so the next
                // loadHistoryData finds nothing to show.
                llSearchHistory.setVisibility(View.GONE);
                OnePreference.getInstance(activity).clearSearchHistory();
                break;
        }
        // Each click handled here is reported to the analytics helper after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        // Removes the source key put in onCreate before the activity is torn down.
        AppConfig.Companion.getInstance().delete("check_food_detail");
        super.onDestroy();
    }
}
