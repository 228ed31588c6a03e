package com.veldatia.one.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belnofen.common_library.adapter.ArrayPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, without titles.
 */
public class SimpleFragmentPagerAdapter extends ArrayPagerAdapter {

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments, null);
    }
}
