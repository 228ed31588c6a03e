/*
 * Shows walking-challenge rankings with a step progress bar, rank and name and avatar, and an
 * "envious" checkbox with its count. getView binds each WalkingRank to a recycled holder. Tapping
 * the name or avatar opens the user's timeline. Tapping the checkbox sends a feedback request for
 * the current challenge. On success it flips the row's feedback and changes its count by one, and
 * it copies that state between index 0 and the user's own ranked row when the user's entry is
 * pinned at the top. The checkbox is disabled while the request runs, and it is re-enabled and the
 * list redrawn in onFinish. The context must be an Activity, because the callback casts it to one.
 */
package com.veldatia.one.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.model.chanllenge.WalkingRank;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class WalkingSortAdapter extends BaseAdapter {

    private List<WalkingRank>   mDatas;
    private Context             mContext;
    private ImageLoader         imageLoader = ImageLoader.getInstance();
    /**
     * The id of this challenge is sent with every feedback request.
     */
    private BaseChallenge       mChallenge;
    private LayoutInflater      mLi;
    /**
     * The current user's rank. It drives the "me" label and the sync between two rows in the
     * feedback callback.
     */
    private int                 mineRank;

    public WalkingSortAdapter(Context context, List<WalkingRank> data, BaseChallenge challenge) {
        this.mContext = context;
        this.mDatas = data;
        this.mChallenge = challenge;
        this.mLi = LayoutInflater.from(context);
    }

    protected void loadImage(ImageView iv, String imgUrl) {
        imageLoader.displayImage(imgUrl, iv, ImageLoaderOptions.avatar());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index the list directly.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLi.inflate(R.layout.item_friends_sort, null);
            holder = new ViewHolder();
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvWalkNum = (TextView) convertView.findViewById(R.id.tv_walk_num);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.ivTag = (TextView) convertView.findViewById(R.id.iv_tag);
            holder.cbFav = (CheckBox) convertView.findViewById(R.id.cb_fav);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalkingRank data = mDatas.get(position);
        // The progress bar's tag shows whether the completed drawable is installed. A row at or
        // over target installs it, for example 8000 of 6000 steps. A recycled view later bound to
        // 3000 of 6000 sees the non-null tag and restores the normal drawable, so the drawable is
        // swapped only when the state changes.
        if (data.steps >= data.target_steps) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.walking_step_complete_progress_colors);
            holder.progressBar.setProgressDrawable(drawable);
            holder.progressBar.setTag(drawable);
        } else if (holder.progressBar.getTag() != null) {
            Drawable bg = mContext.getResources().getDrawable(R.drawable.walking_step_progress_colors);
            holder.progressBar.setProgressDrawable(bg);
            holder.progressBar.setTag(null);
        }
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. A smaller max left from a recycled row would otherwise cut the value short.
        holder.progressBar.setMax(data.target_steps);
        holder.progressBar.setProgress(data.steps);
        holder.tvUsername.setText(data.user.nickname);
        holder.tvNo.setText(data.rank == 0 ? "?" : "" + data.rank);
        holder.tvWalkNum.setText("" + data.steps);
        loadImage(holder.ivPhoto, data.user.avatar_url);
        GotoUserTimeLineListener l = new GotoUserTimeLineListener(data.user.nickname);
        holder.tvUsername.setOnClickListener(l);
        holder.ivPhoto.setOnClickListener(l);
        holder.cbFav.setText("" + data.envious_count);
        // Sets the checked state from the model on every bind. This also undoes the checkbox's own
        // toggle on tap once the rows are redrawn.
        holder.cbFav.setChecked("envious".equals(data.feedback));
        holder.cbFav.setOnClickListener(new FavClickListener(position));

        // Rank 1 takes the champion label even when it is the user's own rank. Rows matching
        // neither case hide the label that a recycled view may still show.
        if (data.rank == 1) {
            holder.ivTag.setBackgroundResource(R.drawable.ic_challenge_label_champion);
            holder.ivTag.setVisibility(View.VISIBLE);
        } else if (data.rank == mineRank) {
            holder.ivTag.setBackgroundResource(R.drawable.ic_challenge_label_me);
            holder.ivTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView        tvNo;
        ImageView       ivPhoto;
        TextView        tvUsername;
        TextView        tvWalkNum;
        TextView        ivTag;
        CheckBox        cbFav;
        ProgressBar     progressBar;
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
     * Holds the position from bind time. The position is checked again both before sending and
     * when the reply arrives, because the list may have shrunk in the meantime.
     */
    private class FavClickListener implements View.OnClickListener {
        private int position;

        FavClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            if (mDatas.size() == 0 || position >= mDatas.size() || mContext == null) {
                return;
            }
            WalkingRank data = mDatas.get(position);
            if (data != null) {
                MobclickAgent.onEvent(mContext, "challenge_clickWalkDiamond");
                // Blocks further taps on this checkbox until onFinish re-enables it, so only one
                // request per row is in flight.
                v.setEnabled(false);
                // The request carries the row's current feedback state, not the checkbox's toggled
                // state.
                boolean isFav = "envious".equals(data.feedback);
                sendFavRequest(data.user.id, isFav, (CheckBox) v);
            }
        }

        private void sendFavRequest(int friendUserId, final boolean isFav, final CheckBox checkBox) {

            // The context is cast to Activity for JsonCallback, so this adapter must be built with
            // an Activity.
            ChallengeApi.createWalkingFeedback(isFav, mChallenge.id,
                    friendUserId, mContext, new JsonCallback((Activity) mContext) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            if (mDatas.size() == 0 || position >=
                                    mDatas.size() || mContext == null) {
                                return;
                            }
                            WalkingRank data = mDatas.get(position);
                            // Toggles the model: "envious" becomes "hateful", and any other value
                            // becomes "envious".
                            data.feedback = isFav ? "hateful" : "envious";
                            int count;
                            // Adding envy raises the count by one and withdrawing it lowers the
                            // count. The result is kept at zero or above: a count of 0 withdrawn
                            // gives -1, which is clamped to 0.
                            if (!isFav) {
                                count = ++data.envious_count;
                            } else {
                                count = --data.envious_count;
                            }
                            count = Math.max(count, 0);
                            data.envious_count = count;

                            // 我的排名大于3时，首项与列表中我的那一项是同一数据，需互相同步
                            if (position == 0 && data.rank == mineRank &&
                                    mineRank > 3 && data.rank < mDatas.size()) {
                                WalkingRank data2 = mDatas.get(data.rank);
                                data2.feedback = data.feedback;
                                data2.envious_count = count;

                            } else if (mineRank > 3 && data.rank == mineRank) {
                                WalkingRank data1 = mDatas.get(0);
                                data1.feedback = data.feedback;
                                data1.envious_count = count;
                            }
                        }

                        // Re-enables the checkbox disabled in onClick. The redraw binds the
                        // checkbox and count from the updated model, or from the old model if ok
                        // did not run.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            checkBox.setEnabled(true);
                            notifyDataSetChanged();
                        }
                    });
        }

    }

    /**
     * Takes effect on the next bind; it does not call notifyDataSetChanged itself.
     */
    public void setMineRank(int rank) {
        this.mineRank = rank;
    }
}
