/*
 * Lists sports with an image, a name and the calories each burns at the user's latest recorded
 * weight. The weight is read once from WeightRecordDao when the adapter is built, so a weight
 * recorded later shows only after a new adapter is made.
 */
package com.veldatia.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.Sport;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SportListAdapter extends BaseAdapter {
	static final String TAG = SportListAdapter.class.getSimpleName();
	private ArrayList<Sport> lists = null;
	private Context ctx;
	/**
	 * Shared ImageLoader instance; its display options come from ImageLoaderOptions.food() in the
	 * constructor.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions option;
	private float lastestWeight;

	public SportListAdapter(Context context, ArrayList<Sport> lists) {
		this.ctx = context;
		this.lists = lists;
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
		return lists.size();
	}

	@Override
	public Sport getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches the three child views so recycled rows skip findViewById.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.sport_list_item, null);
			holder.foodImage = (ImageView) convertView.findViewById(R.id.listImageView);
			holder.foodTitle = (TextView) convertView.findViewById(R.id.listTextView);
			holder.foodCalory = (TextView) convertView.findViewById(R.id.listCalory);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image address is a fixed host prefix joined with the sport's photo path; the loader
		// fills the recycled ImageView using the shared options.
		imageLoader.displayImage("http://www.calorie-app.example" + getItem(position).inice_photo_url,
				holder.foodImage, option);
		holder.foodTitle.setText(getItem(position).name);

		// Prepending "" turns the calorie result into a String for setText, using the weight
		// cached at construction.
		holder.foodCalory.setText("" + getItem(position).calcCalory(lastestWeight));
		return convertView;
	}

	static class ViewHolder {
		public ImageView foodImage;
		public TextView foodTitle;
		public TextView foodCalory;
	}
}
