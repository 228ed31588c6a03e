package com.veldatia.one.model;

public class CourseStatistic {
    public String no;
    public String start_date;

    public String getStart_date() {
        return start_date;
    }
    public String end_date;

    public String getEnd_date() {
        return end_date;
    }
    public String finished;

    public String getFinished() {
        return finished;
    }
    public int total;

    public int getTotal() {
        return total;
    }
    public String duration;

    public String getDuration() {
        return duration;
    }

    public String getNo() {
        return no;
    }

    public static class RecordsBean {
    }
}
