/*
 * Binds a sport row with its name, image and a calorie figure. Sport.calcCalory computes that
 * figure from the user's body weight, and the tapped sport is passed to the listener given at
 * construction. The weight is read from UserRepository on every bind.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.model.other.Sport;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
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
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_add_sport_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final Sport recordSport) {
        ImageView civ_icon = holder.getView(R.id.civ_icon);
        TextView tv_name = holder.getView(R.id.text_name);
        TextView tv_calory = holder.getView(R.id.tv_calory);

        tv_name.setText(recordSport.name);
        // The calorie text depends on the latest weight, so rows show new values only after they
        // are rebound.
        tv_calory.setText(recordSport.calcCalory(getLatestWeight()) + "");
        // big_photo_url is loaded with the default sport drawable passed as the fallback image.
        ImageLoaderProxy.load(civ_icon.getContext(), recordSport.big_photo_url, R.drawable.img_default_sport, civ_icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // With a null listener, the tap is only tracked.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(recordSport);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Uses the latest stored weight when it is positive and 55 otherwise, so a stored 0 yields 55.
     * The repository is queried twice on the positive path.
     */
    private float getLatestWeight() {
        return UserRepository.getLatestWeight() > 0 ? UserRepository.getLatestWeight() : 55;
    }
    public interface OnItemClickListener {
        void onClick(Sport sport);
    }
}
