/*
 * Holds two messages, one for when no-reason refund is supported and one for when it is not.
 */
package com.veldatia.one.model;

public class NoReasonRefundTipsBean {

    public String no_support;
    public String support;

}
