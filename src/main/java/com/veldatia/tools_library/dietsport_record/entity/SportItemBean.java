/*
 * Plain holder for one sport entry. The constructor sets its three strings, which stay public and
 * mutable afterwards.
 */
package com.veldatia.tools_library.dietsport_record.entity;

public class SportItemBean {

    public String sportName;
    public String sportContent;
    public String sportCalory;

    public SportItemBean(String sportName, String sportContent, String sportCalory) {
        this.sportName = sportName;
        this.sportContent = sportContent;
        this.sportCalory = sportCalory;
    }
}
