/*
 * Lists walk-challenge ranking rows, showing rank, nickname, step count with the 步 suffix, and
 * avatar. It fills the cached views from the SimpleBaseAdapter base holder. Tapping the name or
 * the avatar opens that user's timeline. A label marks rank 1 as champion and the row whose rank
 * equals the value given to setMineRank as the current user.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.chanllenge.WalkingRank;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WalkChallengeHistoryAdapter extends SimpleBaseAdapter<WalkingRank> {

    private List<WalkingRank> mDatas;
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds the rank passed to setMineRank; it is 0 until that is called.
     */
    private int mineRank;

    public WalkChallengeHistoryAdapter(Context context, List<WalkingRank> data) {
        super(context, data);
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_text_friends_sort;
    }

    /**
     * Uses mDatas, the list passed to the base constructor, to look up the row's item by position.
     */
    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<WalkingRank>.ViewHolder holder) {
        TextView tvNo = (TextView) holder.getView(R.id.tv_sort);
        TextView tvUsername = (TextView) holder.getView(R.id.tv_username);
        TextView tvWalkNum = (TextView) holder.getView(R.id.tv_walk_num);
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        TextView ivTag = (TextView) holder.getView(R.id.iv_tag);
        WalkingRank data = mDatas.get(position);
        // A rank of 0 is shown as "?", and any other rank as its number, so rank 4 shows "4".
        tvNo.setText(data.rank == 0 ? "?" : "" + data.rank);
        tvUsername.setText(data.user.nickname);
        tvWalkNum.setText(data.steps + "步");
        loadImage(data.user.avatar_url, ivPhoto);
        // One listener, bound to this row's nickname, serves both the name and the avatar.
        GotoUserTimeLineListener l = new GotoUserTimeLineListener(data.user.nickname);
        tvUsername.setOnClickListener(l);
        ivPhoto.setOnClickListener(l);
        // Rank 1 is checked first, so a user ranked first gets the champion label and not the "me"
        // label. Rows that match neither hide the label, which clears any label left on a recycled
        // view.
        if (data.rank == 1) {
            ivTag.setBackgroundResource(R.drawable.ic_challenge_label_champion);
            ivTag.setVisibility(View.VISIBLE);
        } else if (data.rank == mineRank) {
            ivTag.setBackgroundResource(R.drawable.ic_challenge_label_me);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void loadImage(String uri, ImageView iv) {
        imageLoader.displayImage(uri, iv, ImageLoaderOptions.avatar());
    }

    private class GotoUserTimeLineListener implements View.OnClickListener {
        private String nickName;

        public GotoUserTimeLineListener(String nickName) {
            this.nickName = nickName;
        }

        @Override
        public void onClick(View v) {
            UserTimelineActivity.start(mContext, nickName);
        }
    }

    /**
     * Only affects rows bound after this call; the method does not refresh rows already on screen.
     */
    public void setMineRank(int rank) {
        this.mineRank = rank;
    }
}
