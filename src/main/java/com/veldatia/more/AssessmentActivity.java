/*
 * Shows a list of assessment entries and, on a tap, opens the detail screen for the tapped entry,
 * passing the list item as its title and the row position as an index.
 */
package com.veldatia.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;

public class AssessmentActivity extends GestureActivity implements AdapterView.OnItemClickListener
{
    final static String TAG = AssessmentActivity.class.getName();

    private AssessmentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assessment);
        setTitle(R.string.assessment);
        this.init();
    }

    private void init()
    {
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new AssessmentAdapter(this.ctx);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is sent as "index", so list order must match the detail screen's cases 0 to
        // 6; the detail screen reads the item back with getStringExtra.
        Intent intent = new Intent(ctx, AssessmentDetailActivity.class);
        intent.putExtra("title", adapter.getItem(position));
        intent.putExtra("index", position);
        startActivity(intent);
    }
}
