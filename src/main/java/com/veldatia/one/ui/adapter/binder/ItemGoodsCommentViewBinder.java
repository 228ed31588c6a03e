/*
 * Binds a product comment into a row showing the author's avatar and VIP badge, the texts, the
 * star score, an optional merchant reply and a top marker. Each bind builds a three-column image
 * grid with its own adapter from the comment's images. Tapping a thumbnail opens the gallery over
 * all of that comment's full-size images, starting at the tapped one. Grid cell size is derived
 * once from the screen width and cached in the binder, so every row this binder serves shares it.
 */
package com.veldatia.one.ui.adapter.binder;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.other.Comment;
import com.belnofen.common_library.model.tools.Photo;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ItemGoodsCommentViewBinder extends ItemViewBinder<Comment, ItemGoodsCommentViewBinder
        .ItemsGoodsCommentViewHolder> {
    /**
     * Side length in pixels of one grid image. A value of zero means it has not been computed yet;
     * calImageWidth fills it on first use.
     */
    private int mCommentImgViewWidth;

    public ItemGoodsCommentViewBinder() {
    }

    @NonNull
    @Override
    protected ItemsGoodsCommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        return new ItemsGoodsCommentViewHolder(inflater
                .inflate(R.layout.item_goods_comment, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemsGoodsCommentViewHolder holder,
                                    @NonNull Comment item) {
        ImageLoaderProxy.load(item.getAvatar(), R.drawable.img_default_avatar, holder.identityView
                .getAvatarIv());
        IdentityUtils.setEasyVipStatus(item.is_vip, holder.identityView);

        TextUtil.safeSetText(holder.tvUsername, item.getNickname());
        TextUtil.safeSetText(holder.tvCommentDate, item.getComment_at());
        TextUtil.safeSetText(holder.tvComment, item.getBody());
        TextUtil.safeSetText(holder.tvExtra, item.getDescription());
        TextUtil.safeSetText(holder.tvReply, item.getReply());
        holder.ratingBarStarLevel.setRating(item.getScore());
        holder.tvGoodName.setText(item.getGoods_name());
        // The reply block is hidden when the reply is null or empty. The reply text is still set
        // above either way.
        holder.layoutReply.setVisibility(TextUtils.isEmpty(item.getReply()) ? View.GONE : View
                .VISIBLE);
        // Any non-zero rank score shows the top marker, including a negative one.
        holder.ivTop.setVisibility(item.getRank_score() != 0 ? View.VISIBLE : View.GONE);

        initImageRecyclerView(holder.recyclerViewImg, item.getImages());
    }

    /**
     * Called on every bind. It replaces the layout manager and the adapter each time, so a
     * recycled row never shows the previous comment's images.
     */
    private void initImageRecyclerView(RecyclerView recyclerView, List<Comment.ImageUrls> imgS) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(Comment.ImageUrls.class, new ItemViewBinder<Comment.ImageUrls,
                RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                 @NonNull ViewGroup parent) {
                // The cell is built in code rather than inflated. It is given a fixed id so that
                // onBindViewHolder can find it again through findViewById.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setId(R.id.comment_img_id);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width and height are both the cached cell size, which gives square cells. Both
                // calls hit the cache after the first computation.
                imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(calImageWidth(imageView),
                        calImageWidth(imageView)));
                return new ItemsGoodsCommentViewHolder(imageView);
            }

            @Override
            protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull
                    Comment.ImageUrls item) {
                ImageView iv = (ImageView) holder.itemView.findViewById(R.id.comment_img_id);
                // The grid shows the thumbnail URL with a corner radius of 6. The gallery opens
                // default_url instead, as built below.
                ImageLoaderProxy.loadRoundedCorners(holder.itemView.getContext(), item
                        .thumb_url, 6, iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        ArrayList<Photo> photoArrayList = new ArrayList<Photo>();
                        // The start index comes from indexOf, which relies on ImageUrls equality.
                        // If two entries are equal, the first one's index is used.
                        int position = imgS.indexOf(item);
                        // The gallery gets every image of this comment, not only the tapped one,
                        // wrapped as Photo objects holding only original_url.
                        for (Comment.ImageUrls imageUrls : imgS) {
                            Photo photo = new Photo();
                            photo.original_url = imageUrls.default_url;
                            photoArrayList.add(photo);
                        }

                        NineGridGalleryActivity.comeOn(holder.itemView.getContext(),
                                photoArrayList, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        // A null or empty image list becomes an empty Items, so the grid simply renders nothing.
        adapter.setItems(DataUtils.isEmpty(imgS) ? new Items() : new Items(imgS));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Worked example: a screen 1080 pixels wide gives (1080 − 100) / 3 = 326 with integer
     * division. The 100 pixels are left over for spacing. The result is stored and returned on
     * every later call.
     */
    private int calImageWidth(ImageView imageView) {
        if (mCommentImgViewWidth > 0) {
            return mCommentImgViewWidth;
        }
        Point screenDisplayPoint = ViewUtils.getScreenDisplayPoint(imageView);
        mCommentImgViewWidth = (screenDisplayPoint.x - 100) / 3;
        return mCommentImgViewWidth;
    }

    /**
     * Looks up every row view once by id. It is also reused to wrap the bare image cells; for
     * those, the lookups run against an ImageView and are never read.
     */
    public class ItemsGoodsCommentViewHolder extends RecyclerView.ViewHolder {
        IdentityView identityView;
        TextView tvUsername;
        TextView tvCommentDate;
        AppCompatRatingBar ratingBarStarLevel;
        TextView tvComment;
        RecyclerView recyclerViewImg;
        TextView tvGoodName;
        TextView tvExtra;
        ConstraintLayout layoutReply;
        TextView tvReply;
        ImageView ivTop;

        public ItemsGoodsCommentViewHolder(View itemView) {
            super(itemView);
            identityView = (IdentityView) itemView.findViewById(R.id.id_identity);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvCommentDate = (TextView) itemView.findViewById(R.id.tv_comment_date);
            ratingBarStarLevel = (AppCompatRatingBar) itemView.findViewById(R.id
                    .ratingBar_star_level);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            recyclerViewImg = (RecyclerView) itemView.findViewById(R.id.recyclerView_img);
            tvGoodName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvExtra = (TextView) itemView.findViewById(R.id.tv_extra);
            layoutReply = (ConstraintLayout) itemView.findViewById(R.id.layout_reply);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply_content);
            ivTop = (ImageView) itemView.findViewById(R.id.iv_top);
        }
    }
}
