/*
 * Shows a tabbed screen of weight-loss knowledge categories: onCreate binds the views, styles the
 * tab strip, then asks the server for the category list. When the reply holds a non-empty
 * "categories" value that parses to at least one Category, each category becomes one tab titled by
 * its name and backed by a LoseWeightKnowledgeFragment built from its code, and the tab strip is
 * then linked to the pager. A null reply, a missing or empty "categories" value or an empty parsed
 * list returns early and leaves the screen with no tabs.
 */
package com.veldatia.one.app.community.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.ui.LoseWeightKnowledgeFragment;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoseWeightKnowledgeActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout       mTabLayout;
    @BindView(R.id.viewpager)
    ViewPagerFixed  mViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose_weight_knowledge);
        // Binding has to follow setContentView so the @BindView fields resolve, and initView and
        // loadData both depend on those fields.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.light_font_color),
                ContextCompat.getColor(this, R.color.color_00CDA2));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_00CDA2));
        mTabLayout.setPadding(0, 0, 0, 0);
    }

    private void loadData() {
        BingoApi.listLoseWeightKnowledgeCategory(this, new JsonCallback(this) {

            @Override public void ok(JSONObject object) {
                if (object == null) {
                    return;
                }
                // A missing key and an empty string both end here, before any parsing.
                String categories = object.optString("categories");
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
        // Above three categories the tabs scroll instead of sharing the width; three or fewer keep
        // the layout's default mode.
        if (categoryList.size() > 3) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        String[] titles = new String[categoryList.size()];
        for (int i = 0; i < categoryList.size(); i++) {
            titles[i] = categoryList.get(i).name;
            fragmentList.add(LoseWeightKnowledgeFragment.newInstance(categoryList.get(i).code));
        }
        ArrayPagerAdapter adapter = new ArrayPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewpager.setAdapter(adapter);
        // Keeps every page's fragment alive while the user swipes, e.g. 5 categories give a limit
        // of 4.
        mViewpager.setOffscreenPageLimit(fragmentList.size() - 1);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    /**
     * Target type for the JSON parse: code is passed to each page's fragment, and name becomes its
     * tab title.
     */
    public static class Category {

        public String code;
        public String name;
    }
}
