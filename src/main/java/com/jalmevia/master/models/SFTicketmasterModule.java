package com.jalmevia.master.models;

/**
 * A Ticketmaster module from the backend: what the Presence SDK is configured with.
 */
public class SFTicketmasterModule {
    private String displayName;
    private String consumerKeyAndroid;
    private String teamName;

    public String getDisplayName() {
        return displayName;
    }

    public String getConsumerKeyAndroid() {
        return consumerKeyAndroid;
    }

    public String getTeamName() {
        return teamName;
    }
}
