package com.veldatia.one.utils;

import android.support.v4.app.Fragment;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.datalayer.RecordRepositoryV2;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.model.mine.WeightRecord;

import de.greenrobot.event.EventBus;

/**
 * WeightRecordHelperV2 for a fragment: records and photos go through the fragment's activity.
 */
public class WeightRecordHelper extends WeightRecordHelperV2 {

    public WeightRecordHelper(Fragment fragment) {
        super(fragment.getActivity());
    }

    /** Saves a body-fat record (weight with bodyfat) like a scale record, without a photo. */
    public void recordFat(WeightRecord record, String role_user_key, String role_token) {
        sendRequest("fat", record, null, role_user_key, role_token);
    }

    /**
     * Deletes the weight record of record_on, or with onlyPhoto just its photo; the weight screens
     * reload on the RefreshWeightEvent that follows.
     */
    public void deleteWeight(String record_on, boolean onlyPhoto, String role_user_key, String role_token) {
        (onlyPhoto ? RecordRepositoryV2.INSTANCE.deleteWeightPhoto(record_on)
                : RecordRepositoryV2.INSTANCE.deleteRecord(record_on, role_user_key, role_token))
                .subscribe(s -> EventBus.getDefault().post(new RefreshWeightEvent()), new HttpErrorConsumer());
    }
}
