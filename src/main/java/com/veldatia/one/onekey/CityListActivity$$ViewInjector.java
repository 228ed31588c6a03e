/*
 * Binds CityListActivity's list, letter sidebar and letter popup views to its fields, and routes
 * clicks on the next button to its onClick. inject must run once the layout is set. reset clears
 * only the three stored fields.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.veldatia.one.onekey.widget.sortlistview.SideBar;

public class CityListActivity$$ViewInjector<T extends CityListActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the given description if the id is absent from source, and
     * castView checks the view's type before it is assigned. The same local view is reused for
     * each lookup.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_city, "field 'lv_city'");
        target.lv_city = (ListView) finder.castView(view, R.id.lv_city, "field 'lv_city'");
        view = (View) finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
        target.sidebar = (SideBar) finder.castView(view, R.id.sidebar, "field 'sidebar'");
        view = (View) finder.findRequiredView(source, R.id.tv_letter_dialog, "field 'tv_letter_dialog'");
        target.tv_letter_dialog = (TextView) finder.castView(view, R.id.tv_letter_dialog, "field 'tv_letter_dialog'");
        ((View) finder.findRequiredView(source, R.id.bt_next, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the bound fields. The click listener on the next button is left attached.
     */
    public void reset(T target) {
        target.lv_city = null;
        target.sidebar = null;
        target.tv_letter_dialog = null;
    }
}
