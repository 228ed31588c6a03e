/*
 * Shows a paged list of notifications of one type, with the type and screen title passed in as
 * intent extras by the start helpers. The base recycler screen calls loadData for each page. Each
 * call wraps one StatusApi request in an Observable that emits the parsed items and then completes
 * when the request finishes. initAdapter makes those Notification items render through
 * NotificationViewBinder. On leaving, the screen posts a MessageClearEvent on the EventBus naming
 * the shown notification types, for the two types it knows.
 */
package com.veldatia.one.app.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.viewbinder.NotificationViewBinder;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.event.MessageClearEvent;
import com.veldatia.one.model.status.Notification;
import com.belnofen.common_library.model.account.NotificationsClearBody;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class NotificationActivity extends RecyclerViewActivity {

    private static final String PARAMS_TYPE = "type";
    private static final String PARAMS_TITLE = "title";

    private String type;
    private String title;

    public static void start(Context context, String type, String title) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(PARAMS_TYPE, type);
        intent.putExtra(PARAMS_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's intent, so any extras it already carries go along; only its target class
     * and the two extras are overwritten. A null intent starts nothing.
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
        // The extras are read before super.onCreate so that any setup the base class runs during
        // onCreate already sees type and title.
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

                // Each subscription makes one request for the given page. The subscriber gets at
                // most one onNext from ok and a completion from onFinish.
                StatusApi.getNotifications(NotificationActivity.this, type, page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        // A null body emits no page, but onFinish still completes the stream, so
                        // the load ends without items.
                        if (jsonObject == null) return;
                        ArrayList<Notification> notifications = Notification.parseNotifications(jsonObject);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.dataList.addAll(notifications);
                        // No page total is taken from the response; the largest int is reported
                        // instead, so a page count never ends the paging.
                        dataWithPage.totalPage = Integer.MAX_VALUE;
                        // Skips emitting once the subscriber has unsubscribed while the request
                        // was still running; onFinish makes the same check before completing.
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
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Without this registration the adapter would have no binder for the Notification items
        // that loadData puts into Items.
        adapter.register(Notification.class, new NotificationViewBinder());
    }

    @Override
    protected void onDestroy() {
        // Maps the screen type to the types to clear: "friendship" clears only that type, and
        // "feedback&repost" clears both feedback and repost. Any other type posts nothing. The
        // event is posted before super.onDestroy runs.
        if (type.equals("friendship")) {
            MessageClearEvent event = new MessageClearEvent();
            NotificationsClearBody body = new NotificationsClearBody();
            body.notification_types = new String[]{"friendship"};
            event.body = body;

            EventBus.getDefault().post(event);
        } else if (type.equals("feedback&repost")) {
            MessageClearEvent event = new MessageClearEvent();
            NotificationsClearBody body = new NotificationsClearBody();
            body.notification_types = new String[]{"feedback", "repost"};
            event.body = body;

            EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }
}
