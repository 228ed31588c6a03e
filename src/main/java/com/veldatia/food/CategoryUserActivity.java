/*
 * Shows a two-tab pager of common foods and favourite foods under a search bar, with an action-bar
 * item that opens the custom-food form. onCreate sets the layout, wires the search bar, then
 * builds the pager with titles from record_titles in the same order as getFrags. The time_type and
 * record_on values this screen was launched with are passed on unchanged to the custom-food form.
 */
package com.veldatia.food;

import com.veldatia.one.app.home.ui.activity.AddCustomFoodActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.SearchFoodActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.veldatia.main.FragmentAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.record.CommonFoodFragmennt;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class CategoryUserActivity extends GestureActivity {

    /**
     * Marker that isCustomFood compares food codes against.
     */
    public static final String CUSTOM_CODE = "";
    static final String TAG = CategoryUserActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.food);
        setContentView(R.layout.category_user);
        setSearchBar();
        // No starting tab is read from the intent, so the pager always opens on the first tab.
        ArrayList<Fragment> frags = getFrags();
        String[] titles = getTitles();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), frags, titles);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // must setAdapter first , then setViewPager to indicator
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Id 1 is matched in onOptionsItemSelected to open the custom-food form.
        menu.add(0, 1, 1, (R.string.add_custom_food)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                addCustomFood();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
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
        // Position 0 is common foods and position 1 is favourites, matching the order of
        // record_titles.
        frags.add(new CommonFoodFragmennt());
        frags.add(new FavourFoodFragmennt());
        return frags;
    }

    private String[] getTitles() {
        return getResources().getStringArray(R.array.record_titles);
    }

    private void addCustomFood() {
        Intent intent = new Intent();
        // When the launching intent lacks these extras, time_type falls back to 0 and record_on is
        // passed on as null.
        intent.putExtra("time_type", getIntent().getIntExtra("time_type", 0));
        intent.putExtra("record_on", getIntent().getStringExtra("record_on"));
        intent.setClass(this, AddCustomFoodActivity.class);
        startActivity(intent);
    }

    /**
     * Calls equals on CUSTOM_CODE, so a null code returns false instead of throwing.
     */
    public static boolean isCustomFood(String code) {
        return CUSTOM_CODE.equals(code);
    }
}
