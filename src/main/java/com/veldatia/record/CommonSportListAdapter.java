/*
 * Shows a list of sports where each row has a remotely loaded image, a name and a calorie figure.
 * The calorie figure is computed from the user's most recent recorded weight. That weight is read
 * once from WeightRecordDao when the adapter is built, and every row reuses it, so a weight
 * recorded later only shows after a new adapter is created. Rows are recycled through a ViewHolder
 * kept in the row view's tag, so the view lookups run only when a row is first inflated.
 */
package com.veldatia.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.CommonSport;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommonSportListAdapter extends BaseAdapter {
    static final String TAG = SportListAdapter.class.getSimpleName();
    private Context ctx;
    private ArrayList<CommonSport> lists = null;
    private float lastestWeight;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions option;

    public CommonSportListAdapter(Context ctx, ArrayList<CommonSport> list) {
        this.ctx = ctx;
        lists = list;
        // Read once here and cached; getView never queries the DAO again.
        lastestWeight = getLastestWeight();
        option = ImageLoaderOptions.food();
    }

    private float getLastestWeight() {
        WeightRecordDao dao = new WeightRecordDao(ctx);
        float weight = dao.getLastestWeight();
        return weight;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this call throws.
        return lists.size();
    }

    @Override
    public CommonSport getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx)
                    .inflate(R.layout.sport_list_item, null);
            holder.foodImage = (ImageView) convertView
                    .findViewById(R.id.listImageView);
            holder.foodTitle = (TextView) convertView
                    .findViewById(R.id.listTextView);
            holder.foodCalory = (TextView) convertView
                    .findViewById(R.id.listCalory);
            // The holder is stored in the tag so a recycled row can skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded asynchronously from the item's photo path appended to a fixed host
        // prefix.
        imageLoader.displayImage("http://www.fitness-app.example" + getItem(position).photo_url, holder
                .foodImage, option);
        holder.foodTitle.setText(getItem(position).name);
        // Concatenating with "" turns the value into a String, so the CharSequence overload of
        // setText is used instead of the resource-id overload.
        holder.foodCalory.setText("" + getItem(position).calcCalory
                (lastestWeight));
        return convertView;
    }

    static class ViewHolder {
        public ImageView foodImage;
        public TextView foodTitle;
        public TextView foodCalory;
    }
}
