/*
 * Binds favorited articles into rows of a multitype RecyclerView list. Each row shows the article
 * title, and tapping the row opens the article's URL in the in-app browser. The more icon opens a
 * popup menu with a single entry that asks the server to delete the favorite. When the request
 * succeeds, the callback removes the same article from the adapter's item list and notifies the
 * adapter so the row animates out.
 */
package com.veldatia.one.ui.adapter.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.datalayer.http.api.FavoriteApi;
import com.belnofen.common_library.model.other.FavoriteArticle;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class MyFavoriteArticleViewBinder extends ItemViewBinder<FavoriteArticle, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_favorite_article, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    /**
     * Listeners are set again on every bind because holders are recycled. Each click therefore
     * captures the final item now shown in this row, not the one the holder showed before.
     */
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final FavoriteArticle item) {
        TextView tvTitle = holder.getView(com.veldatia.boohee_shop.R.id.tv_title);
        ImageView ivMore = holder.getView(R.id.iv_more);
        setTitle(tvTitle, item);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showPopupMenu(v, item, v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                jumpPage(item, v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setTitle(TextView tvTitle, FavoriteArticle mOldOneFavoriteArticle) {
        // A null item or an empty title clears the TextView and returns.
        if (mOldOneFavoriteArticle == null || TextUtils.isEmpty(mOldOneFavoriteArticle.title)) {
            tvTitle.setText("");
            return;
        }

        tvTitle.setText(mOldOneFavoriteArticle.title);
    }

    /**
     * The menu is rebuilt on each tap with one entry, id 0 in group 0, and the listener acts only
     * on id 0. Returning false reports the click as not consumed by this listener.
     */
    protected void showPopupMenu(View view, FavoriteArticle favoriteArticle, Context context) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 0, 0, "取消收藏");
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    deleteFavoriteArticle(favoriteArticle, context);
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });
    }

    /**
     * Deletes by the article's id. The list changes only inside ok, so a failed request leaves the
     * row in place.
     */
    private void deleteFavoriteArticle(FavoriteArticle favoriteArticle, Context context) {
        FavoriteApi.deleteFavoriteArticle(favoriteArticle.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jso) {
                super.ok(jso);
                // indexOf finds the article by equality. The guard returns when it is absent, for
                // example -1 when the list no longer holds it.
                int index = getAdapter().getItems().indexOf(favoriteArticle);
                if (index < 0 || index > getAdapter().getItems().size() - 1) {
                    return;
                }
                // The backing list is changed before notifyItemRemoved so the adapter's count
                // matches the notification. For example, removing index 2 of 5 items leaves 4, and
                // the later rows shift up by one.
                getAdapter().getItems().remove(index);
                getAdapter().notifyItemRemoved(index);
            }
        }, context);
    }

    /**
     * The browser opens only when the context is an Activity. With any other context, such as an
     * application context, the tap does nothing.
     */
    private void jumpPage(FavoriteArticle data, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        BrowserActivity.comeOnBaby(context, data.title, data.url);
    }
}
