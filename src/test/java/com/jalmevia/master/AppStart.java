/*
 * Starts the stub backend, asks the package manager for the launcher intent and builds that
 * activity through Robolectric's full setup. It then turns the main loop until the progress
 * overlay is gone, walks the decor view printing the visible texts and list rows, and renders the
 * same view to a PNG file.
 */
package com.jalmevia.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StubServer;

/**
 * The start command (see README), not a test: with the stub backend running, Robolectric creates
 * the application and launches the manifest's launcher activity as Android would; the main screen's
 * texts are printed and the screen is drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer.main(new String[0]);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalmevia.master");
        // The cast assumes the launcher activity is MainActivity; setup runs create, start, resume
        // and visible, so the three loads begin here.
        MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // runUntil returns quietly after its last try, so the printout can come before every load
        // has answered.
        HostApplication.runUntil(() -> main.mProgressIndicatorContainer.getVisibility() == View.GONE);
        print(main.getWindow().getDecorView());

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup's visible step provides.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen drawn to target/main-screen.png");
    }

    /**
     * Depth-first: hidden views and their children are skipped, non-empty TextViews and whole
     * lists print once, and other groups recurse; a Button, being a TextView, prints its label.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            for (int i = 0; i < ((ListView) view).getCount(); i++) {
                System.out.println("list item: " + ((ListView) view).getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
