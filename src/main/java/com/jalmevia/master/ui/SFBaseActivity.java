/*
 * Base activity that, after AppCompat's onCreate, stores itself in mContext and mActivity for
 * subclasses, and offers a helper to recolor the status and navigation bars.
 */
package com.jalmevia.master.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: mContext and mActivity are this screen, set in onCreate.
 */
public class SFBaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
    }

    /**
     * Both arguments are color resource ids, resolved with this screen's context before they are
     * applied to the window.
     */
    protected void changeStatusBarColor(int statusBarColorRes, int navigationBarColorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColorRes));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, navigationBarColorRes));
    }
}
