/*
 * Shows paged user search results for the query held by the hosting SearchContentActivity and
 * keeps each row's follow state in step with follow changes made elsewhere. Each time the tab
 * becomes visible it resets to page 1 and requests data. loadData saves the query to search
 * history, calls the user search API and parses the users array into StatusUser rows, which
 * SearchFriendsAndFansViewBinder draws. The fragment registers on the default EventBus in
 * onCreateView and unregisters in onDestroyView. In between, each UserFollowingStatusChangeEvent
 * updates the matching loaded row.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.widgets.recycleview.TextViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.ui.adapter.binder.SearchFriendsAndFansViewBinder;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class SearchUserFragment extends RecyclerViewFragment {

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so follow events are
        // handled only while the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        // Each time this tab becomes visible, the search reruns from page 1 and the users source
        // and query are sent to analytics.
        if (visible) {
            doSearch();
            String searchQuery = ((SearchContentActivity) getActivity()).getSearchData();
            SensorsUtils.toSearchSociety(getActivity(), ViewUtils.getString(R.string.source_users), searchQuery);
        }
    }

    public void doSearch() {
        // Paging restarts at 1 so a new query does not continue from the page the previous one
        // reached.
        mCurrentPage = 1;
        requestData();
    }

    /**
     * 加载新数据
     *
     * @param pagerId pager_id
     */
    @Override
    protected Observable<DataWithPage> loadData(final int pagerId) {
        Observable.OnSubscribe<DataWithPage> observable = new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // The query is read at subscription time; an empty or null query skips both the
                // history save and the request.
                String searchQuery = ((SearchContentActivity) getActivity()).getSearchData();
                if (TextUtils.isEmpty(searchQuery)) {
                    return;
                }
                SearchHistoryUtils.saveDiscoverSearchHistoryData(getActivity(), searchQuery);
                StatusApi.getUserSearch(getActivity(), searchQuery, pagerId, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        try {
                            // getJSONArray throws when users is missing or is not an array. The
                            // catch below then prints the trace and emits no page, so only the
                            // completion from onFinish follows.
                            JSONArray array = jsonObject.getJSONArray("users");
                            // The array is turned back into JSON text because
                            // StatusUser.parseUsers takes a string.
                            ArrayList<StatusUser> userList = StatusUser.parseUsers(array.toString());
                            DataWithPage dataWithPage = new DataWithPage();
                            dataWithPage.dataList = new Items();
                            // The response's page count is not read, so totalPage is the largest
                            // int value.
                            dataWithPage.totalPage = Integer.MAX_VALUE;
                            if (!DataUtils.isEmpty(userList)) {
                                dataWithPage.dataList.addAll(userList);
                            }
                            // unsafeCreate hands over the raw subscriber, so this check keeps a
                            // page from reaching one that has already unsubscribed.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataWithPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completion, the finish analytics event and hiding the keyboard all
                        // happen here, after the response has been handled in ok.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                        MobclickAgent.onEvent(getActivity(), "finish_content_search");
                        KeyBoardUtils.hideSoftInput(getActivity());
                    }
                });
            }
        };
        return Observable.unsafeCreate(observable);
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // StatusUser rows are drawn by SearchFriendsAndFansViewBinder, built with the "follower"
        // string.
        adapter.register(StatusUser.class, new SearchFriendsAndFansViewBinder("follower"));
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new TextViewBinder("没有结果");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering mirrors the register in onCreateView, so the bus stops calling this
        // fragment once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It scans the
     * loaded items for the first StatusUser whose id equals event.userId, copies the new following
     * flag onto it, refreshes the wrapped adapter and stops. Later rows with the same id stay
     * unchanged, and a null event or an empty list returns at once.
     */
    public void onEventMainThread(UserFollowingStatusChangeEvent event) {
        if (event == null || DataUtils.isEmpty(getItems())) {
            return;
        }
        for (Object obj : getItems()) {
            if (obj instanceof StatusUser) {
                StatusUser user = (StatusUser) obj;
                if (user.id == event.userId) {
                    user.following = event.following;
                    getAdapterWrapper().notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
