/*
 * Starts process-wide services and watches beacon regions to show messages tied to those beacons.
 * onCreate sets up logging and libraries, the session and data managers (reachable through static
 * getters), a notification channel, and region monitoring built from the session's beacon list.
 * onBeaconListUpdated rebuilds that monitoring when the list changes. On region entry,
 * postNotificationIfNeeded checks the beacon's time window, show count and repeat delay against a
 * per-beacon log kept as JSON in SharedPreferences. If these allow it, the code broadcasts the
 * beacon locally while the app is in the foreground, or otherwise posts a system notification and
 * reports the message to the server.
 */
package com.jalmevia.master;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.google.gson.Gson;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFBeaconNotificationLog;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.transport.SFDataManager;
import com.jalmevia.master.transport.SFSessionListener;
import com.jalmevia.master.transport.SFSessionManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.ResponseBody;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFApplication extends Application implements BootstrapNotifier, SFSessionListener, DefaultLifecycleObserver {
    /**
     * Fixed id for the single beacon notification; pass it to clearNotification to cancel it.
     */
    public static final int    NOTIF_ID_NEARBY_BEACON = 827618;
    private static final String TAG                    = "SFApplication";

    /**
     * Static so other classes reach them through getSessionManager and getDataManager; null until
     * onCreate has run.
     */
    private static SFSessionManager mSessionManager;
    private static SFDataManager    mDataManager;
    /**
     * Non-null only while monitoring runs; stopScanningForBeacons disables it and sets it back to
     * null.
     */
    private        RegionBootstrap  mRegionBootstrap;
    private        boolean          mHaveDetectedBeaconsSinceBoot = false;
    /**
     * Keys are upper-cased beacon UUIDs, so the lookup in didEnterRegion matches whatever case the
     * server used.
     */
    private HashMap<String, SFBeacon> beaconsMap = new HashMap<>();
    /**
     * Static and driven by process lifecycle callbacks, so it tells whether any activity of the
     * app is resumed.
     */
    private static       boolean          isInForeground                = false;

    private BackgroundPowerSaver mBackgroundPowerSaver;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers for process-level onResume and onPause, which set isInForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AppEventsLogger.activateApp(this);

        // Returning true sends logs of every priority to Logcat.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        });

        Fabric.with(this, new Crashlytics());

        // Init joda
        JodaTimeAndroid.init(this);

        // Init big image viewer
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));

        // Init kontakt
        KontaktSDK.initialize(getResources().getString(R.string.kontakt_io_api_key));

        // Allocate session manager
        mSessionManager = new SFSessionManager(getApplicationContext());
        // Must run before startScanningForBeacons below, which reads the beacon list through
        // getSessionManager and would fail on a null manager.
        mSessionManager.registerListener(this);

        // Allocate data manager
        mDataManager = new SFDataManager(getApplicationContext());

        // The beacon message channel must exist before a notification names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    "com.jalmevia.lumberjackloyalty.BEACON", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // startScanningForBeacons fills beaconsMap from the stored beacons, so a region entry
        // after a restart finds its beacon.
        startScanningForBeacons();

        // BackgroundPowerSaver lowers the beacon scan rate while no activity of the app is
        // visible.
        mBackgroundPowerSaver = new BackgroundPowerSaver(this);
    }

    public static SFSessionManager getSessionManager() {
        return mSessionManager;
    }
    public static SFDataManager getDataManager() {
        return mDataManager;
    }

    public void stopScanningForBeacons() {
        Log.d(TAG, "Stopping beacon listener");
        // Does nothing when monitoring is already off; otherwise disabling the bootstrap stops
        // further region callbacks.
        if (mRegionBootstrap != null) {
            mRegionBootstrap.disable();
            mRegionBootstrap = null;
        }
    }

    public void startScanningForBeacons() {
        Log.d(TAG, "Starting beacon listener");
        BeaconManager beaconManager =  BeaconManager.getInstanceForApplication(this);
        // Parsers and regions are cleared first so a repeated call, as from onBeaconListUpdated,
        // does not stack duplicate parsers or regions.
        beaconManager.getBeaconParsers().clear();
        beaconManager.getMonitoredRegions().clear();
        beaconManager.getRangedRegions().clear();
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
        BeaconManager.setDebug(true);

        Log.d(TAG, "setting up background monitoring for beacons and power saving");

        // wake up the app when a beacon is seen
        List<SFBeacon> beacons = SFApplication.getSessionManager().getBeacons();
        // Only a null list stops monitoring; an empty list still builds a RegionBootstrap with no
        // regions.
        if (beacons != null) {
            List<Region> regions = new ArrayList<>();
            for (SFBeacon beacon : beacons) {
                String beaconUUID = beacon.getBuuid().toUpperCase();
                // The region id is the UUID, and null second and third identifiers match any
                // value. Beacons sharing a UUID collapse into one map entry, where the last in the
                // list wins.
                regions.add(new Region(beaconUUID, Identifier.parse(beaconUUID),null, null));
                beaconsMap.put(beaconUUID, beacon);
            }
            // RegionBootstrap starts monitoring and calls didEnterRegion, didExitRegion and
            // didDetermineStateForRegion on this object.
            mRegionBootstrap = new RegionBootstrap(this, regions);
        }
        else {
            stopScanningForBeacons();
        }
    }

    @Override
    public void didEnterRegion(Region region) {
        Log.d(TAG, "did enter region.");
        // Upper-cased to match the map keys; an entry for a UUID no longer in the map is ignored.
        String beaconUUID = region.getId1().toString().toUpperCase();
        SFBeacon beacon = beaconsMap.get(beaconUUID);
        if (beacon != null) {
            postNotificationIfNeeded(beacon);
        }
    }

    @Override
    public void didExitRegion(Region region) {
        Log.d(TAG, "I no longer see a beacon.");
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        // Any state other than INSIDE is logged with its number.
        Log.d(TAG, "Current region state is: " + (state == MonitorNotifier.INSIDE ? "INSIDE" : "OUTSIDE (" + state + ")"));
    }

    // region Session Manager
    @Override
    public void onUserLogIn() {

    }

    @Override
    public void onUserLogOut() {

    }

    @Override
    public void onUserSessionUpdated() {

    }

    @Override
    public void onNotificationBadgeUpdated(int notificationBadgeCount) {
    }

    @Override
    public void onBeaconListUpdated() {
        // The old regions are stopped before the map and regions are rebuilt from the new list.
        stopScanningForBeacons();

        if (beaconsMap == null) {
            beaconsMap = new HashMap<>();
        }
        beaconsMap.clear();
        // No beacon list, as after a log-out, leaves the map empty and startScanningForBeacons
        // stops monitoring.
        List<SFBeacon> beacons = getSessionManager().getBeacons();
        for (SFBeacon beacon: beacons == null ? new ArrayList<SFBeacon>() : beacons) {
            beaconsMap.put(beacon.getBuuid().toUpperCase(), beacon);
        }

        startScanningForBeacons();
    }

    /**
     * Times are epoch seconds, and a beacon posts only if all three checks below pass. For
     * example, with start 1000, end 2000 and a log at count 1 of 3 last posted at 1400 with delay
     * 60, an entry at 1500 posts and the stored count becomes 2.
     */
    private void postNotificationIfNeeded(SFBeacon beacon) {
        Log.i("Sample", "SFBeacon ranged: " + beacon.getBId());

        long currentTime =  System.currentTimeMillis() / 1000L;
        // Missing or empty strings become 0; a non-numeric string throws NumberFormatException
        // here.
        long messageStart = beacon.getMessageStart() != null && beacon.getMessageStart().length() > 0
                ? Long.parseLong(beacon.getMessageStart()) : 0L;
        long messageEnd = beacon.getMessageEnd() != null && beacon.getMessageEnd().length() > 0
                ? Long.parseLong(beacon.getMessageEnd()) : 0L;


        // Check if current time is bigger than start.
        // If both of the start and end are set check if between the two.
        boolean beaconMessageWindowPost = true;
        if (beacon.getMessageStart() != null && beacon.getMessageStart().length() > 0 &&
                beacon.getMessageEnd() != null && beacon.getMessageEnd().length() > 0) {
            // Both bounds are exclusive, so an entry at exactly the start or end second does not
            // post.
            beaconMessageWindowPost = (currentTime > messageStart && currentTime < messageEnd);
        }
        else {
            if (beacon.getMessageStart() != null && beacon.getMessageStart().length() > 0) {
                beaconMessageWindowPost = currentTime > messageStart;
            }
            else if (beacon.getMessageEnd() != null && beacon.getMessageEnd().length() > 0) {
                beaconMessageWindowPost = currentTime < messageEnd;
            }
            else {
                // A beacon with neither bound set never posts.
                beaconMessageWindowPost = false;
            }

        }

        // Check for message repeat delay and current post count
        SFBeaconNotificationLog log = getStoredBeacon(getApplicationContext(), beacon.getBuuid());
        boolean beaconMessageUnchanged = true;
        if (log != null && log.getBeaconMessage() != null) {
            // The comparison ignores case. A changed message skips both limits below, so new text
            // can post even after the old text used up its count.
            beaconMessageUnchanged = log.getBeaconMessage().equalsIgnoreCase(beacon.getBmessage());
        }

        boolean beaconMessageAllowedFrequencyPost = true;
        boolean beaconMessageAllowedDelayPost = true;
        // With no stored log, as on a beacon's first entry, neither limit applies.
        if (log != null && beaconMessageUnchanged) {
            if (beacon.getMessageShowTotalTimes() != null && beacon.getMessageShowTotalTimes().length() > 0) {
                int showTotalTimes = Integer.parseInt(beacon.getMessageShowTotalTimes());
                // With a show total of 3, a post count of 3 blocks the post.
                beaconMessageAllowedFrequencyPost = log.getPostCount() < showTotalTimes;
            }

            if (beacon.getMessageRepeatDelay() != null && beacon.getMessageRepeatDelay().length() > 0) {
                long repeatDelay = Long.parseLong(beacon.getMessageRepeatDelay());
                // The gap must exceed the delay: with last post 1000 and delay 60, an entry at
                // 1060 is blocked and one at 1061 passes.
                beaconMessageAllowedDelayPost = currentTime - log.getLastPostDate() > repeatDelay;
            }
        }

        if (beaconMessageWindowPost && beaconMessageAllowedFrequencyPost && beaconMessageAllowedDelayPost) {
            if (log == null) {
                log = new SFBeaconNotificationLog(beacon.getBuuid(), beacon.getBmessage(), currentTime, 1);
            }
            else {
                int postCount = log.getPostCount();
                postCount++;
                // The log is overwritten in place, so the next comparison uses the latest posted
                // text. The count keeps rising even when the message changed.
                log.setBeaconUUID(beacon.getBuuid());
                log.setBeaconMessage(beacon.getBmessage());
                log.setLastPostDate(currentTime);
                log.setPostCount(postCount);
            }
            // Stored before either branch runs, so foreground broadcasts also count toward the
            // limits.
            storeBeaconLog(getApplicationContext(), log);

            // In the foreground there is no system notification, no show-count change and no
            // server report.
            if (isInForeground) {
                broadcastShowBeaconMessage(beacon);
            }
            else {
                // The buuid extra tells MainActivity which beacon opened it. Request code 0 with
                // FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras the latest beacon
                // replaces.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.putExtra("buuid", beacon.getBuuid());
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Bitmap largeIcon = BitmapFactory.decodeResource( getResources(), R.mipmap.ic_launcher);

                // The channel id must match the channel created in onCreate.
                Notification notification = new NotificationCompat.Builder(getApplicationContext(), "com.jalmevia.lumberjackloyalty.BEACON")

                        // Set Title
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                                //set PendingIntent into Notification
                        .setContentIntent(pi)

                                // Set Ticker Message
                        .setContentText(beacon.getBmessage())
                        .setLargeIcon(largeIcon)

                                // Set Icon
                        .setSmallIcon(R.drawable.android_transparent_notification)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                        .setChannelId("com.jalmevia.lumberjackloyalty.BEACON")

                                // Create Notification
                        .build();
                // One known id, so clearNotification can clear it; a newer message replaces it.
                notificationManager.notify(NOTIF_ID_NEARBY_BEACON, notification);

                // An empty or missing show count counts as 0.
                int count = beacon.getMessageShowTotalTimes() != null && beacon.getMessageShowTotalTimes().length() > 0
                        ? Integer.parseInt(beacon.getMessageShowTotalTimes()) : 0;
                // For example, a show total of "2" becomes "3". This changes only the beacon
                // object held in beaconsMap, not the stored log.
                count++;
                beacon.setMessageShowTotalTimes(Integer.toString(count));
                // With the end set to now, later entries for this same object fail the currentTime
                // < messageEnd test until onBeaconListUpdated reloads the list.
                beacon.setMessageEnd(Long.toString(System.currentTimeMillis() / 1000L));

                // The report is only sent for system notifications, and the call is asynchronous.
                trackBeaconMessage(beacon.getBId(), beacon.getBmessage());
            }
        }
    }


    /** Storing the saved beacons in the phone **/
    public void storeBeaconLog(Context context, SFBeaconNotificationLog log) {
        // Each log is one JSON entry keyed by its beacon UUID, so a later log for that UUID
        // replaces it; commit writes synchronously.
        Gson gson = new Gson();
        String json = gson.toJson(log);
        SharedPreferences.Editor editor = context.getSharedPreferences("com.jalmevia.lumberjackloyalty.beacon_preferences", MODE_PRIVATE).edit();
        editor.putString(log.getBeaconUUID(), json);
        editor.commit();
    }

    public SFBeaconNotificationLog getStoredBeacon(Context context, String buuid) {
        SharedPreferences settings = context.getSharedPreferences("com.jalmevia.lumberjackloyalty.beacon_preferences", MODE_PRIVATE);
        // A missing key gives null, and Gson returns null for null input, so a beacon that never
        // posted has no log.
        String json = settings.getString(buuid, null);
        Gson gson = new Gson();
        return gson.fromJson(json, SFBeaconNotificationLog.class);
    }

    public void removeStoredBeaconLog(Context context, String beaconUUID) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.jalmevia.lumberjackloyalty.beacon_preferences", MODE_PRIVATE).edit();
        // Removes only this UUID's log; its limits start fresh on the next entry.
        editor.remove(beaconUUID);
        editor.commit();
    }

    public void removeAllStoredBeaconLogs(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.jalmevia.lumberjackloyalty.beacon_preferences", MODE_PRIVATE).edit();
        // Clears every stored log in that preferences file.
        editor.clear();
        editor.commit();
    }

    public void broadcastShowBeaconMessage(SFBeacon beacon) {
        Gson gson = new Gson();
        String json = gson.toJson(beacon);
        // The broadcast stays inside the app process; receivers read the beacon as JSON from the
        // EXTRA_BEACON extra.
        Intent intent = new Intent("com.jalmevia.lumberjackloyalty.SHOW_BEACON_MESSAGE");
        intent.putExtra("EXTRA_BEACON", json);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void trackBeaconMessage(String beaconId, String message) {
        // The request is queued and its outcome is only logged; nothing retries it.
        Call<ResponseBody> request = SFApiUtils.getSecureService(getApplicationContext()).trackBeaconMessage(beaconId, message);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        // A successful body that is not valid JSON is caught and printed rather
                        // than raised.
                        new JSONObject(responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    // clearing a single notification by id
    public static void clearNotification(Context context, int notificationId) {
        // Cancelling an id that is not showing has no effect.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // ProcessLifecycleOwner sends onResume when the first activity resumes and onPause a short
        // delay after the last one pauses, so a rotation does not flip the flag.
        isInForeground = true;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        isInForeground = false;
    }

    public static boolean isInForeground() {
        return isInForeground;
    }


    // Constants
    public static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

}
