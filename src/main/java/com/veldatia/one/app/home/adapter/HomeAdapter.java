/*
 * Shows a paged list of recommended articles in a RecyclerView, each row with a rounded cover
 * image, a title and a subtitle. addData appends pages and replaces the list when page 1 arrives,
 * while clear empties it; both redraw everything through notifyDataSetChanged. On a row click the
 * adapter first records the item's type, id and 1-based position with BHStatistical. It then
 * either opens the in-app article screen for http article links or passes the URL to BooheeScheme,
 * after first storing a source marker in AppConfig for goods links.
 */
package com.veldatia.one.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.common.statistical.BHStatistical;
import com.veldatia.one.app.home.entity.RecommendArticlesData;
import com.veldatia.one.home.ui.activity.RecommendArticleActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {

    /**
     * Backing list owned by the adapter; it is created in the constructor and afterwards only
     * cleared or appended to, so it is never reassigned.
     */
    private List<RecommendArticlesData> recommendArticlesList;
    private Context                     context;

    public HomeAdapter(Context context) {
        recommendArticlesList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Input that ListUtil reports as empty is ignored entirely, so an empty page-1 response leaves
     * the old rows on screen instead of clearing them. Otherwise page 1 replaces the list and any
     * other page appends; for example, page 2 with 10 items after 10 existing rows gives 20 rows.
     */
    public void addData(List<RecommendArticlesData> products, int page) {
        if (ListUtil.isEmpty(products)) {
            return;
        }
        if (page == 1) {
            recommendArticlesList.clear();
        }
        recommendArticlesList.addAll(products);
        notifyDataSetChanged();
    }

    public void clear() {
        recommendArticlesList.clear();
        notifyDataSetChanged();
    }

    @Override
    public HomeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not apply the layout params
        // declared on the row layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hot, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Each item is read by getAdapterPosition rather than the position argument. A missing
        // title or subtitle is set to an empty string, so a recycled row never keeps the previous
        // item's text.
        ImageLoaderProxy.loadRoundedCorners(context,
                recommendArticlesList.get(holder.getAdapterPosition()).cover_pic, 10, 0, holder.iv_image);
        if (!TextUtils.isEmpty(recommendArticlesList.get(holder.getAdapterPosition()).cover_line)) {
            holder.tv_title.setText(recommendArticlesList.get(holder.getAdapterPosition()).cover_line);
        } else {
            holder.tv_title.setText("");
        }
        if (!TextUtils.isEmpty(recommendArticlesList.get(holder.getAdapterPosition()).sub_title)) {
            holder.tv_info.setText(recommendArticlesList.get(holder.getAdapterPosition()).sub_title);
        } else {
            holder.tv_info.setText("");
        }
        // The listener captures the holder, not the bound item, so it looks up the item when the
        // click happens.
        VIewExKt.setOnAvoidMultipleClickListener(holder.itemView, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {

                // -1 is RecyclerView.NO_POSITION, for example while the row is being removed; the
                // click then ends before anything is logged.
                if (holder.getAdapterPosition() == -1) {
                    return;
                }
                RecommendArticlesData data =
                        recommendArticlesList.get(holder.getAdapterPosition());
                // Three params are saved under the same event key before startStatistical sends
                // that event. order_number is 1-based, so the third row reports "3".
                BHStatistical.saveParams("app_click_homepage_hot_recommend", "type", data.type);
                BHStatistical.saveParams("app_click_homepage_hot_recommend", "recommend_id", data.id);
                BHStatistical.saveParams("app_click_homepage_hot_recommend", "order_number",
                        (holder.getAdapterPosition() + 1) + "");
                BHStatistical.startStatistical("app_click_homepage_hot_recommend");
                // Statistics are recorded even when the URL is empty; only the navigation is
                // skipped.
                if (TextUtils.isEmpty(data.url)) {
                    return;
                }
                // Only items of type article whose URL starts with http open the article screen
                // with the whole item. Everything else, including articles with non-http URLs,
                // goes through BooheeScheme.handleUrl.
                if ("article".equals(data.type) && data.url.startsWith("http")) {
                    RecommendArticleActivity.Companion.startRecommendArticleActivity(context, data);
                } else {
                    // The goods_detail_source marker is written to AppConfig before the link is
                    // handled, so it is already stored when handleUrl runs.
                    if (data.url.contains("boohee://goods/")) {
                        AppConfig.Companion.getInstance().put("goods_detail_source", "for_recommend");
                    }
                    BooheeScheme.handleUrl(context, data.url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(recommendArticlesList);
    }

    /**
     * Finds the three row views once per inflated row, so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView  tv_title;
        TextView  tv_info;

        Holder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
