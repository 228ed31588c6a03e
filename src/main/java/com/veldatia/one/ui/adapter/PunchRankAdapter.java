/*
 * Binds ClockOutRank entries to item_punch_rank rows showing avatar, rank number, nickname and
 * rank_info text, then picks a medal label for each row. Only positions 0 to 2 can show the label:
 * the champion image for rank 1, and the "me" image when the rank equals myRank or the row is at
 * position 0. myRank is read at bind time, so setMyRank must come before binding for the labels to
 * match.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.model.chanllenge.ClockOutRank;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PunchRankAdapter extends SimpleBaseAdapter<ClockOutRank> {

    /**
     * Stays 0 until setMyRank is called.
     */
    private int myRank;

    public PunchRankAdapter(Context context, List<ClockOutRank> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_punch_rank;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ClockOutRank clockOutRank = data.get(position);
        CircleImageView iv_avatar = (CircleImageView) holder.getView(R.id.iv_avatar);
        TextView txt_rank_num = (TextView) holder.getView(R.id.txt_rank_num);
        TextView txt_name = (TextView) holder.getView(R.id.txt_name);
        TextView txt_punch_count = (TextView) holder.getView(R.id.txt_punch_count);
        TextView txt_medal = (TextView) holder.getView(R.id.txt_medal);

        ImageLoader.getInstance().displayImage(clockOutRank.user.avatar_url, iv_avatar,
                ImageLoaderOptions.avatar());
        // Concatenation turns the int into a String; passing the int itself to setText would be
        // taken as a string resource id.
        txt_rank_num.setText("" + clockOutRank.rank);
        txt_name.setText(clockOutRank.user.nickname);
        txt_punch_count.setText(clockOutRank.rank_info);

        // Called after the rank text is set because it may overwrite that text with "?".
        initRankLabel(position, txt_medal, txt_rank_num, clockOutRank);


        return convertView;
    }

    /**
     * 初始化标签,等级等
     * @param position 对应的位置标签
     */
    private void initRankLabel(int position, TextView txt_medal, TextView txt_rank_num, ClockOutRank clockOutRank) {
        // Position 0 always shows the label: the champion image for rank 1, otherwise the "me"
        // image. A rank of 0 at this position replaces the number with "?", so rank 0 displays "?"
        // beside the me label.
        if (position == 0) {
            txt_medal.setVisibility(View.VISIBLE);
            if (clockOutRank.rank == 1) {
                txt_medal.setBackgroundResource(R.drawable.ic_challenge_label_champion);
            } else {
                txt_medal.setBackgroundResource(R.drawable.ic_challenge_label_me);
                if(clockOutRank.rank == 0){
                    txt_rank_num.setText("?");
                }
            }
        } else if (position == 1) {
            if (clockOutRank.rank == 1) {
                txt_medal.setBackgroundResource(R.drawable.ic_challenge_label_champion);
                txt_medal.setVisibility(View.VISIBLE);
            } else {
                // If setMyRank was never called, myRank is 0, so a row here with rank 0 would get
                // the me label.
                if (clockOutRank.rank == getMyRank()) {
                    txt_medal.setBackgroundResource(R.drawable.ic_challenge_label_me);
                    txt_medal.setVisibility(View.VISIBLE);
                } else {
                    // Hiding explicitly matters because a recycled row may still be VISIBLE from
                    // an earlier position.
                    txt_medal.setVisibility(View.GONE);
                }
            }
        } else if (position == 2) {
            if (clockOutRank.rank == getMyRank()) {
                txt_medal.setVisibility(View.VISIBLE);
                txt_medal.setBackgroundResource(R.drawable.ic_challenge_label_me);
            } else {
                txt_medal.setVisibility(View.GONE);
            }
        } else {
            txt_medal.setVisibility(View.GONE);
        }
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }
}
