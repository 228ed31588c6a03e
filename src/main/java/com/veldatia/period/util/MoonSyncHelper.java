/*
 * Pushes local period data to the server in three independent requests: confirmed records not yet
 * uploaded, server ids of records deleted locally, and a profile with cycle and duration not yet
 * uploaded. Each request is sent only when there is something to send. On success the matching
 * local state is updated: records get server ids and the uploaded flag, removal markers are
 * deleted, and the profile is flagged. A static flag shared by all three callbacks lets at most
 * one success toast appear per call, and none when the caller passes false.
 */
package com.veldatia.period.util;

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

public class MoonSyncHelper {

    /**
     * Shared by every callback below and across calls; true means the success toast has already
     * been shown or is not wanted.
     */
    private static boolean isShowSuccess = false;

    public static void syncData(BaseActivity context, boolean isNeedShow) {

        // Passing false sets this to true at once, which suppresses the toast; passing true lets
        // the first request that succeeds show it.
        isShowSuccess = !isNeedShow;

        List<PeriodRecordConvert> mPeriodRecords = new ArrayList<>();
        SyncDataConvert syncData = new SyncDataConvert();

        // Confirmed records with flag false, sorted by start date; this order fixes the positions
        // that the returned ids are matched against.
        final RealmResults<PeriodRecord> periodRecords = PeriodUtils.getUnUploadPeroid();

        if (!MoonDataUtils.isEmpty(periodRecords)) {
            mPeriodRecords.addAll(convertPeroidRecord(periodRecords));
            syncData.records = mPeriodRecords;
        }


        // records is assigned only when pending records exist, so the upload is skipped otherwise.
        if (!MoonDataUtils.isEmpty(syncData.records)) {
            Subscription subscription = context.getApiWrapper().postSyncData(syncData).subscribe(new BooheeBaseSubscriber<List<Integer>>() {
                @Override
                public void onNext(List<Integer> ids) {
                    super.onNext(ids);

                    // Ids are paired with records by position, so flags are set only when the
                    // server returns exactly one id per record; otherwise the records keep flag
                    // false and the next sync picks them up again.
                    if (ids.size() == periodRecords.size()) {
                        PeriodUtils.updatePeroidFlag(ids, periodRecords);
                    }

                    if (!isShowSuccess) {
                        MoonToastUtils.showShort(R.string.moon_sync_success);
                        isShowSuccess = true;
                    }

                }

                // Claims every ApiException; on failure no local state changes, so the data stays
                // pending for a later sync.
                @Override
                public boolean handleBooheeExceptionBySelf(ApiException de) {
                    return true;
                }
            });

            // Ties the request to the activity's composite subscription.
            context.getCompositeSubscription().add(subscription);
        }

        SyncRemoveData syncRemoveData = new SyncRemoveData();

        // Removal markers; only their server ids are sent, and the markers are deleted locally
        // once the server accepts the list.
        final RealmResults<RemovePeroid> removePeroids = PeriodUtils.getAllRemovePeroid();
        if (!MoonDataUtils.isEmpty(removePeroids)) {

            List<Integer> records = new ArrayList<>();

            for (RemovePeroid rp : removePeroids) {
                records.add(rp.getServer_id());
            }

            syncRemoveData.records = records;
        }

        if (!MoonDataUtils.isEmpty(syncRemoveData.records)) {
            Subscription subscription = context.getApiWrapper().postSyncRemoveData(syncRemoveData).subscribe(new BooheeBaseSubscriber<Object>() {

                @Override
                public void onNext(Object o) {
                    super.onNext(o);

                    PeriodUtils.deleteRemovePeroid(removePeroids);

                    if (!isShowSuccess) {
                        MoonToastUtils.showShort(R.string.moon_sync_success);
                        isShowSuccess = true;
                    }
                }

                @Override
                public boolean handleBooheeExceptionBySelf(ApiException de) {
                    return true;
                }
            });

            context.getCompositeSubscription().add(subscription);
        }

        // First profile with flag false, or null when none is pending.
        final Profile profile = PeriodUtils.getUnUploadProfile();

        if (profile != null) {

            Subscription subscription = context.getApiWrapper().resetProfile(profile.cycle, profile.duration).subscribe(new BooheeBaseSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    super.onNext(aBoolean);

                    // copyToRealmOrUpdate writes the profile by its key and returns the managed
                    // copy; its flag is set in the same transaction so the profile is not sent
                    // again.
                    PeriodUtils.getRealm().beginTransaction();
                    Profile p = PeriodUtils.getRealm().copyToRealmOrUpdate(profile);
                    p.flag = true;
                    PeriodUtils.getRealm().commitTransaction();

                    if (!isShowSuccess) {
                        MoonToastUtils.showShort(R.string.moon_sync_success);
                        isShowSuccess = true;
                    }
                }

                @Override
                public boolean handleBooheeExceptionBySelf(ApiException de) {
                    return true;
                }
            });

            context.getCompositeSubscription().add(subscription);
        }

    }

    /**
     * Maps each record, in the given order, to the upload form, turning start and end dates into
     * strings; server id, cycle and duration pass through unchanged.
     */
    private static List<PeriodRecordConvert> convertPeroidRecord(RealmResults<PeriodRecord> peroidRecords) {

        List<PeriodRecordConvert> peroidConverts = new ArrayList<>();

        for (PeriodRecord pr : peroidRecords) {
            peroidConverts.add(new PeriodRecordConvert(pr.getServer_id(), MoonDateFormatUtils.date2string(pr.getStart_on()), MoonDateFormatUtils.date2string(pr.getEnd_on()), pr.getCycle(), pr.getDuration()));
        }

        return peroidConverts;
    }
}
