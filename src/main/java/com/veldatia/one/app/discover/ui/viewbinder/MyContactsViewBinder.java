/*
 * Shows a selectable contact list and collects the chosen contacts' nicknames into one @-mention
 * string. Each row shows a name, a description and an avatar, plus a checkbox whose state comes
 * from the shared nickNames list rather than from the row view, so reused rows show the right
 * selection. Tapping a row toggles its checkbox and updates the list, and getAtNickNames reads the
 * list in selection order.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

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
import java.util.Iterator;

import me.drakeet.multitype.ItemViewBinder;

public class MyContactsViewBinder extends ItemViewBinder<StatusUser, SimpleRcvViewHolder> {

    /**
     * Holds the selection state for every row, keyed by nickname and kept in tap order, so
     * contacts that share a nickname also share a selection.
     */
    private ArrayList<String> nickNames = new ArrayList<>();

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_contacts_list, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
            @NonNull final StatusUser item) {
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_name)), item.nickname);
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_contact)), item.description);
        ImageLoaderProxy.load(item.avatar_url, R.drawable.img_default_avatar,
                (ImageView) holder.getView(R.id.avatar_image));
        final CheckBox checkbox = (CheckBox) holder.getView(com.veldatia.core.R.id.checkbox);
        // Set on every bind because row views are reused; otherwise a row left checked for another
        // contact would show a stale state.
        checkbox.setChecked(nickNames.contains(item.nickname));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                checkbox.setChecked(checkbox.isChecked() ? false : true);
                // Removing first and then adding only when checked keeps at most one copy of each
                // nickname and moves a reselected name to the end.
                nickNames.remove(item.nickname);
                if (checkbox.isChecked()) {
                    nickNames.add(item.nickname);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public String getAtNickNames() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = nickNames.iterator();
        while (it.hasNext()) {
            String nickName = it.next();
            sb.append("@").append(nickName).append(" ");
        }
        return sb.toString();
    }
}
