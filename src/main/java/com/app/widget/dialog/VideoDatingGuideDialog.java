/*
 * A fixed one-button notice: getInstance returns a new dialog on each call, and show uses a fixed
 * tag.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Tells how the video dating cards are used.
 */
public class VideoDatingGuideDialog extends DialogFragment {

    public static VideoDatingGuideDialog getInstance() {
        return new VideoDatingGuideDialog();
    }

    public void show(FragmentManager manager) {
        show(manager, "videoDatingGuide");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("视频联谊")
                .setMessage("左右滑动卡片换一个人，点击照片看看她的资料")
                .setPositiveButton("我知道了", null).create();
    }
}
