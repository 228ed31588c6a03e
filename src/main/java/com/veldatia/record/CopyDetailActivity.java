/*
 * Shows one day's records as a read-only expandable list, either sport or food depending on the
 * "type" extra. The "record_on" extra is both the key used to query the DAO and the screen title.
 * setContentView must run before findViews, and findViews before initUI, because initUI needs the
 * list view that findViews looks up. After the adapter is set, every group is expanded so all
 * records are visible without tapping.
 */
package com.veldatia.record;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.FoodRecord;
import com.veldatia.model.SportRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.one.R;

import java.util.List;

public class CopyDetailActivity extends GestureActivity {
    private ExpandableListView mListView;
    private String mRecordOn;
    private String mType;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_copy_detail);

        mRecordOn = getStringExtra("record_on");
        mType = getStringExtra("type");
        findViews();
        initUI();
        setTitle(mRecordOn);
    }

    private void findViews() {
        mListView = (ExpandableListView) findViewById(R.id.expandableList);
    }

    private void initUI() {
        // "sport".equals avoids a NullPointerException when the extra is missing. Any other value,
        // including null, falls through to the food branch.
        if ("sport".equals(mType)) {
            SportRecordDao dao = new SportRecordDao(activity);
            List<SportRecord> lists = dao.getList(mRecordOn);
            SportRecordAdapter adapter = new SportRecordAdapter(
                    activity, lists);
            mListView.setAdapter(adapter);
            // Expanding has to happen after setAdapter, because the group count comes from the
            // adapter.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
        } else {
            FoodRecordDao dao = new FoodRecordDao(activity);
            // Food records come back already grouped as a list of lists, and each inner list
            // becomes one group in the adapter.
            List<List<FoodRecord>> lists = dao.getArrayList(mRecordOn);
            FoodRecordAdapter adapter = new FoodRecordAdapter(
                    activity, lists);
            mListView.setAdapter(adapter);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
        }
    }
}
