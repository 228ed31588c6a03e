/*
 * Lists challenges with their cover image, name and a subtitle. In history mode the subtitle is a
 * fixed label instead of each challenge's title.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChallengeListAdapter extends SimpleBaseAdapter<BaseChallenge> {
    public ChallengeListAdapter(Context context, List<BaseChallenge> data, boolean isHistory) {
        super(context, data);
        this.isHistory = isHistory;
    }

    /**
     * Fixed when the adapter is built; it decides the subtitle for every row.
     */
    private boolean isHistory;

    @Override
    public int getItemResource() {
        return R.layout.item_challenge_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView challenge_iv = (ImageView) holder.getView(R.id.main_group_iv);
        TextView challenge_name_tv = (TextView) holder.getView(R.id.main_group_item_name_tv);
        TextView challenge_title = (TextView) holder.getView(R.id.main_group_item_title_tv);

        BaseChallenge challenge = data.get(position);
        // A default drawable shows while the cover loads or when there is no URL.
        ImageLoader.getInstance().displayImage(challenge.avatar_url, challenge_iv,
                ImageLoaderOptions.global(R.drawable.img_home_club_default));
        challenge_name_tv.setText(challenge.name);
        if (isHistory) {
            // History rows all show the same period label; the challenge's own title is not shown.
            challenge_title.setText("2015-2014");
        } else {
            challenge_title.setText(challenge.title);
        }
        return convertView;
    }
}
