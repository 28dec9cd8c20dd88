// Stand-in for the Kontakt.io SDK, which no registry here serves: it takes the API key and calls no server.
package com.kontakt.sdk.android.common;

public class KontaktSDK {
    public static void initialize(String apiKey) {
    }
}
