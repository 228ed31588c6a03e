/*
 * Holds one sport entry's name, content text and calorie value as public strings, each set once by
 * the constructor.
 */
package com.veldatia.one.app.tools.dietsport.adapter;

public class SportItemBean {
    public String sportName;
    public String sportContent;
    public String sportCalory;

    public SportItemBean(String name, String content, String calory) {
        sportName = name;
        sportContent = content;
        sportCalory = calory;
    }
}
