/*
 * Serializable marker event for refund details that carries no data.
 */
package com.veldatia.one.app.account.order.event;

import java.io.Serializable;

public class RefundDetailsEvent implements Serializable {
}
