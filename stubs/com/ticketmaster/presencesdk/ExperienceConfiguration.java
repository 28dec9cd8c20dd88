// Stand-in for the Presence SDK's ExperienceConfiguration (see PresenceSDK): it only holds its values.
package com.ticketmaster.presencesdk;

public class ExperienceConfiguration {
    private final Builder builder;

    private ExperienceConfiguration(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final String[] ids;
        private String apiKey;
        private String ssoSigningKey;

        public Builder(String appSource, String appId, String appName, String subChannelId) {
            ids = new String[] {appSource, appId, appName, subChannelId};
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setSsoSigningKey(String ssoSigningKey) {
            this.ssoSigningKey = ssoSigningKey;
            return this;
        }

        public ExperienceConfiguration build() {
            return new ExperienceConfiguration(this);
        }
    }
}
