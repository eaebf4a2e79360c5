/*
 * Carries either a string or a boolean payload together with a tag. A reader passes its own tag
 * and gets the payload only when it equals the stored tag, otherwise null or false. Each
 * constructor sets one payload and leaves the other at its default.
 */
package com.almera.android.proxy.data;

public class MessageEvent {
    private Object tag;
    private String stringMessage;
    private boolean booleanMessage;

    public MessageEvent(String message, Object tag) {
        this.stringMessage = message;
        this.tag = tag;
    }

    /**
     * Calls equals on the argument, so a null argument throws NullPointerException, while a null
     * stored tag simply gives false.
     */
    public boolean getBooleanMessage(Object tag) {
        if (tag.equals(this.tag)) {
            return booleanMessage;
        } else {
            return false;
        }
    }

    public String getStringMessage(Object tag) {
        if (tag.equals(this.tag)) {
            return stringMessage;
        } else {
            return null;
        }
    }

    public MessageEvent(boolean message, Object tag) {
        this.booleanMessage = message;
        this.tag = tag;
    }
}
