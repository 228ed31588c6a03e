/*
 * Shows each CategoryModel as one inflated text row and, on tap, hands the chosen category back
 * through the fragment that owns the picker. The binder keeps only a reference to that fragment
 * and reads its mSelectListener at click time, so a listener set after the rows were bound still
 * receives the selection.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;
import com.belnofen.common_library.model.other.CategoryModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionTypeViewBinder extends ItemViewBinder<CategoryModel, SimpleRcvViewHolder> {

    /**
     * Host fragment that supplies both the dismiss call and the selection listener; if it is null,
     * taps are only tracked.
     */
    private ChooseQuestionTypeFragment mChooseQuestionTypeFragment;

    public QuestionTypeViewBinder(ChooseQuestionTypeFragment chooseQuestionTypeFragment) {

        mChooseQuestionTypeFragment = chooseQuestionTypeFragment;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_text_question_type, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull CategoryModel item) {
        TextView tvType = holder.getView(R.id.tv_type);
        TextUtil.safeSetText(tvType, item.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener is called after the picker has
                // been asked to close. With no fragment or no listener, the row neither closes nor
                // reports.
                if (mChooseQuestionTypeFragment != null && mChooseQuestionTypeFragment.mSelectListener != null) {
                    mChooseQuestionTypeFragment.dismiss();
                    mChooseQuestionTypeFragment.mSelectListener.onSelected(item);
                }
                // Reports the click to the Sensors analytics SDK on every path, whether or not a
                // selection was made.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
