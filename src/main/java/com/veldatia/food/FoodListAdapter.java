/*
 * Adapts a list of foods to rows showing a thumbnail, an optional light icon, the name and a
 * rounded calorie value. A null list shows as empty. Rows are recycled through a ViewHolder stored
 * as the row's tag, and thumbnails load asynchronously through the shared image loader.
 */
package com.veldatia.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.Food;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FoodListAdapter extends BaseAdapter {
    private ArrayList<Food> foods = null;
    private Context ctx;
    private int starId;
    private DisplayImageOptions option;
    private ImageLoader imageLoader;

    public FoodListAdapter(Context ctx, ArrayList<Food> foods) {
        this.ctx = ctx;
        this.foods = foods;
        imageLoader = ImageLoader.getInstance();
        option = ImageLoaderOptions.food();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not called on it.
        return foods == null ? 0 : foods.size();
    }

    @Override
    public Food getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its child views looked up once and cached in the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.food_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage("http://" + foods.get(position).thumb_image_name, holder.foodImage, option);
        starId = GetReduceImage.getListLightImageId(foods.get(position).health_light);
        // A zero id means no icon for this health_light value, so the icon is hidden. The explicit
        // VISIBLE in the else branch undoes a hide left over on a recycled row.
        if (starId == 0) {
            holder.foodLight.setVisibility(View.GONE);
        } else {
            holder.foodLight.setImageResource(starId);
            holder.foodLight.setVisibility(View.VISIBLE);
        }
        holder.foodTitle.setText(foods.get(position).name);
        // %.0f rounds to a whole number; for example 52.6 is shown as 53.
        holder.foodCalory.setText(String.format("%.0f", Float.valueOf(foods.get(position).getCalory())));
        return convertView;
    }

    static class ViewHolder {
        public ImageView foodImage;
        public ImageView foodLight;
        public TextView foodTitle;
        public TextView foodCalory;

        public ViewHolder(View view) {
            foodImage = (ImageView) view.findViewById(R.id.listImageView);
            foodTitle = (TextView) view.findViewById(R.id.listTextView);
            foodCalory = (TextView) view.findViewById(R.id.listCalory);
            foodLight = (ImageView) view.findViewById(R.id.image_mask);
        }
    }
}
