/*
 * Course categories, each an id and a name; the sample gives ids as quoted strings such as "1",
 * which Gson reads into the long field.
 */
package com.veldatia.one.app.discover.entity;

import java.util.List;

public class KowledgeCourseResp {

    /**
     * categories : [{"id":"1","name":"减肥塑形"},{"id":"9","name":"高效"},{"id":"7","name":"清爽"}]
     */

    public List<KowledgeCourseChildResp> categories;

    public static class KowledgeCourseChildResp {
        /**
         * id : 1
         * name : 减肥塑形
         */

        public long id;
        public String name;

    }
}
