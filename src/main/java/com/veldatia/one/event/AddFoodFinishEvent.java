/*
 * Carries one boolean flag, false by default, and no other state.
 */
package com.veldatia.one.event;

public class AddFoodFinishEvent {
    public boolean isRecordEating;
}
