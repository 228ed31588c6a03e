/*
 * Shows a searchable, paged list of contacts fetched with StatusApi.getContacts and hands a result
 * back to the calling screen. The search bar's text drives each request: starting or finishing a
 * search reloads the list, and any non-empty query forces page 1. Each response is parsed into
 * StatusUser items and rendered by one shared MyContactsViewBinder instance. The confirm menu item
 * returns that same binder's getAtNickNames() value under the "contact" extra, so the binder is
 * the only place the outgoing result comes from.
 */
package com.veldatia.one.status;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.status.viewbinder.MyContactsViewBinder;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.widgets.SearchBarView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class ContactsActivity extends RecyclerViewActivity {
    /**
     * A single instance is used both for rendering in initAdapter and for reading the result in
     * onOptionsItemSelected.
     */
    private MyContactsViewBinder myContactsViewBinder = new MyContactsViewBinder();
    private SearchBarView searchBarView;

    @Override
    protected int provideContentView() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void initView() {
        super.initView();
        searchBarView = (SearchBarView) findViewById(R.id.search_bar);
        searchBarView.setHint(getResources().getString(R.string.find_partner_hint));
        // Both listeners call requestData, which reloads the list using whatever
        // searchBarView.mQuery holds at that moment.
        searchBarView.setSearchListener(new SearchBarView.OnSearchListener() {
            public void startSearch(String query) {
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
        // Item id 1 is the id handled in onOptionsItemSelected, and 2 is
        // MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps it in the action bar.
        menu.add(0, 1, 1, R.string.ok).setShowAsAction(2);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent();
                intent.putExtra("contact", myContactsViewBinder.getAtNickNames());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                isConsume = super.onOptionsItemSelected(item);
                break;
        }
        return isConsume;
    }

    protected Observable<DataWithPage> loadData(int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // mCurrentPage is set when the Observable is subscribed, not when loadData is
                // called.
                mCurrentPage = page;
                // A search result always comes from page 1, so asking for page 3 with query "ann"
                // still requests page 1.
                if (!TextUtils.isEmpty(searchBarView.mQuery)) {
                    mCurrentPage = 1;
                }
                StatusApi.getContacts(activity, searchBarView.mQuery, mCurrentPage,
                        new JsonCallback(activity) {
                            public void ok(JSONObject object) {
                                super.ok(object);
                                // A null response emits nothing, and the subscriber then only
                                // receives onCompleted from onFinish.
                                if (object != null) {
                                    List<StatusUser> followingUsers = StatusUser.parseUsers(
                                            object.optString("followings"));

                                    DataWithPage result = new DataWithPage();
                                    Items dataList = new Items();
                                    dataList.addAll(followingUsers);

                                    result.dataList = dataList;
                                    // The response carries no page count, so the total is set to
                                    // the largest int instead.
                                    result.totalPage = Integer.MAX_VALUE;

                                    // The checks here and in onFinish skip delivery once the
                                    // subscriber has unsubscribed.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(result);
                                    }
                                }
                            }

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

    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper,
            MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(StatusUser.class, myContactsViewBinder);
    }
}
