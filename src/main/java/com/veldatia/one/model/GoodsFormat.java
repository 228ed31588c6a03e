/*
 * One goods format category, such as code 1-68, with its arguments. In the sample, each argument
 * code extends the category code, as in 1-68-1.
 */
package com.veldatia.one.model;

import java.util.List;

public class GoodsFormat {

    /**
     * arguments : [{"goods_ids":[2,3],"code":"1-68-1","name":"猪"},{"goods_ids":[1,2],"code":"1-68-2","name":"羊"}]
     * code : 1-68
     * name : 肉类
     */

    public String code;
    public String name;
    public List<GoodsArgument> arguments;
}
