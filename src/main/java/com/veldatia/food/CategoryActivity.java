/*
 * Shows a two-tab pager of food categories and menu categories under a search bar, and opens an
 * upload-food web page from the action bar. onCreate sets the layout, wires the search bar, then
 * init builds the pager. The tab titles come from a string array whose order must match the
 * fragment list from getFrags. The starting tab comes from the launching intent's "type" extra,
 * and each tab switch sends an analytics event.
 */
package com.veldatia.food;

import com.veldatia.one.app.tools.dietsport.ui.activity.SearchFoodActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.veldatia.client.OneClient;
import com.veldatia.database.UserPreference;
import com.veldatia.main.FragmentAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.BuilderIntent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class CategoryActivity extends GestureActivity {
    static final String TAG                = CategoryActivity.class.getName();

    /**
     * String.format fills %1$s with the user's passport token, so every caller must pass the token
     * as the first format argument.
     */
    public static final String UPLOAD_FOODS_URL = OneClient.getAbsoluteUrl("/api/smart/upload_foods/new.html?passport_token=%1$s");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.food);
        setContentView(R.layout.category);
        MobclickAgent.onEvent(ctx, "tool_viewFoodHomePage");
        setSearchBar();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the id that onOptionsItemSelected matches to open the upload page.
        menu.add(0, 1, 1, (R.string.upload_food)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Opens the upload page in the in-app browser with the current token placed in the
                // URL; here the title extra is a string resource id.
                new BuilderIntent(this, BrowserActivity.class).putExtra("url",
                        String.format(UPLOAD_FOODS_URL, UserPreference.getToken(this)))
                        .putExtra("title", R.string.upload_food).startActivity();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void init() {
        ArrayList<Fragment> frags = getFrags();
        String[] titles = getTitles();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), frags, titles);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // must setAdapter first , then setViewPager to indicator
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener is set on the indicator, not the pager, because the indicator registers
        // itself as the pager's page-change listener when it is given the pager.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is the food-category fragment from getFrags; any other position is
                // counted as the menu tab.
                if (position == 0) {
                    MobclickAgent.onEvent(ctx, "tool_viewFoodCatePage");
                } else {
                    MobclickAgent.onEvent(ctx, "tool_viewRecipeCatePage");
                }
            }
        });
        // With no extra the first tab is shown; ViewPager clamps an out-of-range index to the
        // nearest valid page.
        int type = getIntent().getIntExtra("type", 0);
        pager.setCurrentItem(type);
    }

    private void setSearchBar() {
        LinearLayout searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, SearchFoodActivity.class));
            }
        });
    }

    private ArrayList<Fragment> getFrags() {
        ArrayList<Fragment> frags = new ArrayList<Fragment>();
        // This order fixes the tab positions used by the page listener and by the "type" extra.
        frags.add(new FoodCategoryFragment());
        frags.add(new MenuCategoryFragment());
        return frags;
    }

    private String[] getTitles() {
        return getResources().getStringArray(R.array.category_titles);
    }

    /**
     * Same action as menu item 1, but with a literal title string instead of the resource id; the
     * View parameter matches the signature a layout onClick attribute needs.
     */
    public void uploadFood(View view) {
        new BuilderIntent(this, BrowserActivity.class).putExtra("url",
                String.format(UPLOAD_FOODS_URL, UserPreference.getToken(this)))
                .putExtra("title", "上传食物").startActivity();
    }
}
