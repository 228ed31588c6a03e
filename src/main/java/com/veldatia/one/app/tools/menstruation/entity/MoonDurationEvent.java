/*
 * Same shape as MoonCycleEvent: a serializable holder of one string.
 */
package com.veldatia.one.app.tools.menstruation.entity;

import java.io.Serializable;

public class MoonDurationEvent implements Serializable
{
    public String data;
}
