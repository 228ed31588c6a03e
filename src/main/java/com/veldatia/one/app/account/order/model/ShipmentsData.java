/*
 * List of shipments; starts empty rather than null.
 */
package com.veldatia.one.app.account.order.model;

import java.util.ArrayList;
import java.util.List;

public class ShipmentsData {

    public List<ShipmentsItem> data=new ArrayList<>();
}
