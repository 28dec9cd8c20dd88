// Stand-in for the Presence SDK's ExperienceConfiguration (see PresenceSDK): the stand-in SDK uses none of its values.
package com.ticketmaster.presencesdk;

public class ExperienceConfiguration {
    public static class Builder {
        public Builder(String appSource, String appId, String appName, String subChannelId) {
        }

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setSsoSigningKey(String ssoSigningKey) {
            return this;
        }

        public ExperienceConfiguration build() {
            return new ExperienceConfiguration();
        }
    }
}
