package com.veldatia.one.app.live.im;

/**
 * One line of a live room's chat: who sent it, its text, and its type (which picks the view that
 * shows it, see ChartLinker).
 */
public class TCChatEntity {

    private String senderName;
    private String context;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
