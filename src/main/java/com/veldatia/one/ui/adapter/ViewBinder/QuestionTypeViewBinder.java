/*
 * Lists question categories as text rows inside ChooseQuestionTypeFragment. Tapping a row closes
 * the fragment and hands the chosen CategoryModel to its mSelectListener. The fragment reference
 * is held for the binder's life. If it or its listener is null, a click is only tracked.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.model.CategoryModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class QuestionTypeViewBinder extends ItemViewBinder<CategoryModel, SimpleRcvViewHolder> {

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
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final CategoryModel item) {
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_type), item.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both the fragment and its listener must be present. dismiss is requested before
                // the listener is notified of the selected category.
                if (mChooseQuestionTypeFragment != null && mChooseQuestionTypeFragment.mSelectListener != null) {
                    mChooseQuestionTypeFragment.dismiss();
                    mChooseQuestionTypeFragment.mSelectListener.onSelected(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}
