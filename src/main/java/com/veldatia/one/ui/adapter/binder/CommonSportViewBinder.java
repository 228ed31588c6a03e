/*
 * Binds a Sport item into an exercise list row with name, image and a calorie figure computed from
 * the user's latest weight. The weight comes from getLatestWeight, which supplies a fallback when
 * no positive weight is stored. Tapping the row forwards the bound item to the listener given at
 * construction, if there is one, and always reports the click to the analytics helper.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.other.Sport;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class CommonSportViewBinder extends ItemViewBinder<Sport, SimpleRcvViewHolder> {

    private OnItemClickListener onItemClickListener;

    public CommonSportViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_sport_list, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull Sport recordSport) {

        ImageView icon = holder.getView(R.id.civ_icon);
        TextView sportName = holder.getView(R.id.tv_name);
        TextView calory = holder.getView(R.id.tv_calory);

        sportName.setText(recordSport.name);
        // calcCalory runs on every bind, so a changed weight in UserRepository shows once rows are
        // rebound; the result becomes text by string concatenation.
        calory.setText(recordSport.calcCalory(getLatestWeight()) + "");
        ImageLoaderProxy.load(icon.getContext(), recordSport.big_photo_url, R.drawable.img_default_sport, icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.onClick(recordSport);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Calls UserRepository.getLatestWeight up to twice; a stored value of 0 or below yields the
     * fallback 55f, while a value such as 62.5 is used as is.
     */
    private float getLatestWeight() {
        return UserRepository.getLatestWeight() > 0 ? UserRepository.getLatestWeight() : 55f;
    }

    public interface OnItemClickListener {
        void onClick(Sport sport);
    }

}
