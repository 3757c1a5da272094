/*
 * newInstance stores the texts, title and starting index in the arguments. onCreateDialog shows
 * them as single-choice rows and tracks the checked row in a field. The OK button then reports
 * that row's text and index to the listener.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Lets the user pick one of the texts, starting at the one given.
 */
public class ChangeTrueWordDialog extends DialogFragment {
    private ChangeTrueWordListener listener;
    /**
     * Index of the row checked now; seeded from the index argument and updated on each row click.
     */
    private int checked;

    public interface ChangeTrueWordListener {
        void onComplete(String words, int index);
    }

    public static ChangeTrueWordDialog newInstance(String[] texts, String title, int index) {
        ChangeTrueWordDialog dialog = new ChangeTrueWordDialog();
        Bundle args = new Bundle();
        args.putStringArray("texts", texts);
        args.putString("title", title);
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Set apart from newInstance; the listener is not part of the arguments.
     */
    public void setChangeTrueWordListener(ChangeTrueWordListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] texts = getArguments().getStringArray("texts");
        checked = getArguments().getInt("index");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is reported without a listener or when the index lies outside
                        // texts, such as -1 when no row was ever checked.
                        if (listener != null && checked >= 0 && checked < texts.length) {
                            listener.onComplete(texts[checked], checked);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
