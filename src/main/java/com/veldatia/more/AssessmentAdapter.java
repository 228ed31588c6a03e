package com.veldatia.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The food kinds of the assessment list, one a row, in the order of AssessmentDetailActivity's
 * cases 0 to 6 (rice, porridge, noodles, flatbread, dishes, soup, drinks).
 */
public class AssessmentAdapter extends BaseAdapter {

    private static final String[] TITLES = {"米饭", "粥", "面条", "饼", "菜", "汤", "饮料"};

    private final Context context;

    public AssessmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public String getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(TITLES[position]);
        return view;
    }
}
