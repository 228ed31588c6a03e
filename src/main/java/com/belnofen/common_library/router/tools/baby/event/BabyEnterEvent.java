/*
 * Plain data holder with a single public boolean flag and no behavior.
 */
package com.belnofen.common_library.router.tools.baby.event;

public class BabyEnterEvent {
    public boolean enable_home_baby_guide;
}
