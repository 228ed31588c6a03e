/*
 * Event carrying the id of the baby the user switched to.
 */
package com.veldatia.one.event;

public class BabyChangeEvent {

    public int babyId;

    public BabyChangeEvent(int id) {
        this.babyId = id;
    }
}
