/*
 * Shows the list of sport groups. The view is inflated, the list gets its click handler, and a
 * background task reads every group through the DAO, wraps them in an adapter and attaches it on
 * the UI thread. Tapping a row opens the sport list screen for that group, passing its id, its
 * name and a from_where value of 1.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldatia.model.SportGroup;
import com.veldatia.modeldao.SportGroupDao;
import com.veldatia.one.R;
import com.veldatia.record.SportGroupAdapter;
import com.veldatia.one.app.tools.dietsport.ui.activity.SportListActivity;

import java.util.ArrayList;

public class SportGroupFragment extends BaseFragment {

    private ListView mListView;
    /**
     * Set only when the loading task finishes; the row click handler reads the tapped group from
     * it.
     */
    private SportGroupAdapter groupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sport_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        // Runs after initListView so that mListView exists by the time onPostExecute attaches the
        // adapter.
        new AsyncTask4Group().execute();
    }

    private void initListView() {
        mListView = (ListView) getView().findViewById(R.id.list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SportListActivity.class);
                intent.putExtra("from_where", 1);
                intent.putExtra("group_id", groupAdapter.getItem(position).id);
                intent.putExtra("group_name", groupAdapter.getItem(position).name);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the adapter off the UI thread, since the DAO query and adapter creation need only a
     * Context. Returns null when the fragment is no longer attached to an activity.
     */
    private class AsyncTask4Group extends AsyncTask<Void, Void, SportGroupAdapter> {

        @Override
        protected SportGroupAdapter doInBackground(Void... params) {
            Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            SportGroupDao groupDao = new SportGroupDao(activity);
            ArrayList<SportGroup> sport_groups = groupDao.getList();

            SportGroupAdapter adapter = new SportGroupAdapter(activity, sport_groups);
            return adapter;
        }

        @Override
        protected void onPostExecute(SportGroupAdapter result) {
            super.onPostExecute(result);
            groupAdapter = result;
            // A null result from a detached fragment is passed through here as a null adapter.
            mListView.setAdapter(groupAdapter);
        }
    }
}
