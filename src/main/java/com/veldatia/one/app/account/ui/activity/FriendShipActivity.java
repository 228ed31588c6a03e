package com.veldatia.one.app.account.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.account.ui.viewbinder.FriendsAndFansViewBinder;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;

/**
 * 我的关注（"type" 0）或我的粉丝（"type" 1）。
 */
@Route(path = "/account/friend_ship")
public class FriendShipActivity extends RecyclerViewActivity {

    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_FOLLOWING = 0;
    public static final int TYPE_FOLLOWER = 1;

    /**
     * Set once in onCreate before super.onCreate runs. Every later method reads it, so it must not
     * change afterwards.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which already loads the first page.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_FOLLOWING);
        super.onCreate(savedInstanceState);
        setTitle(type == TYPE_FOLLOWER ? "我的粉丝" : "我的关注");
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // unsafeCreate does no unsubscription handling of its own, so each emission below checks
        // isUnsubscribed first.
        return Observable.unsafeCreate(subscriber -> {
            // this is the activity here, since a lambda does not rebind this, so it is what each
            // API call below receives.
            OkHttpCallback callback = new OkHttpCallback() {
                @Override
                public void ok(JSONObject json) {
                    // A null response emits no page, and the stream gets only its completion from
                    // onFinish.
                    if (json == null) {
                        return;
                    }
                    // The key must match the request made below: followers data for TYPE_FOLLOWER,
                    // following data otherwise.
                    String key = type == TYPE_FOLLOWER ? "followers" : "followings";
                    ArrayList<StatusUser> users = StatusUser.parseUsers(json.optString(key));
                    DataWithPage dataWithPage = new DataWithPage();
                    dataWithPage.dataList = new Items();
                    // If parsing yields null, an empty page is emitted instead.
                    if (users != null) {
                        dataWithPage.dataList.addAll(users);
                    }
                    // The response has no page count; a short page ends the list.
                    dataWithPage.totalPage = Integer.MAX_VALUE;
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataWithPage);
                    }
                }

                @Override
                public void onFinish() {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            };
            if (type == TYPE_FOLLOWER) {
                StatusApi.getFollowers(this, page, callback);
            } else {
                StatusApi.getFollowings(this, page, callback);
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // Followers get the follow-back button; the following list does not.
        multiTypeAdapter.register(StatusUser.class,
                new FriendsAndFansViewBinder(type == TYPE_FOLLOWER ? "follower" : "following"));
    }
}
