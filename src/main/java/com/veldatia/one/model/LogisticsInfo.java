package com.veldatia.one.model;

import java.util.List;

/**
 * 物流信息
 */

public class LogisticsInfo {


    /**
     * ship_state : 在途中
     * corp : 华企快运
     */

    public String ship_state;
    public String corp;
    /**
     * no is kept as text, so leading zeros survive.
     */
    public String no;
    public List<Trance> traces;


}
