/*
 * Lays out each ApnContent as one chat row with the date, a text bubble coloured and aligned by
 * is_question, and a strip of square thumbnails, one per photo. Every part of the row is reset on
 * each bind, because a holder is reused across messages. The list is read in place and never
 * modified by the adapter.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.common_library.net.ApnContent;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.PhotoModel;

import java.util.List;

/**
 * The customer-service conversation of ApnActivity: each message with its date, the user's
 * questions on the right, the service's answers on the left, and the photos a message carries.
 */
public class CustomerServiceChatAdapter extends RecyclerView.Adapter<CustomerServiceChatAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held as given; changes made to this list show only once the caller notifies the adapter.
     */
    private final List<ApnContent> mDataList;

    public CustomerServiceChatAdapter(Context context, List<ApnContent> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_customer_service_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ApnContent content = mDataList.get(position);
        holder.tvDate.setText(content.date);
        holder.tvContent.setText(content.content);
        // Null or empty text hides the bubble, so a message with only photos shows no blank
        // coloured box.
        holder.tvContent.setVisibility(content.content == null || content.content.isEmpty() ? View.GONE : View.VISIBLE);
        // The colour value itself is looked up here, which setBackgroundColor needs instead of a
        // resource id.
        holder.tvContent.setBackgroundColor(mContext.getResources().getColor(content.is_question ? R.color.chat_question_bg : R.color.chat_answer_bg));
        // END and START follow layout direction, so the two sides swap in right-to-left locales.
        holder.llMessage.setGravity(content.is_question ? Gravity.END : Gravity.START);
        // A recycled holder still holds the previous message's images; without this clearing,
        // photos from earlier messages would pile up in the strip.
        holder.llPhotos.removeAllViews();
        if (content.photos != null) {
            // Read once per bind, in pixels, and used as both width and height, so every thumbnail
            // is a square of chat_photo_size.
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.chat_photo_size);
            for (PhotoModel photo : content.photos) {
                ImageView image = new ImageView(mContext);
                image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                // Each photo's thumbnail URL is loaded into a new view made for this bind.
                ImageLoaderProxy.load(photo.thumb_image_url, image);
                holder.llPhotos.addView(image);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final TextView tvContent;
        final LinearLayout llMessage;
        final LinearLayout llPhotos;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tv_content);
            llMessage = itemView.findViewById(R.id.ll_message);
            llPhotos = itemView.findViewById(R.id.ll_photos);
        }
    }
}
