/*
 * Pushes local period data to the server in three independent requests: records not yet uploaded,
 * server ids of records deleted locally, and a pending profile change. Each block builds its body
 * from Realm queries in PeriodUtils, sends only when there is something to send, and adds the
 * subscription to the activity's composite subscription. On each successful reply the local rows
 * are marked uploaded or deleted. A static flag lets only the first successful reply show a toast.
 * Failures change nothing locally, so the same rows are picked up again by the next call.
 */
package com.veldatia.period.util;

import com.veldatia.core.util.DataUtils;
import com.veldatia.period.BaseActivity;
import com.veldatia.period.R;
import com.veldatia.period.http.ApiException;
import com.veldatia.period.http.BooheeBaseSubscriber;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.model.body.PeriodRecordConvert;
import com.veldatia.period.model.body.Profile;
import com.veldatia.period.model.body.SyncDataConvert;
import com.veldatia.period.model.body.SyncRemoveData;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SyncHelper {

    /**
     * Static, so it is shared by all three replies of a call and by overlapping calls; false means
     * the next successful reply shows the toast.
     */
    private static boolean isShowSuccess = false;

    public static void syncData(final BaseActivity activity, boolean isNeedShow) {
        // With isNeedShow false the flag starts true and no toast appears; with it true, the first
        // reply to succeed shows one and sets the flag.
        SyncHelper.isShowSuccess = !isNeedShow;

        {
            List<PeriodRecordConvert> mPeriodRecords = new ArrayList<>();
            SyncDataConvert syncData = new SyncDataConvert();
            final RealmResults<PeriodRecord> periodRecords = PeriodUtils.getUnUploadPeroid();
            if (!DataUtils.isEmpty(periodRecords)) {
                mPeriodRecords.addAll(convertPeroidRecord(periodRecords));
                syncData.records = mPeriodRecords;
            }
            if (!DataUtils.isEmpty(syncData.records)) {
                Subscription subscription = activity.getApiWrapper().postSyncData(syncData).subscribe(new BooheeBaseSubscriber<List<Integer>>() {

                    @Override
                    public void onNext(List<Integer> ids) {
                        super.onNext(ids);
                        // Flags are updated only when the server returns one id per sent record;
                        // for 3 records and 2 ids nothing is marked and all 3 are sent again next
                        // time.
                        if (ids.size() == periodRecords.size()) {
                            PeriodUtils.updatePeroidFlag(ids, periodRecords);
                        }
                        if (!isShowSuccess) {
                            ToastUtils.showShort(R.string.moon_sync_success);
                            isShowSuccess = true;
                        }
                    }

                    // Returns true for every ApiException; since onNext does not run, the records
                    // stay pending.
                    @Override
                    public boolean handleBooheeExceptionBySelf(ApiException exception) {
                        return true;
                    }
                });
                // Adding it to the activity's composite subscription lets the activity unsubscribe
                // it together with its other requests.
                activity.getCompositeSubscription().add(subscription);
            }
        }
        {
            SyncRemoveData syncRemoveData = new SyncRemoveData();
            final RealmResults<RemovePeroid> removePeroids = PeriodUtils.getAllRemovePeroid();
            if (!DataUtils.isEmpty(removePeroids)) {
                // Only server ids are sent; the local RemovePeroid rows are kept until the server
                // accepts the list.
                List<Integer> records = new ArrayList<>();
                for (RemovePeroid rp : removePeroids) {
                    records.add(rp.getServer_id());
                }
                syncRemoveData.records = records;
            }
            if (!DataUtils.isEmpty(syncRemoveData.records)) {
                Subscription subscription = activity.getApiWrapper().postSyncRemoveData(syncRemoveData).subscribe(new BooheeBaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Deletes the same query results that were sent, only after the server has
                        // accepted them.
                        PeriodUtils.deleteRemovePeroid(removePeroids);
                        if (!isShowSuccess) {
                            ToastUtils.showShort(R.string.moon_sync_success);
                            isShowSuccess = true;
                        }
                    }

                    @Override
                    public boolean handleBooheeExceptionBySelf(ApiException exception) {
                        return true;
                    }
                });
                activity.getCompositeSubscription().add(subscription);
            }
        }
        {
            // A null profile means there is no pending profile change, and this request is
            // skipped.
            final Profile profile = PeriodUtils.getUnUploadProfile();
            if (profile != null) {
                Subscription subscription = activity.getApiWrapper().resetProfile(profile.cycle, profile.duration).subscribe(new BooheeBaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        PeriodUtils.getRealm().beginTransaction();
                        // copyToRealmOrUpdate returns the stored copy, so the flag is set on the
                        // Realm object inside the transaction rather than on the detached profile.
                        Profile p = PeriodUtils.getRealm().copyToRealmOrUpdate(profile);
                        p.flag = true;
                        PeriodUtils.getRealm().commitTransaction();
                        if (!isShowSuccess) {
                            ToastUtils.showShort(R.string.moon_sync_success);
                            isShowSuccess = true;
                        }
                    }

                    @Override
                    public boolean handleBooheeExceptionBySelf(ApiException exception) {
                        return true;
                    }
                });
                activity.getCompositeSubscription().add(subscription);
            }
        }
    }

    /**
     * Maps each Realm record to a request body in query order, keeping server id, cycle and
     * duration and formatting start and end dates as strings through MoonDateFormatUtils.
     */
    private static List<PeriodRecordConvert> convertPeroidRecord(RealmResults<PeriodRecord> peroidRecords) {
        List<PeriodRecordConvert> peroidConverts = new ArrayList<>();
        for (PeriodRecord pr : peroidRecords) {
            peroidConverts.add(new PeriodRecordConvert(pr.getServer_id(),
                    MoonDateFormatUtils.date2string(pr.getStart_on()),
                    MoonDateFormatUtils.date2string(pr.getEnd_on()),
                    pr.getCycle(), pr.getDuration()));
        }
        return peroidConverts;
    }
}
