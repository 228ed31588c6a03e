package com.veldatia.period.model;

import java.util.Date;

/**
 * A date offered in the date list, and whether it is the one chosen.
 */
public class SelectDateBean {

    private Date date;
    private boolean selected;

    public SelectDateBean(Date date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
