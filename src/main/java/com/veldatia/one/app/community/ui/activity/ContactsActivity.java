/*
 * Shows a searchable, paged list of followed users and returns the ones picked to the caller.
 * Starting or finishing a search in the search bar reloads the list. loadData wraps
 * StatusApi.getContacts in an Observable that emits one page built from the response's
 * "followings" array. initAdapter makes MyContactsViewBinder draw each StatusUser, and that same
 * binder instance collects the selections. Tapping the menu item hands the selected nick names
 * back through the result Intent.
 */
package com.veldatia.one.app.community.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.status.viewbinder.MyContactsViewBinder;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.widgets.SearchBarView;
import com.belnofen.common_library.model.other.StatusUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ContactsActivity extends RecyclerViewActivity {
    private MyContactsViewBinder myContactsViewBinder;
    private SearchBarView         searchBarView;

    /**
     * The binder is created here, before initAdapter registers it, so one instance both draws the
     * rows and is read when the result is returned.
     */
    public ContactsActivity() {
        myContactsViewBinder = new MyContactsViewBinder();
    }

    protected void initView() {
        super.initView();
        searchBarView = findViewById(R.id.search_bar);
        searchBarView.setHint(getResources().getString(R.string.find_partner_hint));
        // Starting and finishing a search both call requestData. loadData then reads the query
        // from searchBarView.mQuery at the moment it runs.
        searchBarView.setSearchListener(new SearchBarView.OnSearchListener() {
            public void startSearch(String content) {
                requestData();
            }
        });
        searchBarView.setFinishSearchListener(new SearchBarView.OnFinishSearchListener() {
            public void finishSearch() {
                requestData();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected treats as confirm; any other id falls through
        // to the superclass.
        menu.add(0, 1, 1, R.string.ok).setShowAsAction(2);
        return true;
    }

    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        if (menuItem.getItemId() == 1) {
            Intent intent = new Intent();
            intent.putExtra("contact", myContactsViewBinder.getAtNickNames());
            // The caller reads the chosen nick names from the "contact" extra.
            setResult(RESULT_OK, intent);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }
        // Tracking runs for every menu item after the result is decided, whether or not the item
        // was handled here.
        SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
        return result;
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Nothing is sent until subscription. The request goes out inside call, onNext comes from
        // ok, and onCompleted comes separately from onFinish.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                mCurrentPage = page;
                // A non-empty query forces page 1, so a search always restarts from the first
                // page. For example, loading page 3 with the query "ann" requests page 1.
                if (!TextUtils.isEmpty(searchBarView.mQuery)) {
                    mCurrentPage = 1;
                }

                StatusApi.getContacts(activity, searchBarView.mQuery, mCurrentPage,
                        new JsonCallback(activity) {

                            @Override
                            public void ok(JSONObject response) {
                                super.ok(response);
                                // A null response emits no page.
                                if (response == null) {
                                    return;
                                }
                                ArrayList<StatusUser> users = StatusUser.parseUsers(
                                        response.optString("followings"));

                                DataWithPage data = new DataWithPage();
                                data.dataList = new Items();
                                data.dataList.addAll(users);

                                // The response supplies no page total, so the largest int is used
                                // as the total instead of a count taken from the server.
                                data.totalPage = Integer.MAX_VALUE;

                                // Both the emission here and the completion in onFinish are
                                // skipped once the subscriber has unsubscribed.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(data);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter mAdapter) {
        // Only StatusUser rows are registered, which matches the only item type loadData adds.
        mAdapter.register(StatusUser.class, myContactsViewBinder);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_contacts;
    }
}
