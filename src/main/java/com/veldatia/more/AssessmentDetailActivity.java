/*
 * Shows a tabbed set of pictures for one assessment entry, chosen by the "index" extra, with a
 * button that opens the physical-size screen for the same index. handleIntent must run before
 * init, because getFrags switches on index. getFrags also fills titles and may hide the indicator,
 * so the indicator must already be found. Each case builds one AssessmentFragment per drawable,
 * with its tab titles in matching order.
 */
package com.veldatia.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class AssessmentDetailActivity extends GestureActivity implements View.OnClickListener
{
    final static String TAG = AssessmentDetailActivity.class.getName();

    private int index;

    private String title;

    private String[] titles;

    private TabPageIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assessment_detail);
        this.handleIntent();
        this.init();
        setTitle(title);
    }

    private void handleIntent()
    {
        Intent intent = getIntent();
        // A missing extra falls back to 0, the first case.
        index = intent.getIntExtra("index", 0);
        title = intent.getStringExtra("title");
    }

    private void init()
    {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        // Java evaluates arguments left to right, so getFrags() runs first and assigns titles
        // before the titles field is read here. For index 3 or 6, titles stays null, and for any
        // index outside 0 to 6 the fragment list is empty.
        ArrayPagerAdapter adapter = new ArrayPagerAdapter(getSupportFragmentManager(), getFrags(), titles);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        Button view_physical = (Button) findViewById(R.id.view_physical);
        view_physical.setOnClickListener(this);
    }

    private ArrayList<Fragment> getFrags()
    {
        ArrayList<Fragment> frags = new ArrayList<Fragment>();
        // Titles and fragments are paired by position. For index 0, the three titles label the
        // three drawables in the order they are added.
        switch (index)
        {
        case 0:
            titles = new String[] { "碗", "乐扣碗", "餐盘格" };
            frags.add(AssessmentFragment.newInstance(R.drawable.rice_bowl));
            frags.add(AssessmentFragment.newInstance(R.drawable.rice_lekou));
            frags.add(AssessmentFragment.newInstance(R.drawable.rice_canpan));
            break;
        case 1:
            titles = new String[] { "碗", "乐扣碗" };
            frags.add(AssessmentFragment.newInstance(R.drawable.zhou_wan));
            frags.add(AssessmentFragment.newInstance(R.drawable.zhou_lekou));
            break;
        case 2:
            titles = new String[] { "汤碗", "乐扣碗", "盘子" };
            frags.add(AssessmentFragment.newInstance(R.drawable.noodle_bowl));
            frags.add(AssessmentFragment.newInstance(R.drawable.noodle_leke));
            frags.add(AssessmentFragment.newInstance(R.drawable.noodle_pan));
            break;
        case 3:
            // Single-picture cases leave titles unset and hide the tab strip, since there is only
            // one page to choose.
            frags.add(AssessmentFragment.newInstance(R.drawable.bing));
            indicator.setVisibility(View.GONE);
            break;
        case 4:
            titles = new String[] { "蔬菜", "荤菜", "半荤半素" };
            frags.add(AssessmentFragment.newInstance(R.drawable.dish_veget));
            frags.add(AssessmentFragment.newInstance(R.drawable.dish_meat));
            frags.add(AssessmentFragment.newInstance(R.drawable.dish_vemeat));
            break;
        case 5:
            titles = new String[] { "碗", "盅" };
            frags.add(AssessmentFragment.newInstance(R.drawable.soup_bowl));
            frags.add(AssessmentFragment.newInstance(R.drawable.soup_zhong));
            break;
        case 6:
            frags.add(AssessmentFragment.newInstance(R.drawable.drink2));
            indicator.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        return frags;
    }

    @Override
    public void onClick(View v)
    {
        // Forwards the same index, which the physical-size screen maps to one of three pictures.
        Intent intent = new Intent(ctx, PhysicalDimenActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }
}
