/*
 * Holds a list of categories; each keeps only an id and a name.
 */
package com.veldatia.one.app.community.ui.model;

import java.util.List;

/**
 * usage : 品类专区课程返回结果
 *
 */

public class KowledgeCourseResp {

    public List<KowledgeCourseChildResp> categories;

    /**
     * Any other keys in a category's JSON, such as channel, have no field here and are not kept.
     */
    public static class KowledgeCourseChildResp {
        /**
         * id : 96
         * name : 增肌
         * channel : app
         */
        public long id;
        public String name;
    }
}
