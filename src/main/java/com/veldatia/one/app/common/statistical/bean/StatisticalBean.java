/*
 * Holds one public, mutable event type string and has no behaviour.
 */
package com.veldatia.one.app.common.statistical.bean;

public class StatisticalBean {

    public String eventType;

}
