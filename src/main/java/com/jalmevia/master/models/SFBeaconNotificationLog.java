/*
 * Mutable record of one beacon UUID's last post: the constructor sets all four fields, and each
 * field has a plain getter and setter with no checks.
 */
package com.jalmevia.master.models;

/**
 * What was last posted for a beacon UUID: the message, when (epoch seconds) and how often.
 */
public class SFBeaconNotificationLog {
    private String beaconUUID;
    private String beaconMessage;
    /**
     * Epoch seconds of the most recent post; nothing here checks its range.
     */
    private long lastPostDate;
    /**
     * Times posted so far; a caller updating a log must set it, because nothing here increments
     * it.
     */
    private int postCount;

    /**
     * Takes the values as given, null strings included.
     */
    public SFBeaconNotificationLog(String beaconUUID, String beaconMessage, long lastPostDate, int postCount) {
        this.beaconUUID = beaconUUID;
        this.beaconMessage = beaconMessage;
        this.lastPostDate = lastPostDate;
        this.postCount = postCount;
    }

    public String getBeaconUUID() {
        return beaconUUID;
    }

    public void setBeaconUUID(String beaconUUID) {
        this.beaconUUID = beaconUUID;
    }

    public String getBeaconMessage() {
        return beaconMessage;
    }

    public void setBeaconMessage(String beaconMessage) {
        this.beaconMessage = beaconMessage;
    }

    public long getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(long lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
