/*
 * Event object that carries one content string, which is set when it is built.
 */
package com.veldatia.period.event;

public class MoonAdvertClickEvent {

    public String content;


    public MoonAdvertClickEvent(String content) {
        this.content = content;
    }
}
