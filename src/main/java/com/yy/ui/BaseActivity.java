package com.yy.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.yy.util.LoadingUtil;

/**
 * Base of the app's screens: a support FragmentActivity with a loading dialog.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * All screens share one LoadingUtil dialog, so this first closes any dialog another screen
     * opened.
     */
    public void showLoadingDialog(String message) {
        LoadingUtil.getInstance().show(this, message);
    }

    /**
     * Closes whichever loading dialog is current, even one opened by another screen.
     */
    public void dismissLoadingDialog() {
        LoadingUtil.getInstance().dismiss();
    }

    /**
     * Shows the finished message and icon in the loading dialog, which then closes by itself.
     */
    public void onCompleteLoadingDialog(String message, Drawable icon) {
        LoadingUtil.getInstance().complete(message, icon);
    }
}
