package com.jalmevia.master.models;

/**
 * A beacon from the backend: its UUID, its message and the rules for showing it. Times are epoch
 * seconds and counts are whole numbers, all kept as strings as the backend sends them.
 */
public class SFBeacon {
    private String bId;
    private String buuid;
    private String bmessage;
    private String messageStart;
    private String messageEnd;
    private String messageShowTotalTimes;
    private String messageRepeatDelay;

    public String getBId() {
        return bId;
    }

    public String getBuuid() {
        return buuid;
    }

    public String getBmessage() {
        return bmessage;
    }

    public String getMessageStart() {
        return messageStart;
    }

    public String getMessageEnd() {
        return messageEnd;
    }

    public void setMessageEnd(String messageEnd) {
        this.messageEnd = messageEnd;
    }

    public String getMessageShowTotalTimes() {
        return messageShowTotalTimes;
    }

    public void setMessageShowTotalTimes(String messageShowTotalTimes) {
        this.messageShowTotalTimes = messageShowTotalTimes;
    }

    public String getMessageRepeatDelay() {
        return messageRepeatDelay;
    }
}
