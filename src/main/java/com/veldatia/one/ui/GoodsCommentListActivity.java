/*
 * Shows a goods item's comments as tabbed pages, with each tab showing a title and a comment
 * count. start() puts the goods id in the launch intent, and onCreate reads it back. initView
 * builds one GoodsCommentListFragment page per entry in mTitleList, links the TabLayout to the
 * ViewPager, and then gives each tab a custom title-and-count view. updateTabItemCountUI writes
 * into a count view that is only captured in initTabLayout, so it works only after onCreate has
 * finished.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.ui.fragment.GoodsCommentListFragment;

import java.util.ArrayList;

public class GoodsCommentListActivity extends BaseActivity {
    @BindView(R.id.layout_tab)
    TabLayout  layoutTab;
    @BindView(R.id.viewpager)
    ViewPager  viewpager;

    /**
     * 加载数据的商品ID
     */
    private static final String PARAMS_GOODS_ID = "params_comment_id";
    /**
     * TAB 全部
     */
    private static final int TAB_ALL      = 0;
    /**
     * TAB 精华
     */
    private static final int TAB_NICE     = 1;
    /**
     * TAB 中评
     */
    private static final int TAB_MIDDLE   = 2;
    /**
     * TAB 差评
     */
    private static final int TAB_NEGATIVE = 3;
    /**
     * TAB 有图
     */
    private static final int TAB_IMG      = 4;

    /**
     * There is one title here, so there is one tab and one page. The tab count and the page count
     * both follow this array, and initView must add exactly one fragment per title because the
     * adapter pairs them by index.
     */
    private String[]                mTitleList   = new String[]{"全部"};
    private ArrayPagerAdapter       mAdapter;
    private ArrayList<Fragment>     mFragments   = new ArrayList<>();
    /**
     * Holds -1 when the launching intent carried no id.
     */
    private int                     mGoodsId;
    private TextView                tvTabItemAllCount;
    private TextView                tvTabItemNiceCount;
    private TextView                tvTabItemMiddleCount;
    private TextView                tvTabItemNegativeCount;
    private TextView                tvTabItemImgCount;

    /**
     * Does nothing when the context is null. The id is stored under PARAMS_GOODS_ID, which is the
     * key onCreate reads.
     */
    public static void start(Context context, int goodsCommentId) {
        if (context != null) {
            Intent intent = new Intent(context, GoodsCommentListActivity.class);
            intent.putExtra(PARAMS_GOODS_ID, goodsCommentId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_list);
        ButterKnife.bind(this);

        mGoodsId = getIntent().getIntExtra(PARAMS_GOODS_ID, -1);

        initView();
    }

    private void initView() {
        mFragments.clear();
        // Clearing the list first keeps it at one fragment per title if initView runs more than
        // once.
        mFragments.add(GoodsCommentListFragment.newInstance("", mGoodsId));
        mAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), mFragments,
                                         mTitleList);

        layoutTab.setupWithViewPager(viewpager);
        viewpager.setAdapter(mAdapter);

        // This runs after both pager calls because initTabLayout reads existing tabs through
        // getTabAt. getTabAt returns null for an index with no tab, and the chained setCustomView
        // would then throw.
        initTabLayout();
    }

    /**
     * Only the "all" count is shown, because TAB_ALL is the only tab whose count view
     * initTabLayout captures. tabCounts must not be null. The int is turned into text by
     * concatenation, so all = 12 shows "12".
     */
    public void updateTabItemCountUI(CommentTypeCounts tabCounts) {
        tvTabItemAllCount.setText(tabCounts.all + "");
    }

    private void initTabLayout() {
        for (int i = 0; i < mTitleList.length; i++) {
            View customTabItemView = View.inflate(this, R.layout.tab_comment_count, null);
            ((TextView) customTabItemView.findViewById(com.veldatia.core.R.id.tv_title)).setText(mTitleList[i]);
            // The title and the number share one colour selector, so both change colour together
            // as the tab's selected state changes.
            ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.tab_comment_selector);
            ((TextView) customTabItemView.findViewById(com.veldatia.core.R.id.tv_title)).setTextColor(colorStateList);
            ((TextView) customTabItemView.findViewById(R.id.tv_num)).setTextColor(colorStateList);
            // Only TAB_ALL has a case here. The other count fields are never assigned and stay
            // null.
            switch (i) {
                case TAB_ALL:
                    tvTabItemAllCount = customTabItemView.findViewById(R.id.tv_num);
                    break;
            }
            layoutTab.getTabAt(i).setCustomView(customTabItemView);
        }
    }

    //========================== bean 数据 ==========================================

    /**
     * 评论类型数量
     */
    public static class CommentTypeCounts {
        /** 所有评论数量 */
        public int all;
    }
}
