/*
 * Lists the user's favorited articles, each row with a title, an overflow menu and a tap action.
 * Tapping the row opens the article URL in the in-app browser. The menu offers one entry that
 * unfavorites the article through the favorites API, and after a successful reply the article is
 * dropped from the adapter's list. Each bind installs new listeners bound to the article being
 * shown.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.FavoriteApi;
import com.veldatia.one.model.FavoriteArticle;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class MyFavoriteArticleViewBinder extends ItemViewBinder<FavoriteArticle, SimpleRcvViewHolder> {

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_favorite_article, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final FavoriteArticle item) {
        TextView tvTitle = holder.getView(com.veldatia.core.R.id.tv_title);
        ImageView ivMenu = holder.getView(R.id.iv_menu);

        setTitle(tvTitle, item);
        // Both listeners capture the item from this bind, so a reused holder acts on the article
        // it currently shows.
        ivMenu.setOnClickListener(new View.OnClickListener() {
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

    private void setTitle(TextView tv, FavoriteArticle item) {
        // A null item or empty title clears whatever text the view already shows.
        if (item != null && !TextUtils.isEmpty(item.title)) {
            tv.setText(item.title);
        } else {
            tv.setText("");
        }
    }

    /**
     * The single entry is added with id 0, the one case the click handler matches; any other id
     * falls through and does nothing.
     */
    protected void showPopupMenu(View view, final FavoriteArticle favoriteArticle, final Context
            context) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenu().add(0, 0, 0, "取消收藏");
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        deleteFavoriteArticle(favoriteArticle, context);
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed, but the delete has already
                // been started either way.
                return false;
            }
        });
    }

    /**
     * Nothing changes on screen until the API reports success. The article is then found again by
     * indexOf so that a shifted list still loses the right row, and an index of -1 for a missing
     * article is skipped.
     */
    private void deleteFavoriteArticle(final FavoriteArticle article, Context context) {
        FavoriteApi.deleteFavoriteArticle(article.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int position = getAdapter().getItems().indexOf(article);
                if (position >= 0 && position <= getAdapter().getItems().size() - 1) {
                    getAdapter().getItems().remove(position);
                    getAdapter().notifyItemRemoved(position);
                }
            }
        }, context);
    }

    /**
     * Only an Activity context opens the browser; with any other context the tap does nothing
     * visible.
     */
    private void jumpPage(FavoriteArticle article, Context context) {
        if (context instanceof Activity) {
            BrowserActivity.comeOnBaby(context, article.title, article.url);
        }
    }
}
