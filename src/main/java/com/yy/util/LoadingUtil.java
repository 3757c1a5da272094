/*
 * Keeps at most one ProgressDialog through a lazily made singleton. show closes any earlier dialog
 * first, and dismiss closes and forgets it. complete shows a finished message and icon, then
 * closes that same dialog a second later on the main looper.
 */
package com.yy.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * The one loading dialog shown at a time.
 */
public class LoadingUtil {
    private static final long COMPLETE_DELAY = 1000;

    private static LoadingUtil instance;
    private ProgressDialog dialog;

    public static LoadingUtil getInstance() {
        if (instance == null) {
            instance = new LoadingUtil();
        }
        return instance;
    }

    public void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a later complete finds nothing and
        // returns.
        dialog = null;
    }

    public void complete(String message, Drawable icon) {
        final ProgressDialog shown = dialog;
        if (shown == null) {
            return;
        }
        shown.setIndeterminateDrawable(icon);
        shown.setMessage(message);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the dialog that complete changed is closed; a dialog shown or dismissed
                // within that second is left alone.
                if (dialog == shown) {
                    dismiss();
                }
            }
        }, COMPLETE_DELAY);
    }
}
