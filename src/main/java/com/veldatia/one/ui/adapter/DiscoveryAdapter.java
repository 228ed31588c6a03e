/*
 * Binds a list of Discovery entries to list rows. Each row shows the entry title and then rebuilds
 * its item_content container: one inflated child per Discovery.Item with its image, title and
 * description, followed by a "more" child when the entry has a more_url. Every click logs an
 * analytics event and goes through startActivity. That method lets BooheeScheme.handleUrl consume
 * the URL first and otherwise opens BrowserActivity with the URL and the entry title.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.model.Discovery;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.BuilderIntent;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DiscoveryAdapter extends SimpleBaseAdapter<Discovery> {
    /**
     * Shared image loader singleton, fetched once per adapter and used for every item picture.
     */
    private ImageLoader mLoader;

    public DiscoveryAdapter(Context context, List<Discovery> data) {
        super(context, data);
        mLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_discovery;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final Discovery discovery = getItem(position);
        TextView title = (TextView) holder.getView(R.id.tv_title);
        title.setText(discovery.title);
        LinearLayout layoutItem = (LinearLayout) holder.getView(R.id.item_content);
        initItem(discovery, layoutItem);
        // convertView is returned as is; the views filled above are looked up through the holder
        // the base adapter passes in.
        return convertView;
    }

    private void initItem(final Discovery discovery, LinearLayout layoutItem) {
        // Rows are recycled, so the container is emptied in both branches. A row first bound to an
        // entry with three items and then to one with none would otherwise keep those three
        // children.
        if (discovery.data == null || discovery.data.size() <= 0) {
            layoutItem.removeAllViews();
            addMore(discovery, layoutItem);
        } else {
            layoutItem.removeAllViews();
            for (final Discovery.Item item : discovery.data) {
                View child = View.inflate(context, R.layout.view_discovery_item, null);
                ImageView img = (ImageView) child.findViewById(R.id.iv_discovery_item);
                mLoader.displayImage(item.pic_url, img, ImageLoaderOptions.global(R.color.pink));
                TextView title = (TextView) child.findViewById(R.id.tv_discovery_title);
                title.setText(item.title);
                TextView desc = (TextView) child.findViewById(R.id.tv_discovery_desc);
                desc.setText(item.description);
                layoutItem.addView(child);
                // The listener captures this item's URL but the parent entry, so the browser title
                // comes from discovery.title, not item.title.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "discovery_clickItemPage");
                        startActivity(discovery, item.url);
                    }
                });
            }
            addMore(discovery, layoutItem);
        }
    }

    private void addMore(final Discovery discovery, LinearLayout layoutItem) {
        // A null entry or an empty more_url adds nothing, leaving the container with only the item
        // children.
        if (discovery != null && !TextUtils.isEmpty(discovery.more_url)) {
            View more = View.inflate(context, R.layout.view_discovery_item_more, null);
            layoutItem.addView(more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "discovery_clickMoreItem");
                    startActivity(discovery, discovery.more_url);
                }
            });
        }
    }

    private void startActivity(Discovery discovery, String url) {
        // handleUrl returning true means the scheme was handled in-app. Only on false is the
        // browser opened, with a fixed default label when the entry title is empty.
        if (!BooheeScheme.handleUrl(context, url)) {
            String title = "查看";
            if (!TextUtils.isEmpty(discovery.title)) {
                title = discovery.title;
            }
            new BuilderIntent(context, BrowserActivity.class).putExtra("url", url).putExtra("title", title).startActivity();
        }
    }
}
