/*
 * Shows one category of notifications, chosen by a type string passed in the Intent, as a paged
 * list. start stores the type and title as extras; onCreate reads them back and initView sets the
 * title. loadData fetches a page for that type through StatusApi.getNotifications and wraps the
 * parsed Notification items in DataWithPage. On destroy, the friendship type and the combined
 * feedback&repost type post a MessageClearEvent that names the notification types that were
 * viewed.
 */
package com.veldatia.one.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.MessageClearEvent;
import com.veldatia.one.model.status.Notification;
import com.veldatia.one.ui.RecyclerViewActivity;
import com.belnofen.common_library.model.account.NotificationsClearBody;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class NotificationActivity extends RecyclerViewActivity {

    private static final String PARAMS_TITLE = "title";
    private static final String PARAMS_TYPE  = "type";
    private String type, title;

    public static void start(Context context, String type, String title) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(PARAMS_TYPE, type);
        intent.putExtra(PARAMS_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's Intent and keeps any extras it already holds; a null Intent starts
     * nothing.
     */
    public static void start(Context context, String type, String title, Intent intent) {
        if (intent != null) {
            intent.setClass(context, NotificationActivity.class);
            intent.putExtra(PARAMS_TYPE, type);
            intent.putExtra(PARAMS_TITLE, title);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that type and title are already set if the base
        // class's setup calls initView or loadData.
        type = getIntent().getStringExtra(PARAMS_TYPE);
        title = getIntent().getStringExtra(PARAMS_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(title);
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                StatusApi.getNotifications(NotificationActivity.this, type, page,
                        new JsonCallback(NotificationActivity.this) {
                            @Override
                            public void ok(JSONObject response) {
                                // A null response emits no page, and the stream is then left to
                                // onFinish.
                                if (response == null) {
                                    return;
                                }

                                ArrayList<Notification> notifications =
                                        Notification.parseNotifications(response);
                                DataWithPage dataWithPage = new DataWithPage();
                                dataWithPage.dataList = new Items();
                                dataWithPage.dataList.addAll(notifications);
                                // The response gives no page count, so the maximum int is reported
                                // and the page count never stops further loads.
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
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapter,
            MultiTypeAdapter multiTypeAdapter) {
        // Each Notification item is bound by NotificationViewBinder, and no other item type is
        // registered.
        multiTypeAdapter.register(Notification.class, new NotificationViewBinder());
    }

    @Override
    protected void onDestroy() {
        // Only these two type values produce a clear event; "feedback&repost" expands into the two
        // types feedback and repost, and any other type posts nothing.
        if (type.equals("friendship")) {
            MessageClearEvent mMessageClearEvent = new MessageClearEvent();
            NotificationsClearBody mBody = new NotificationsClearBody();
            String[] friendship = { "friendship" };
            mBody.notification_types = friendship;
            mMessageClearEvent.body = mBody;
            EventBus.getDefault().post(mMessageClearEvent);
        } else if (type.equals("feedback&repost")) {
            MessageClearEvent mMessageClearEvent = new MessageClearEvent();
            NotificationsClearBody mBody = new NotificationsClearBody();
            String[] data = { "feedback", "repost" };
            mBody.notification_types = data;
            mMessageClearEvent.body = mBody;
            EventBus.getDefault().post(mMessageClearEvent);
        }
        super.onDestroy();
    }
}
