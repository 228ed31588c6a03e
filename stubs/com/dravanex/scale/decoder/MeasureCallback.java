// Stand-in for the QN scale SDK's MeasureCallback: what a broadcast scale's decoder reports.
package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public interface MeasureCallback {
    void onMeasureStateChange(int state);

    void onGetRealTimeWeight(double weight, double leftWeight);

    void onGetData(ScaleMeasuredBean data);

    void onGetStoreData(List<ScaleMeasuredBean> datas);
}
