package com.veldatia.core.model;

/**
 * A sport course day as the rest screen reads it: whether it is finished.
 */
public class SportDetail {

    public boolean is_finish;
}
