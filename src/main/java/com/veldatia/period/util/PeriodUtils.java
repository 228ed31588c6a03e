/*
 * Reads and writes period data in the default Realm: confirmed records, predicted (unconfirmed)
 * records, removal markers and the profile. Most record queries are sorted by start date. The flag
 * field marks records and profiles already uploaded; the sync code selects those still false and
 * later updates them through updatePeroidFlag and deleteRemovePeroid. Prediction works from the
 * latest confirmed record: rePredict clears all predicted records and calls predictPeriod to add
 * three new ones spaced by the cycle length from preferences.
 */
package com.veldatia.period.util;

import com.veldatia.period.MoonHelper;
import com.veldatia.period.R;
import com.veldatia.period.model.PeriodRecord;
import com.veldatia.period.model.RemovePeroid;
import com.veldatia.period.model.body.Profile;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PeriodUtils {

    /**
     * Every transaction here is begun and committed through separate calls to this method, which
     * works because Realm hands back the same thread-local instance for the default configuration
     * on one thread.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Returns records that overlap a window from getDay(first day of month, -6) to getDay(last day
     * of month, 20). A record qualifies when it ends on or after the window start and starts on or
     * before the window end.
     */
    public static RealmResults<PeriodRecord> getPeriodList(Date d) {
        Date leftDay = MoonDateFormatUtils.getDay(MoonDateFormatUtils.getFirstDayOfMonth(d), -6);
        Date rightDay = MoonDateFormatUtils.getDay(MoonDateFormatUtils.getLastDayOfMonth(d), 20);
        RealmResults<PeriodRecord> peroids =getRealm().where(PeriodRecord.class)
                .greaterThanOrEqualTo("end_on", leftDay)
                .lessThanOrEqualTo("start_on", rightDay)
                .findAllSorted("start_on", Sort.ASCENDING);
        return peroids;
    }

    public static RealmResults<PeriodRecord> getAllPeroid() {
        return  getRealm().where(PeriodRecord.class).findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getConfirmPeroid() {
        return  getRealm().where(PeriodRecord.class).equalTo("isConfirm", true).findAllSorted("start_on", Sort.ASCENDING);
    }

    /**
     * Records that sync uploads: confirmed and with flag false.
     */
    public static RealmResults<PeriodRecord> getUnUploadPeroid() {
        return  getRealm().where(PeriodRecord.class).equalTo("isConfirm", true).equalTo("flag",false).findAllSorted("start_on", Sort.ASCENDING);
    }

    public static RealmResults<PeriodRecord> getDecConfirmPeroid() {
        return  getRealm().where(PeriodRecord.class).equalTo("isConfirm", true).findAllSorted("start_on", Sort.DESCENDING);
    }

    /**
     * Refines an existing result set rather than querying the whole Realm.
     */
    public static RealmResults<PeriodRecord> getConfirmPeroidFromAll(RealmResults<PeriodRecord> peroids) {
        return peroids.where().equalTo("isConfirm", true).findAllSorted("start_on", Sort.ASCENDING);
    }


    public static RealmResults<PeriodRecord> getPredictPeroid() {
        return  getRealm().where(PeriodRecord.class).equalTo("isConfirm", false).findAllSorted("start_on", Sort.ASCENDING);
    }


    public static RealmResults<RemovePeroid> getAllRemovePeroid() {
        return  getRealm().where(RemovePeroid.class).findAll();
    }


    /**
     * Counts from the latest record, confirmed or predicted, that starts on or before d, because
     * the ascending sort puts it last; returns -1 when no record starts by then.
     */
    public static int getDayOfCycle(Date d) {

        RealmResults<PeriodRecord> peroids = getRealm().where(PeriodRecord.class).lessThanOrEqualTo("start_on", d).findAllSorted("start_on", Sort.ASCENDING);
        if (peroids.size()>0) {
            Date lastPeroidStartDay = peroids.get(peroids.size()-1).getStart_on();
            return MoonDateFormatUtils.differentDays(lastPeroidStartDay, d);
        }
        return -1;
    }

    /**
     * Creates three unconfirmed records with random UUID keys in one transaction, using cycle and
     * duration from preferences rather than from pr. With cycle 28 and duration 5, the first
     * starts 28 days after pr starts and ends 4 days later; each following one starts 28 days
     * after the previous start.
     */
    public static void predictPeriod(PeriodRecord pr) {

        int cycle = MoonPrefUtils.getCycle();
        int duration = MoonPrefUtils.getDuration();

        getRealm().beginTransaction();

        //一个周期完成，开始预测下个周期
        PeriodRecord predictPeriod1 = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
        predictPeriod1.setConfirm(false);
        predictPeriod1.setCycle(cycle);
        predictPeriod1.setDuration(duration);

        Date start1 = MoonDateFormatUtils.getDay(pr.getStart_on(), predictPeriod1.getCycle());
        predictPeriod1.setStart_on(start1);

        Date end1 = MoonDateFormatUtils.getDay(start1, predictPeriod1.getDuration() - 1);
        predictPeriod1.setEnd_on(end1);

        PeriodRecord predictPeriod2 = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
        predictPeriod2.setCycle(cycle);
        predictPeriod2.setConfirm(false);
        predictPeriod2.setDuration(duration);

        Date start2 = MoonDateFormatUtils.getDay(start1, predictPeriod1.getCycle());
        predictPeriod2.setStart_on(start2);

        Date end2 = MoonDateFormatUtils.getDay(start2, predictPeriod2.getDuration() - 1);
        predictPeriod2.setEnd_on(end2);

        PeriodRecord predictPeriod3 = getRealm().createObject(PeriodRecord.class, UUID.randomUUID().toString());
        predictPeriod3.setCycle(cycle);
        predictPeriod3.setConfirm(false);
        predictPeriod3.setDuration(duration);

        Date start3 = MoonDateFormatUtils.getDay(start2, predictPeriod2.getCycle());
        predictPeriod3.setStart_on(start3);

        Date end3 = MoonDateFormatUtils.getDay(start3, predictPeriod3.getDuration() - 1);
        predictPeriod3.setEnd_on(end3);

        getRealm().commitTransaction();
    }

    public static String getDistance(int count, boolean isLeft) {
        // Negative counts are clamped to 0 before formatting.
        return String.format(MoonHelper.getInstance().getBaseContext().getString(isLeft ? R.string.moon_period_distance_left : R.string.moon_period_distance_late), count < 0 ? 0 : count);
    }

    public static String getDistance(Date start, Date end, boolean isLeft) {
        int count = MoonDateFormatUtils.differentDays(start, end);
        return String.format(MoonHelper.getInstance().getBaseContext().getString(isLeft ? R.string.moon_period_distance_left : R.string.moon_period_distance_late), count < 0 ? 0 : count);
    }

    public static String getDistanceIn(int count) {
        return String.format(MoonHelper.getInstance().getBaseContext().getString(R.string.moon_period_distance_in), count);
    }

    public static String getDistanceIn(Date start, Date today) {
        int count = MoonDateFormatUtils.differentDays(start, today);
        // Adds one so the start day counts as day 1: a difference of 0 gives 1, and a negative
        // difference also gives 1.
        return String.format(MoonHelper.getInstance().getBaseContext().getString(R.string.moon_period_distance_in), count < 0 ? 1 : count + 1);
    }

    /**
     * Both queries run before any deletion; the confirmed set is unaffected because only
     * unconfirmed records are deleted.
     */
    public static void rePredict() {
        RealmResults<PeriodRecord> peroids = PeriodUtils.getConfirmPeroid();
        RealmResults<PeriodRecord> predictPeroids = PeriodUtils.getPredictPeroid();

        if (!MoonDataUtils.isEmpty(predictPeroids) && predictPeroids.isValid()) {
            getRealm().beginTransaction();
            predictPeroids.deleteAllFromRealm();
            getRealm().commitTransaction();
        }

        if (!MoonDataUtils.isEmpty(peroids) && peroids.isValid()) {
            // last() is the confirmed record with the latest start, given the ascending sort.
            PeriodRecord pr = peroids.last();

            getRealm().beginTransaction();
            PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(pr);
            // Stores the current preference cycle on the latest confirmed record before new
            // predictions are built from it.
            periodRecord.setCycle(MoonPrefUtils.getCycle());
            getRealm().commitTransaction();

            if (pr.isValid()) {
                predictPeriod(pr);
            }
        }
    }

    public static Profile getProfile() {

        return getRealm().where(Profile.class).findFirst();
    }

    public static Profile getUnUploadProfile() {

        return getRealm().where(Profile.class).equalTo("flag", false).findFirst();
    }

    /**
     * Wipes every object of every class in the default Realm in one transaction, skipped when the
     * instance reports closed.
     */
    public static void deleteAll() {

        Realm realm = getRealm();

        if(!realm.isClosed()){
            getRealm().beginTransaction();
            getRealm().deleteAll();
            getRealm().commitTransaction();
        }

    }

    /**
     * Removes records and removal markers but keeps the profile.
     */
    public static void deletePeriodAll() {

        getRealm().beginTransaction();
        getRealm().delete(PeriodRecord.class);
        getRealm().delete(RemovePeroid.class);
        getRealm().commitTransaction();
    }

    public static void updatePeroidFlag(List<Integer> ids, RealmResults<PeriodRecord> periodRecords) {

        if (!MoonDataUtils.isEmpty(periodRecords)) {
            // A fixed list keeps each index i paired with ids.get(i) even if the live results
            // change as flags are set.
            List<PeriodRecord> records = new ArrayList<PeriodRecord>(periodRecords);
            for (int i = 0; i < records.size(); i++) {
                PeriodRecord pr = records.get(i);
                try {
                    getRealm().beginTransaction();
                    PeriodRecord periodRecord = getRealm().copyToRealmOrUpdate(pr);
                    periodRecord.setServer_id(ids.get(i));
                    periodRecord.setFlag(true);
                    getRealm().commitTransaction();
                }catch (Exception e){
                    getRealm().cancelTransaction();
                }

            }

            MoonLogUtils.d("updatePeroidFlag");
        }

    }

    /**
     * Each marker is deleted in its own transaction.
     */
    public static void deleteRemovePeroid(RealmResults<RemovePeroid> removePeroids) {

        if (!MoonDataUtils.isEmpty(removePeroids)) {

            for (RemovePeroid rp : removePeroids) {
                getRealm().beginTransaction();
                rp = getRealm().copyToRealmOrUpdate(rp);
                rp.deleteFromRealm();
                getRealm().commitTransaction();
            }

            MoonLogUtils.d("deleteRemovePeroid");
        }

    }
}
