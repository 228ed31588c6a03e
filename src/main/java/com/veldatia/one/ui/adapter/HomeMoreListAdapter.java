/*
 * Lists events as image, title and description rows. A bottom divider is shown only under the
 * final row.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.Event;
import com.veldatia.one.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeMoreListAdapter extends SimpleBaseAdapter<Event> {
    public HomeMoreListAdapter(Context context, List<Event> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.main_group_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        // An empty list leaves the row unfilled and returns it as is.
        if (data.size() != 0) {

            Event bean = data.get(position);
            ImageView imageView = (ImageView) holder.getView(R.id.main_group_iv);
            // No display options are passed, so the loader's defaults apply.
            ImageLoader.getInstance().displayImage(bean.pic_url, imageView);

            TextView tvTitle = (TextView) holder.getView(R.id.main_group_item_name_tv);
            tvTitle.setText(bean.title);

            TextView tvDes = (TextView) holder.getView(R.id.main_group_item_title_tv);
            tvDes.setText(bean.desc);

            // The divider is optional in the layout, so a missing view is skipped. With 5 items,
            // only position 4 shows it.
            View bottomLine = holder.getView(R.id.v_bottom_line);
            if (bottomLine != null) {
                bottomLine.setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);
            }

        }

        return convertView;
    }
}
