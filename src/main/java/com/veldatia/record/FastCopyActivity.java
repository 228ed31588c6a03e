/*
 * Lists recent days of food or sport records, chosen by the "type" extra, and opens a detail
 * screen for the tapped day. onCreate reads the type, binds the list view, loads records from the
 * matching DAO and hands that same list to FastCopyAdapter, whose rows carry their own copy
 * button, while row taps go to onItemClick.
 */
package com.veldatia.record;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.view.CopyRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.one.R;
import com.veldatia.one.utils.BuilderIntent;

import java.util.ArrayList;

public class FastCopyActivity extends GestureActivity implements AdapterView.OnItemClickListener {

    static final String TAG = FastCopyActivity.class.getSimpleName();

    private ListView mListView;
    private FastCopyAdapter mAdapter;
    private ArrayList<CopyRecord> mRecords;
    private String mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.copy_today);
        setContentView(R.layout.act_fast_copy);
        // Any value other than "food", including a missing extra, falls to the sport branch below.
        mType = getStringExtra("type");
        findViews();
        if ("food".equals(mType)) {
            mRecords = new FoodRecordDao(activity).getLatestRecords();
        } else {
            mRecords = new SportRecordDao(activity).getLatestRecords();
        }
        mAdapter = new FastCopyAdapter(activity, mRecords);
        mListView.setAdapter(mAdapter);
    }

    private void findViews() {
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mRecords directly because the adapter was built over this same list;
        // the tapped day's record_on and the type travel on to CopyDetailActivity.
        new BuilderIntent(activity, CopyDetailActivity.class)
                .putExtra("record_on", mRecords.get(position).record_on)
                .putExtra("type", mType)
                .startActivity();
    }
}
