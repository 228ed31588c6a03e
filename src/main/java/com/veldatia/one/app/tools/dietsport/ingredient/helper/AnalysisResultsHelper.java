/*
 * Turns one analysis result, given as a success flag plus a JSON string, into calls on a listener
 * supplied by the owning screen. setData parses the JSON into UploadHistoryList.DataBean and picks
 * either the no-added-ingredients callback or the ingredients callback from the sugar, additives
 * and trans-fat lists. It then records the three counts and may ask for the share tip. It also
 * starts a throttled camera config fetch, whose response goes back through the same listener.
 * hasIngredients keeps the outcome of the last parsed result for later queries.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.veldatia.core.http.util.HttpSingleObserver;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.app.common.sensors.SensorsIngredientsAnalyzeResult;
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp;
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList;
import com.veldatia.one.datalayer.CourseRepository;
import com.belnofen.common_library.base.helper.BaseHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.NetworkIntervalBetweenKt;
import com.belnofen.common_library.utils.ListUtil;

public class AnalysisResultsHelper extends BaseHelper {

    private IAnalysisResultListener mIAnalysisResultListener;
    /**
     * Starts true and changes only when setData parses a result; a true flag or empty input leaves
     * the last value in place.
     */
    private boolean hasIngredients = true;

    public AnalysisResultsHelper(Activity mActivity, IAnalysisResultListener listener) {
        super(mActivity);
        mIAnalysisResultListener = listener;
    }

    public interface IAnalysisResultListener {
        void emptyView();

        void noAddedIngredients(String url);

        void addIngredients(UploadHistoryList.DataBean dataBean);

        void firstShowShareTip();

        void getCameraAdvResp(CameraAdvResp resp);
    }

    public boolean hasIngredients() {
        return hasIngredients;
    }

    public void setData(boolean succeed, String data) {
        if (mIAnalysisResultListener == null) {
            return;
        }
        if (succeed) {
            mIAnalysisResultListener.emptyView();
            return;
        }
        // A null or empty string, or JSON that FastJsonUtils cannot map, ends in emptyView with no
        // tracking, config fetch or share tip.
        if (TextUtils.isEmpty(data)) {
            mIAnalysisResultListener.emptyView();
            return;
        }
        UploadHistoryList.DataBean dataBean = FastJsonUtils.fromJson(data, UploadHistoryList.DataBean.class);
        if (dataBean == null) {
            mIAnalysisResultListener.emptyView();
            return;
        }
        // The result counts as having no added ingredients only when all three content lists are
        // empty; one non-empty list is enough for addIngredients.
        if (ListUtil.isEmpty(dataBean.getSugar().getContent())
                && ListUtil.isEmpty(dataBean.getAdditives().getContent())
                && ListUtil.isEmpty(dataBean.getTfas().getContent())) {
            hasIngredients = false;
            mIAnalysisResultListener.noAddedIngredients(dataBean.getThumb());
        } else {
            if (mIAnalysisResultListener != null) {
                hasIngredients = true;
                mIAnalysisResultListener.addIngredients(dataBean);
            }

        }

        // Reached from both branches, so the config fetch and result tracking follow every parsed
        // result.
        getLotteryInfo();
        SensorsIngredientsAnalyzeResult.saveCheckResult
                (dataBean.getSugar().getCount(),
                        dataBean.getTfas().getCount(),
                        dataBean.getAdditives().getCount()
                );
        if (UserRepository.getCommonUser().isFirstShowShareTip()) {
            if (mIAnalysisResultListener != null) {
                mIAnalysisResultListener.firstShowShareTip();
            }
        }
    }

    private void getLotteryInfo() {
        // The request goes out only when isRequest allows this path within a 3000 ms interval, so
        // setData calls close together do not each fetch; only a successful response reaches the
        // listener.
        if (NetworkIntervalBetweenKt.isRequest("/api/v1/ai_camera_configs", 3 * DateUtils.SECOND_IN_MILLIS)) {
            CourseRepository.INSTANCE.getAiCameraConfigs("result", "camera_burden")
                    .subscribe(new HttpSingleObserver<CameraAdvResp>() {
                        @Override
                        public void onSuccess(CameraAdvResp result) {
                            super.onSuccess(result);
                            if (mIAnalysisResultListener != null) {
                                mIAnalysisResultListener.getCameraAdvResp(result);
                            }
                        }
                    });
        }
    }

}
