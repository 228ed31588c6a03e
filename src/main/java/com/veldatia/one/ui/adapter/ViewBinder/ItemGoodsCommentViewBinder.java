/*
 * Binds a product Comment to a review row: avatar, name, date, star rating, body, purchase date,
 * an extra description and a seller reply that appears only when present. Each bind also builds a
 * fresh three-column grid of the comment's images in a nested RecyclerView. Grid cells are square,
 * and their size is computed from the screen width once and cached in a field shared by all rows
 * of this binder. Tapping an image opens a gallery of all of that comment's full-size images,
 * starting at the tapped one.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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
import com.belnofen.common_library.model.other.Comment;
import com.belnofen.common_library.model.other.Comment.ImageUrls;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ItemGoodsCommentViewBinder extends ItemViewBinder<Comment,
        ItemGoodsCommentViewBinder.ItemsGoodsCommentViewHolder> {

    /**
     * Cached side length of an image cell in pixels; 0 until calImageWidth first runs, then reused
     * by every row.
     */
    private int mCommentImgViewWidth;

    @NonNull
    @Override
    protected ItemsGoodsCommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        return new ItemsGoodsCommentViewHolder(inflater.inflate(R.layout.item_goods_comment,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemsGoodsCommentViewHolder holder, @NonNull Comment
            item) {
        // The default avatar drawable is passed as the placeholder for the avatar load.
        ImageLoaderProxy.load(item.getAvatar(), R.drawable.img_default_avatar, holder.imgAvatar);
        TextUtil.safeSetText(holder.tvUsername, item.getNickname());
        TextUtil.safeSetText(holder.tvCommentDate, item.getComment_at());
        TextUtil.safeSetText(holder.tvComment, item.getBody());
        TextUtil.safeSetText(holder.tvExtra, item.getDescription());
        TextUtil.safeSetText(holder.tvReply, item.getReply());
        holder.ratingBarStarLevel.setRating(item.getScore());
        // Purchase-date label plus the raw value; unlike the fields above, this does not go
        // through safeSetText.
        holder.tvPayDate.setText("购买日期: " + item.getPaid_at());
        // Null or empty reply hides the whole reply block, so a reused row does not show a stale
        // reply.
        holder.layoutReply.setVisibility(TextUtils.isEmpty(item.getReply()) ? View.GONE :
                View.VISIBLE);

        // Runs on every bind, replacing the layout manager and adapter the recycled holder had
        // before.
        initImageRecyclerView(holder.recyclerViewImg, item.getImages());

    }

    /**
     * Creates a new 3-span GridLayoutManager and a new MultiTypeAdapter each call. imgS may be
     * null or empty, which yields an empty grid. The anonymous cell binder captures imgS, so its
     * taps see this comment's list.
     */
    private void initImageRecyclerView(RecyclerView recyclerView, final List<ImageUrls> imgS) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(ImageUrls.class, new ItemViewBinder<ImageUrls,
                RecyclerView.ViewHolder>() {

            @NonNull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                 @NonNull ViewGroup parent) {
                // The cell is built in code; the fixed id lets onBindViewHolder find the ImageView
                // again.
                ImageView imgView = new ImageView(parent.getContext());
                imgView.setId(R.id.comment_img_id);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width and height both come from calImageWidth, making each cell square.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        calImageWidth(imgView), calImageWidth(imgView));
                imgView.setLayoutParams(lp);
                // Only itemView of this holder is used. Its comment-row fields are not used for
                // image cells.
                return new ItemsGoodsCommentViewHolder(imgView);
            }

            @Override
            protected void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull
                    final ImageUrls item) {
                ImageView commentImgView = holder.itemView.findViewById(R.id.comment_img_id);
                // The thumbnail is shown in the cell, with a corner radius argument of 6.
                ImageLoaderProxy.loadRoundedCorners(holder.itemView.getContext(), item.thumb_url, 6, commentImgView);
                commentImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // On tap, the list is rebuilt from all of imgS, using default_url rather
                        // than the thumbnail. indexOf uses equals, so position is that of the
                        // first matching entry.
                        ArrayList<Photo> photo = new ArrayList<>();
                        int position = imgS.indexOf(item);
                        for (ImageUrls img : imgS) {
                            Photo temp = new Photo();
                            temp.original_url = img.default_url;
                            photo.add(temp);
                        }
                        NineGridGalleryActivity.comeOn(holder.itemView.getContext(), photo,
                                position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        });
        // DataUtils.isEmpty covers the null or empty case, giving the adapter an empty Items
        // instead of null.
        multiTypeAdapter.setItems(DataUtils.isEmpty(imgS) ? new Items() : new Items(imgS));
        recyclerView.setAdapter(multiTypeAdapter);
    }

    /**
     * Computes the cell size once per binder and caches it. Example: on a 1080 px wide screen,
     * (1080 - 100) / 3 = 980 / 3 = 326 after integer division. Later calls return 326 without
     * measuring again.
     */
    private int calImageWidth(ImageView imageView) {
        if (mCommentImgViewWidth > 0) {
            return mCommentImgViewWidth;
        } else {
            Point displayPoint = ViewUtils.getScreenDisplayPoint(imageView);
            mCommentImgViewWidth = (displayPoint.x - 100) / 3;
            return mCommentImgViewWidth;
        }
    }


    /**
     * Inner class, so each holder keeps a reference to its binder. The views are looked up once
     * here and reused on every bind.
     */
    public class ItemsGoodsCommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView         imgAvatar;
        TextView                tvUsername;
        TextView                tvCommentDate;
        AppCompatRatingBar      ratingBarStarLevel;
        TextView                tvComment;
        RecyclerView            recyclerViewImg;
        TextView                tvPayDate;
        TextView                tvExtra;
        ConstraintLayout        layoutReply;
        TextView                tvReply;

        public ItemsGoodsCommentViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvCommentDate = itemView.findViewById(R.id.tv_comment_date);
            ratingBarStarLevel = itemView.findViewById(R.id.ratingBar_star_level);
            tvComment = itemView.findViewById(R.id.tv_comment);
            recyclerViewImg = itemView.findViewById(R.id.recyclerView_img);
            tvPayDate = itemView.findViewById(R.id.tv_pay_date);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            layoutReply = itemView.findViewById(R.id.layout_reply);
            tvReply = itemView.findViewById(R.id.tv_reply_content);

        }
    }
}
