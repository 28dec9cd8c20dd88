/*
 * Robolectric test of the Ticketmaster screen using the stub PresenceSDK. The module JSON in
 * EXTRA_MODULE sets the SDK's consumer key, the bar title and the team name shown in the SDK's
 * views. The test then walks through log-in, a log-out confirmation dialog answered both ways, the
 * screen restarting itself with the same module, and Back leading to MainActivity.
 */
package com.jalmevia.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmevia.master.ui.ticketmaster.SFTicketMasterActivity;
import com.ticketmaster.presencesdk.PresenceSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SFTicketMasterActivityTest {
    /**
     * displayName becomes the title, consumerKeyAndroid the SDK key, and teamName the text of the
     * SDK's views.
     */
    static final String MODULE = "{\"displayName\":\"Harbor Hawks Tickets\",\"consumerKeyAndroid\":\"hawks-key\",\"teamName\":\"Harbor Hawks\"}";

    /**
     * Presses a button of the latest alert dialog and runs the main looper's queued work.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configuresTheSdkFromTheModuleLogsInAndOutAndBackOpensMain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFTicketMasterActivity.class).putExtra("EXTRA_MODULE", MODULE);
        SFTicketMasterActivity ticketmaster = Robolectric.buildActivity(SFTicketMasterActivity.class, intent).setup().get();
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(ticketmaster);
        // The stub keeps the key private with no getter, so it is read by reflection from the
        // single SDK instance.
        Field key = PresenceSDK.class.getDeclaredField("consumerKey");
        key.setAccessible(true);
        assertEquals("hawks-key", key.get(sdk));
        assertEquals("Harbor Hawks Tickets", ticketmaster.getSupportActionBar().getTitle());
        ViewGroup container = ticketmaster.findViewById(R.id.presenceSDKView);
        View logout = ticketmaster.findViewById(R.id.logout);
        assertEquals("Log in to Harbor Hawks", ((TextView) container.getChildAt(0)).getText());
        assertEquals(View.GONE, logout.getVisibility());

        // Tapping the stub's login button logs in and calls the screen's login listener, which
        // shows the logout view.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals("Harbor Hawks events", ((TextView) container.getChildAt(0)).getText());

        logout.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sdk.isLoggedIn());
        logout.performClick();
        // Confirming logs out, after which the screen finishes and starts itself again with the
        // same module.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(sdk.isLoggedIn());
        assertEquals("Log in to Harbor Hawks", ((TextView) container.getChildAt(0)).getText());
        assertTrue(ticketmaster.isFinishing());
        Intent restarted = shadowOf(ticketmaster).getNextStartedActivity();
        assertEquals(SFTicketMasterActivity.class.getName(), restarted.getComponent().getClassName());
        assertEquals(MODULE, restarted.getStringExtra("EXTRA_MODULE"));

        ticketmaster.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(ticketmaster).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startsWithoutAModule() {
        // Passes if setup throws nothing when there is no EXTRA_MODULE extra.
        Robolectric.buildActivity(SFTicketMasterActivity.class).setup();
    }
}
