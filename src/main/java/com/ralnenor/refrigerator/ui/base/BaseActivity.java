package com.ralnenor.refrigerator.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Every screen must implement this, even as an empty method.
     */
    protected abstract void initLinsenter();

    /**
     * Hook for setting up the views. Not called here: screens that use it call it themselves.
     */
    protected void initView() {
    }
}
