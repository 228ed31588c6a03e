/*
 * Lists contacts with avatar, nickname, description and a checkbox, and tracks which ones the user
 * has selected. The selection is kept by nickname in this binder rather than in the rows. Each
 * bind rebuilds the checkbox from it, and each tap updates it. getAtNickNames turns the selection
 * into one mention string.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.StatusUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class MyContactsViewBinder extends ItemViewBinder<StatusUser, SimpleRcvViewHolder> {

    /**
     * The selection outlives recycled rows. Rows with equal nicknames share one checked state.
     */
    private ArrayList<String> nickNames = new ArrayList<>();

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_contacts_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(
            @NonNull SimpleRcvViewHolder holder, @NonNull final StatusUser item) {
        TextUtil.safeSetText(holder.<TextView>getView(R.id.tv_nickname), item.nickname);
        TextUtil.safeSetText(holder.<TextView>getView(R.id.tv_description), item.description);
        ImageLoaderProxy.load(item.avatar_url, R.drawable.img_default_avatar,
                holder.<ImageView>getView(R.id.avatar_image));
        final CheckBox checkBox = holder.<CheckBox>getView(R.id.checkbox);
        // The checkbox is restored from the selection because a recycled view may still show
        // another contact's state.
        checkBox.setChecked(nickNames.contains(item.nickname));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                // The nickname is removed first and re-added only if now checked. Ticking "amy"
                // twice therefore leaves one entry, and unticking removes it.
                nickNames.remove(item.nickname);
                if (checkBox.isChecked()) {
                    nickNames.add(item.nickname);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public String getAtNickNames() {
        StringBuilder atNickName = new StringBuilder();
        for (String name : nickNames) {
            atNickName.append("@").append(name).append(" ");
        }
        return atNickName.toString();
    }
}
