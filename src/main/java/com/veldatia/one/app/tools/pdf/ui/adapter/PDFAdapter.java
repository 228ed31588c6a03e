/*
 * Binds each PDF file entry to an item_pdf row showing its name, formatted size and time, and
 * keeps a single selected row by adapter position. Tapping a row's select image stores that row's
 * position and redraws the whole list, so only the matching row shows the complete drawable.
 */
package com.veldatia.one.app.tools.pdf.ui.adapter;

import androidx.annotation.Nullable;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.pdf.bean.PDFFileInfo;
import com.veldatia.one.app.tools.pdf.util.PDFUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PDFAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    /**
     * Index of the selected row; it starts at 0, so the first row shows as selected before any
     * tap.
     */
    public int position = 0;

    public PDFAdapter(@Nullable List<PDFFileInfo> data) {
        super(R.layout.item_pdf, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PDFFileInfo item) {
        if (item == null) {
            return;
        }
       holder.setText(R.id.tv_file, item.getFileName());
       holder.setText(R.id.tv_size, PDFUtil.FormetFileSize(item.getFileSize()));
       holder.setText(R.id.tv_time, item.getTime());

        // The position is read when the click happens, not at bind time, because a recycled holder
        // may by then show a different row; redrawing every row is what turns the previously
        // selected row back to undone.
        holder.getView(R.id.img_select).setOnClickListener(v -> {
            position = holder.getAdapterPosition();
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // For example, after a tap on row 3, position is 3 and only row 3 gets the complete
        // drawable.
        if (holder.getAdapterPosition() == position) {
            holder.getView(R.id.img_select).setBackgroundResource(R.drawable.ic_add_clock_complete);
        } else {
            holder.getView(R.id.img_select).setBackgroundResource(R.drawable.ic_add_clock_undone);
        }
    }
}
