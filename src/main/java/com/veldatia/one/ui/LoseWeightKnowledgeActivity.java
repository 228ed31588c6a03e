/*
 * Shows lose-weight knowledge content as one tab per category received from the server. onCreate
 * styles the tab strip and then requests the category list. The callback parses the "categories"
 * field and builds the pager only when the list is non-empty. If any step yields nothing, the
 * callback returns early and the pager is left with no adapter.
 */
package com.veldatia.one.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoseWeightKnowledgeActivity extends GestureActivity {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose_weight_knowledge);
        ButterKnife.bind(this);

        initView();

        loadData();
    }

    private void initView() {
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.light_font_color), ContextCompat
                .getColor(this, R.color.color_00CDA2));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_00CDA2));
        // Removes any padding around the tab strip.
        mTabLayout.setPadding(0, 0, 0, 0);
    }

    private void loadData() {
        BingoApi.listLoseWeightKnowledgeCategory(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                if (response == null) {
                    return;
                }
                // The categories arrive as a JSON string field, which FastJsonUtils parses into
                // Category objects. Each empty or null stage returns without touching the UI.
                String categories = response.optString("categories");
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
        // More than three categories make the tabs scroll. With three or fewer, the default tab
        // mode is kept.
        if (categoryList.size() > 3) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        List<Fragment> mFragmentList = new ArrayList<>();
        // Titles and fragments are filled in the same loop, so index x of each belongs to the same
        // category.
        String[] mTitleList = new String[categoryList.size()];
        for (int x = 0; x < categoryList.size(); x++) {
            mTitleList[x] = categoryList.get(x).name;
            mFragmentList.add(LoseWeightKnowledgeFragment.newInstance(categoryList.get(x).code));
        }
        ArrayPagerAdapter mAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mViewpager.setAdapter(mAdapter);
        // The limit is one less than the page count so every page stays alive; for example, 5
        // categories give a limit of 4. ViewPager raises any value below 1 to 1, which covers the
        // single-category case.
        mViewpager.setOffscreenPageLimit(mFragmentList.size() - 1);
        // This is called after setAdapter so the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewpager);
    }

    /**
     * name becomes the tab title, and code is passed to that tab's fragment.
     */
    public static class Category {
        public String name;
        public String code;
    }
}
