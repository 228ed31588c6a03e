/*
 * Shows girth records as a curve page and a calendar page in a view pager, switched from a bottom
 * navigation bar. The tab listener sets mCurrentPagePosition and moves the pager. The page
 * listener then sets the screen orientation and syncs the checked tab. mCurrentPagePosition is
 * shared by both listeners and by onConfigurationChanged, which hides the bar only while the curve
 * page is in landscape.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.R;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.GirthCalendarFragment;
import com.veldatia.one.ui.fragment.GirthCurveFragment;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.util.ArrayList;

@Route(path = "/home/girth_record")
public class GirthRecordActivity extends GestureActivity
{

    @BindView(R.id.viewpager)
    ViewPagerFixed                     viewPager;
    @BindView(R.id.navigation)
    BottomNavigationView               bottomNavigationView;
    private ArrayList<Fragment>        mFragments          = new ArrayList<>();
    private GirthCurveFragment         girthCurveFragment;
    private GirthCalendarFragment      girthCalendarFragment;
    // index 0 为曲线，1 为日历
    private String[]                   titles              = {"曲线", "日历"};
    /**
     * These indices serve as both pager positions and bottom-menu item positions, so mFragments,
     * titles and the menu must all list the curve first and the calendar second.
     */
    private static final int           CURVE_INDEX         = 0;
    private static final int           CALENDAR_INDEX      = 1;
    private int                        mCurrentPagePosition= CURVE_INDEX;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_girth_record );
        ButterKnife.bind( this );
        initView();
    }

    private void initView()
    {
        setNavigatorColor( R.color.primary_green_color );

        girthCurveFragment = GirthCurveFragment.newInstance();
        girthCalendarFragment = GirthCalendarFragment.newInstance();
        mFragments.add( girthCurveFragment );
        mFragments.add( girthCalendarFragment );

        viewPager.setAdapter( new ArrayPagerAdapter( getSupportFragmentManager(), mFragments, titles ) );
        viewPager.setCanScroll( false );
        // With two pages the limit is 1, so both fragments stay attached while the user switches
        // between them.
        viewPager.setOffscreenPageLimit( mFragments.size() - 1 );

        bottomNavigationView.setOnNavigationItemSelectedListener( new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected( @NonNull MenuItem item )
            {
                // Unknown item ids return false, so no tab is marked as selected for them.
                boolean success = true;
                switch( item.getItemId() )
                {
                    case R.id.tab_girth_curve:
                        mCurrentPagePosition = CURVE_INDEX;
                        // Passing false jumps to the page without a scroll animation.
                        viewPager.setCurrentItem( mCurrentPagePosition, false );
                        break;
                    case R.id.tab_girth_calendar:
                        mCurrentPagePosition = CALENDAR_INDEX;
                        viewPager.setCurrentItem( mCurrentPagePosition, false );
                        break;
                    default:
                        success = false;
                        break;
                }
                return success;
            }
        } );
        viewPager.addOnPageChangeListener( new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected( int position )
            {
                super.onPageSelected( position );
                // Only the curve page follows the sensor; the calendar page is forced back to
                // portrait, so landscape handling in onConfigurationChanged matters only for the
                // curve.
                if( position == CURVE_INDEX )
                {
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR );
                }
                else
                {
                    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
                }

                // When the tab listener ran first, mCurrentPagePosition already equals position,
                // so the same item is unchecked and then rechecked. For example, tapping the
                // calendar tab sets the field to 1 before this runs, and item 1 ends up checked.
                // Otherwise the old tab is cleared before the new one is checked.
                bottomNavigationView.getMenu().getItem( mCurrentPagePosition ).setChecked( false );
                bottomNavigationView.getMenu().getItem( position ).setChecked( true );
                mCurrentPagePosition = position;
            }
        } );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        // On the calendar page the bar stays as it is, since that page is locked to portrait.
        if( mCurrentPagePosition == CURVE_INDEX )
        {
            if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
            {//横屏
                bottomNavigationView.setVisibility( View.GONE );
            }
            else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
            {//竖屏
                bottomNavigationView.setVisibility( View.VISIBLE );
            }
        }
    }

    public static void start( Context context )
    {
        // A null context is ignored and nothing is started.
        if( context != null )
        {
            Intent intent = new Intent( context, GirthRecordActivity.class );
            context.startActivity( intent );
        }
    }

}
