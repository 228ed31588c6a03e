/*
 * Extends the view-holder list adapter with helpers that subclasses call while binding a Post row,
 * and with listener classes they attach to the row's views. The helpers set visibility, images and
 * listeners from the post. The listeners open other screens, share or copy the post, or call
 * StatusApi. When the server answers ok, they change the list or the post and redraw all rows
 * through notifyDataSetChanged. The data list is the Post list given to the constructor.
 */
package com.veldatia.one.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.app.discover.entity.BaseTimelineViewModel;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.utils.ShareUtils;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.one.widgets.NineGridLayout;
import com.veldatia.utility.ImageLoaderOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Base of the post lists: binds a post's tags, avatar, photos and delete icon, and holds the
 * listeners of its avatar, praise, comment, share and long-press copy.
 */
public abstract class TimeLineAdapter extends SimpleBaseAdapter<Post> {

    public TimeLineAdapter(Context context, List<Post> posts) {
        super(context, posts);
    }

    protected void setUpTopTag(ImageView tagIv, Post post) {
        // Pinned posts show the tag; setting GONE otherwise matters, because the row may be
        // recycled from a pinned post.
        tagIv.setVisibility(post.top ? View.VISIBLE : View.GONE);
    }

    /**
     * The tag on the avatar comes from the user's title; the bar beside it is the shining star of
     * a lit-up user who is not a VIP, as on the timeline.
     */
    protected void setUpAvatarTag(ProgressBar lightPb, ImageView avatarTag, Post post) {
        // A missing user and a user whose title gives no tag both yield 0, which hides the tag.
        int tagRes = post.user == null ? 0 : post.user.getAvatarTagResource();
        if (tagRes == 0) {
            avatarTag.setVisibility(View.GONE);
        } else {
            avatarTag.setImageResource(tagRes);
            avatarTag.setVisibility(View.VISIBLE);
        }
        // A null user gives false, so the star is hidden rather than the call failing.
        boolean light = post.user != null && post.user.light && !post.user.is_vip;
        lightPb.setVisibility(light ? View.VISIBLE : View.GONE);
    }

    /**
     * The delete icon shows only on the user's own post; a tap asks before deleting it.
     */
    protected void setUpOwner(ImageView delIv, final Post post) {
        if (!post.own) {
            delIv.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row that last showed the user's own post from
            // deleting another post.
            delIv.setOnClickListener(null);
            return;
        }
        delIv.setVisibility(View.VISIBLE);
        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(post);
            }
        });
    }

    private void showDeleteDialog(final Post post) {
        // Nothing is deleted until the positive button is pressed; the negative button only closes
        // the dialog.
        new AlertDialog.Builder(context).setMessage("确定要删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The post leaves the local list only in ok, so a request that never
                        // reaches ok leaves the list as it was.
                        StatusApi.deletePost(context, post.id, new OkHttpCallback() {
                            @Override
                            public void ok(JSONObject json) {
                                super.ok(json);
                                // Removed by identity: the list may have changed meanwhile.
                                if (data.remove(post)) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    protected void loadAvatar(CircleImageView avatarIv, Post post) {
        // A missing user passes a null URL instead of throwing.
        ImageLoader.getInstance().displayImage(post.user == null ? null : post.user.avatar_url,
                avatarIv, ImageLoaderOptions.avatar());
    }

    /**
     * The grid keeps its old photos when given none, so a post without photos hides it.
     */
    protected void loadContentImg(NineGridLayout gridLayout, final Post post) {
        if (post.photos == null || post.photos.isEmpty()) {
            gridLayout.setVisibility(View.GONE);
            return;
        }
        gridLayout.setVisibility(View.VISIBLE);
        gridLayout.setImagesData(post.photos);
        // Set on every bind so the listener captures this row's post, not the post the recycled
        // grid showed before.
        gridLayout.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The gallery receives the post's whole photo list and the tapped index.
                NineGridGalleryActivity.comeOn(view.getContext(), post.photos, position);
            }
        });
    }

    /** Any feedback on the post is the user's "envious" praise. */
    protected boolean isFav(Post post) {
        // A null or empty feedback string means not praised.
        return !TextUtils.isEmpty(post.feedback);
    }

    public class AvartaClickListener implements View.OnClickListener {
        private final String nickname;

        public AvartaClickListener(String nickname) {
            this.nickname = nickname;
        }

        @Override
        public void onClick(View v) {
            // A post without a nickname makes the avatar tap do nothing.
            if (!TextUtils.isEmpty(nickname)) {
                UserTimelineActivity.start(context, nickname);
            }
        }
    }

    /**
     * Puts or takes back the praise; the box shows the stored state until the server answers.
     */
    public class FavClickListener implements View.OnClickListener {
        /**
         * Stores the position rather than the post, so the post is looked up in the current list
         * on each tap.
         */
        private final int position;

        public FavClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final Post post = getItem(position);
            final boolean fav = isFav(post);
            // A CheckBox flips itself before onClick runs; setting it back to fav undoes that flip
            // until the redraw after ok.
            if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(fav);
            }
            OkHttpCallback callback = new OkHttpCallback() {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    // Everything follows the state read before the request, so a praised post with
                    // envious_count 5 becomes unpraised with 4.
                    post.feedback = fav ? "" : "envious";
                    post.envious_count += fav ? -1 : 1;
                    notifyDataSetChanged();
                }
            };
            // A praised post has its feedback deleted, and any other post has it put.
            if (fav) {
                StatusApi.deleteFeedbacks(context, post.id, callback);
            } else {
                StatusApi.putFeedbacks(context, post.id, callback);
            }
        }
    }

    public class CommentClickListener implements View.OnClickListener {
        private final Post post;

        public CommentClickListener(Post post, int position) {
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            TimelineCommentListActivity.start(context, post.id, null, true);
        }
    }

    public class ShareClickListener implements View.OnClickListener {
        private final Post post;

        public ShareClickListener(Post post) {
            this.post = post;
        }

        @Override
        public void onClick(View v) {
            // Shares a PostViewModel of this post tagged BELONG_UI_BET_DISCUSS.
            ShareUtils.share(context, new PostViewModel(post,
                    BaseTimelineViewModel.BELONG_UI_BET_DISCUSS));
        }
    }

    public class LongClickCopy implements View.OnLongClickListener {
        private final Post post;

        public LongClickCopy(Post post) {
            this.post = post;
        }

        @Override
        public boolean onLongClick(View v) {
            // Copies through the application context instead of the adapter's own context.
            TimeLineUtility.copyText(context.getApplicationContext(), post.body);
            BHToastUtil.show("内容已复制到剪切板");
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
