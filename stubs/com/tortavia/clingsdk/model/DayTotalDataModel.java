// Stand-in for the Cling band SDK's DayTotalDataModel: a day's totals (day start in seconds, steps, distance m, sport calories), ordered by day.
package com.tortavia.clingsdk.model;

public class DayTotalDataModel implements Comparable<DayTotalDataModel> {

    public long mDayBeginTime;
    public int mStepTotal;
    public int mDistanceTotal;
    public int mCaloriesSport;

    public DayTotalDataModel(long dayBeginTime, int stepTotal, int distanceTotal, int caloriesSport) {
        mDayBeginTime = dayBeginTime;
        mStepTotal = stepTotal;
        mDistanceTotal = distanceTotal;
        mCaloriesSport = caloriesSport;
    }

    @Override
    public int compareTo(DayTotalDataModel other) {
        return Long.compare(mDayBeginTime, other.mDayBeginTime);
    }

    @Override
    public String toString() {
        return "DayTotal{" + mDayBeginTime + ", steps=" + mStepTotal + "}";
    }
}
