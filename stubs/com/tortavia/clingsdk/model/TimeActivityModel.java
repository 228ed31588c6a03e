// Stand-in for the Cling band SDK's TimeActivityModel: an activity "bubble" (type 0 is sleep; start and end in seconds), ordered by start.
package com.tortavia.clingsdk.model;

public class TimeActivityModel implements Comparable<TimeActivityModel> {

    public int miSporttype;
    public long mlStartTime;
    public long mlEndTime;

    public TimeActivityModel(int sportType, long startTime, long endTime) {
        miSporttype = sportType;
        mlStartTime = startTime;
        mlEndTime = endTime;
    }

    @Override
    public int compareTo(TimeActivityModel other) {
        return Long.compare(mlStartTime, other.mlStartTime);
    }

    @Override
    public String toString() {
        return "Activity{type=" + miSporttype + ", " + mlStartTime + "-" + mlEndTime + "}";
    }
}
