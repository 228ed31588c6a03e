/*
 * Hosts a three-tab search screen whose action-bar search box drives whichever tab is showing.
 * onCreate binds views and builds the search bar. It then creates or recovers the three result
 * fragments before the pager adapter reads them, and finally copies any query passed through
 * comeOnBaby into the box. The keyboard search action or Enter leads to doSearch, which runs the
 * search on the fragment at the pager's current index and reports it through SensorsUtils. The
 * fragment list, the adapter titles and the doSearch switch share one index order: timeline 0,
 * topic 1, user 2.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.fragment.TimelineSearchFragment;
import com.veldatia.one.ui.fragment.SearchTopicFragment;
import com.veldatia.one.ui.fragment.SearchUserFragment;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchContentActivity extends BaseActivity {

    /**
     * Intent extra key under which comeOnBaby stores the query that onCreate reads back.
     */
    public static final String SEARCH_CONTENT_ACTIVITY_KEY_SEARCH = "search_content_activity_key_search";

    @BindView(R.id.sliding_tabs)
    PagerSlidingTabStrip slidingTab;
    @BindView(R.id.vp_search_content)
    ViewPagerFixed vpSearchContent;

    private EditText etSearch;
    private View viewClear;

    /**
     * Filled by initFragments in pager order, and the adapter serves pages straight from it, so
     * its size must match the three titles.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private TimelineSearchFragment mTimelineSearchFragment;
    private SearchTopicFragment mSearchTopicFragment;
    private SearchUserFragment mSearchUserFragment;

    /**
     * Order matters: ButterKnife must bind the pager before initFragments looks fragments up by
     * its id, and the list must be filled before initViewPager attaches the adapter.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);
        ButterKnife.bind(this);
        initToolbar();
        initFragments();
        initViewPager();
        String search = getIntent().getStringExtra(SEARCH_CONTENT_ACTIVITY_KEY_SEARCH);
        // An absent or empty extra leaves the box blank; setting text also fires the watcher,
        // which reveals the clear control.
        if (!TextUtils.isEmpty(search)) {
            setSearchData(search);
        }
    }

    private void initToolbar() {
        // Inflated without a parent because setCustomView below attaches it to the action bar.
        View searchBar = LayoutInflater.from(this).inflate(R.layout.subview_searcher_toolbar, null);
        etSearch = (EditText) searchBar.findViewById(R.id.et_search);
        viewClear = searchBar.findViewById(R.id.view_clear);
        View cancelTV = searchBar.findViewById(R.id.tv_search_cancel);
        etSearch.setHint("搜索动态、话题、用户");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(searchBar, params);

        // The clear control does not empty the box: it opens DiscoverSearchActivity and closes
        // this screen.
        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                DiscoverSearchActivity.comeOnBaby(SearchContentActivity.this);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // INVISIBLE rather than GONE keeps the control's space, so the bar's layout does not
            // shift as text comes and goes.
            @Override public void afterTextChanged(Editable s) {
                boolean hasText = !TextUtils.isEmpty(s.toString());
                viewClear.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Checking ACTION_DOWN stops one Enter press, which sends both a down and an up
                // event, from searching twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch();
                }
                // Returning true for every action means the editor's default handling never runs
                // for this box.
                return true;
            }
        });
    }

    public String getSearchData() {
        return etSearch.getText().toString().trim();
    }

    public void setSearchData(String searchData) {
        if (!TextUtils.isEmpty(searchData)) {
            etSearch.setText(searchData);
            etSearch.setSelection(searchData.length());
        }
    }

    /**
     * After a configuration change the FragmentManager restores the old pages, so reusing them by
     * tag keeps their state and avoids duplicates. On a first start each lookup is null and a new
     * fragment is made.
     */
    private void initFragments() {
        Fragment timeline = findPagerFragment(0);
        Fragment topic = findPagerFragment(1);
        Fragment user = findPagerFragment(2);
        mTimelineSearchFragment = timeline instanceof TimelineSearchFragment
                ? (TimelineSearchFragment) timeline : new TimelineSearchFragment();
        mSearchTopicFragment = topic instanceof SearchTopicFragment
                ? (SearchTopicFragment) topic : new SearchTopicFragment();
        mSearchUserFragment = user instanceof SearchUserFragment
                ? (SearchUserFragment) user : new SearchUserFragment();
        mFragmentList.add(mTimelineSearchFragment);
        mFragmentList.add(mSearchTopicFragment);
        mFragmentList.add(mSearchUserFragment);
    }

    private Fragment findPagerFragment(int position) {
        // Matches the tag FragmentPagerAdapter gives its pages; position 1 on a pager with id 42
        // gives android:switcher:42:1.
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + vpSearchContent.getId() + ":" + position);
    }

    private void initViewPager() {
        SearchContentFragmentAdapter adapter = new SearchContentFragmentAdapter(getSupportFragmentManager());
        vpSearchContent.setAdapter(adapter);
        // With only three pages, this limit keeps every tab's fragment alive while the user
        // swipes.
        vpSearchContent.setOffscreenPageLimit(3);
        slidingTab.setViewPager(vpSearchContent);
    }

    /**
     * The current index picks both the fragment to search and the source label; index 2, for
     * example, runs the user fragment and logs source_users.
     */
    private void doSearch() {
        int position = vpSearchContent.getCurrentItem();
        if (mFragmentList.get(position) == null) {
            return;
        }
        // Fired for every search, before the per-tab event and even when the query is empty.
        SensorsUtils.app_search_society_new();
        switch (position) {
            case 0:
                mTimelineSearchFragment.doSearch();
                searchSensors(ViewUtils.getString(R.string.source_moments));
                break;
            case 1:
                mSearchTopicFragment.doSearch();
                searchSensors(ViewUtils.getString(R.string.source_topics));
                break;
            case 2:
                mSearchUserFragment.doSearch();
                searchSensors(ViewUtils.getString(R.string.source_users));
                break;

        }
    }

    private void searchSensors(String tag) {
        // The per-tab event is sent only when the trimmed query has text.
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            SensorsUtils.toSearchSociety(ctx, tag,
                    etSearch.getText().toString().trim());
        }
    }

    /**
     * Does nothing without a context or a non-empty query, so this entry point always supplies the
     * extra.
     */
    public static void comeOnBaby(Context context, String search) {
        if (context == null || TextUtils.isEmpty(search)) {
            return;
        }
        Intent intent = new Intent(context, SearchContentActivity.class);
        intent.putExtra(SEARCH_CONTENT_ACTIVITY_KEY_SEARCH, search);
        context.startActivity(intent);

    }

    /**
     * Serves the pre-built fragments by index rather than creating them in getItem, so it depends
     * on the order set in initFragments.
     */
    private class SearchContentFragmentAdapter extends FragmentPagerAdapter {
        String[] TITLES = new String[]{"动态", "话题", "用户"};

        public SearchContentFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override public int getCount() {
            return TITLES.length;
        }

        @Override public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
