// Stand-in for Fabric, which no registry here serves: it takes the kits and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
