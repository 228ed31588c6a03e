/*
 * Request body that sends the carrier code and tracking number for returned goods.
 */
package com.veldatia.one.app.account.order.request.body;

public class UpdateReturnGoodsBody {
    /**
     * shipment_no : 物流单号
     * shipment_crop : 物流公司代号
     */

    public String shipment_no;
    public String shipment_crop;
}
