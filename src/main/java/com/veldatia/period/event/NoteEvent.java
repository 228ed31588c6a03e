/*
 * Mutable event object that holds a list position, a date and a CalCard. Each setter returns the
 * same instance, so calls can be chained, as in new NoteEvent().setPosition(2).setDate(d). No
 * value is checked, and any getter whose setter was never called returns 0 or null.
 */
package com.veldatia.period.event;

import com.veldatia.period.model.CalCard;

import java.util.Date;

public class NoteEvent {
    private int mPosition;
    private Date date;
    private CalCard mCardModel;

    public int getPosition() {
        return mPosition;
    }

    public NoteEvent setPosition(int position) {
        mPosition = position;
        return this;
    }

    public Date getDate() {
        return date;
    }

    public NoteEvent setDate(Date date) {
        this.date = date;
        return this;
    }

    public CalCard getCardModel() {
        return mCardModel;
    }

    public NoteEvent setCardModel(CalCard cardModel) {
        mCardModel = cardModel;
        return this;
    }
}
