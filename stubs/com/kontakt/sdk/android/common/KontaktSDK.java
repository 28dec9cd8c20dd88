// Stand-in for the Kontakt.io SDK, which no registry here serves: it keeps the API key and calls no server.
package com.kontakt.sdk.android.common;

public class KontaktSDK {
    private static String apiKey;

    public static void initialize(String apiKey) {
        KontaktSDK.apiKey = apiKey;
    }
}
