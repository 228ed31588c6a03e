/*
 * Shows lose-weight knowledge articles with one tab per category. After inflating and binding its
 * views, it styles the tab strip and then requests the category list from the server. When the
 * response holds a non-empty "categories" array, each entry becomes a tab titled by its name,
 * backed by a LoseWeightKnowledgeFragment keyed by its code. All pages reach the ViewPager through
 * one adapter. A null, empty or unparseable response leaves the screen with no tabs and no
 * message.
 */
package com.veldatia.one.app.course.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoseWeightKnowledgeActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    TabLayout     mTabLayout;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewpager;

    /**
     * Shape of one parsed "categories" entry: code is passed to the category's fragment to select
     * its articles, and name becomes the tab title.
     */
    public static class Category {
        public String code;
        public String name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose_weight_knowledge);
        // Binding has to follow setContentView because views are looked up in the inflated layout.
        // initView in turn needs mTabLayout bound, and loadData's callback needs both views.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        // Unselected tab text uses light_font_color, while selected text and the indicator both
        // use color_00CDA2.
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.light_font_color),
                ContextCompat.getColor(this, R.color.color_00CDA2));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_00CDA2));
        mTabLayout.setPadding(0, 0, 0, 0);
    }

    private void loadData() {
        // The request is asynchronous, so the tabs are built later, from the callback, once
        // categories arrive.
        BingoApi.listLoseWeightKnowledgeCategory(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                // Each guard below returns silently, so a failed step shows an empty pager rather
                // than an error.
                if (data == null) {
                    return;
                }
                String categories = data.optString("categories");
                if (TextUtils.isEmpty(categories)) {
                    return;
                }

                List<Category> categoryList = FastJsonUtils.parseList(categories, Category.class);
                if (DataUtils.isEmpty(categoryList)) {
                    return;
                }

                setUpTabView(categoryList);
            }
        });
    }

    private void setUpTabView(List<Category> categoryList) {
        // Only more than three categories switch the strip to scrollable: with 4 categories the
        // tabs scroll, with 3 they keep the layout's default mode.
        if (categoryList.size() > 3) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        String[] tabNames = new String[categoryList.size()];
        // tabNames and fragmentList are filled at the same index, so the title of tab i always
        // matches page i.
        for (int i = 0; i < categoryList.size(); i++) {
            tabNames[i] = categoryList.get(i).name;
            fragmentList.add(LoseWeightKnowledgeFragment.newInstance(categoryList.get(i).code));
        }
        ArrayPagerAdapter pagerAdapter =
                new ArrayPagerAdapter(getSupportFragmentManager(), fragmentList, tabNames);
        mViewpager.setAdapter(pagerAdapter);
        // Keeps every page other than the current one alive: with 4 categories the limit is 3, so
        // no page is torn down when switching tabs.
        mViewpager.setOffscreenPageLimit(fragmentList.size() - 1);
        // Must come after setAdapter, because the tabs are built from the adapter's pages and
        // titles.
        mTabLayout.setupWithViewPager(mViewpager);
    }
}
