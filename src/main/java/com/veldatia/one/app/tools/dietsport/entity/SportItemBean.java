/*
 * Display row for one sport: name, content text and calorie text, all strings given through the
 * constructor.
 */
package com.veldatia.one.app.tools.dietsport.entity;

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
