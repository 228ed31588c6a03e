/*
 * Lists common sports read from SportDao on a background task and, on tap, opens AddSportActivity
 * with from_where 1. The tapped Sport is handed over through the public static field rather than
 * the intent, and onDestroy clears it.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnofen.common_library.model.other.Sport;
import com.veldatia.modeldao.SportDao;
import com.veldatia.one.R;
import com.veldatia.record.AddSportActivity;
import com.veldatia.record.SportListAdapter;

import java.util.ArrayList;

public class SportCommonFragment extends BaseFragment {
    /**
     * Shared across instances; set on each item click and reset to null in onDestroy.
     */
    public static Sport sport;
    private SportListAdapter mAdapter;
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        // Started after initListView, so mListView is set by the time onPostExecute uses it.
        new AsyncTask4Common().execute();
    }


    private void initListView() {
        mListView = (ListView) getView().findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The list has no adapter, and so no items, until onPostExecute sets mAdapter, so
                // this never runs with it null.
                sport = mAdapter.getItem(position);
                startActivity(new Intent(getActivity(), AddSportActivity.class).putExtra(
                        "from_where", 1));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sport = null;
    }

    private class AsyncTask4Common extends AsyncTask<Void, Void, SportListAdapter> {

        /**
         * Captured when the task object is built on the main thread, so the background work never
         * calls getActivity.
         */
        private final Context mContext = getActivity();

        @Override
        protected SportListAdapter doInBackground(Void... params) {
            // Both the database query and the adapter construction run off the main thread.
            SportDao service = new SportDao(mContext);
            ArrayList<Sport> lists = service.getCommonList();
            return new SportListAdapter(mContext, lists);
        }

        @Override
        protected void onPostExecute(SportListAdapter result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, where setting the list adapter is allowed.
            mAdapter = result;
            mListView.setAdapter(mAdapter);
        }
    }
}
