/*
 * Builds a plain list of category names. It reads the categories for the isMenu value from
 * FoodGroupDao, copies out each name, closes the database and shows the names in a ListView built
 * in code. Subclasses change which categories appear by overriding isMenu.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldatia.model.FoodGroup;
import com.veldatia.modeldao.FoodGroupDao;

import java.util.ArrayList;

/**
 * The food categories of the food library, by name.
 */
public class FoodCategoryFragment extends Fragment {

    /** is_menu of the categories listed: 0 foods, 1 dishes. */
    protected int isMenu() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FoodGroupDao dao = new FoodGroupDao(getActivity());
        ArrayList<String> names = new ArrayList<String>();
        for (FoodGroup group : dao.getFoodCategorys(isMenu())) {
            names.add(group.name);
        }
        // The names are copied first so the database can close before the list is shown.
        dao.closeDB();
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        return list;
    }
}
