/*
 * Shows an area's cities as checkboxes, each checked only when its id equals the activity's
 * current city id. A tap reads the id back from the checkbox tag. Checking makes that city the
 * activity's selection and redraws all grids. Unchecking the selected city re-checks it, so the
 * boxes behave like one radio group across areas.
 */
package com.veldatia.one.onekey.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.veldatia.one.R;
import com.veldatia.one.onekey.CitySelectActivity;
import com.veldatia.one.onekey.model.City;
import com.veldatia.one.ui.adapter.SimpleBaseAdapter;

import java.util.List;

public class CitiesAdapter extends SimpleBaseAdapter<City> implements
        View.OnClickListener {
    private CitySelectActivity mActivity;

    public CitiesAdapter(CitySelectActivity context, List<City> data) {
        super(context, data);
        this.mActivity = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.subview_ok_city_area_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        City city = data.get(position);
        CheckBox viewCity = (CheckBox) holder.getView(R.id.view_city);
        // The checked state is recomputed on every bind, so a reused view never keeps an old
        // state.
        viewCity.setChecked(city.city_id == mActivity.getCityId());
        viewCity.setOnClickListener(this);
        viewCity.setText(city.city_name);
        // The id is stored as an Integer and parsed back through toString in onClick.
        viewCity.setTag(city.city_id);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        CheckBox viewCity = (CheckBox) v;
        String cityName = viewCity.getText().toString();
        int cityId;
        // A missing tag or a non-numeric tag prints the error and ignores the tap.
        try {
            String id = viewCity.getTag().toString();
            cityId = Integer.parseInt(id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A CheckBox toggles before its click listener runs, so isChecked is already the state
        // after the tap.
        if (viewCity.isChecked()) {
            mActivity.setCityData(cityId, cityName);
            mActivity.notifyDataSetChanged();
        } else {
            // The selected city can't be unchecked directly
            if (mActivity.getCityId() == cityId) {
                viewCity.setChecked(true);
            }
        }
    }
}
