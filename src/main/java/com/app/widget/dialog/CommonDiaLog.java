/*
 * onCreateDialog builds an AlertDialog from the texts array in the arguments and forwards button
 * clicks to the listener given to newInstance.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A plain dialog made from its texts: title, message, (unused), OK word and, when given, a cancel
 * word.
 */
public class CommonDiaLog extends DialogFragment {
    private OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onClickOk();

        void onClickCancal();
    }

    public static CommonDiaLog newInstance(int type, String[] texts, OnDialogClickListener listener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putStringArray("texts", texts);
        dialog.setArguments(args);
        // The listener is kept only in this field, not in the arguments.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] texts = getArguments().getStringArray("texts");
        // texts needs at least four entries: index 0 is the title, 1 the message and 3 the OK
        // word; index 2 and the stored type are not read here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(texts[0]).setMessage(texts[1])
                .setPositiveButton(texts[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClickOk();
                        }
                    }
                });
        // The cancel button appears only with a fifth entry, so a four-entry array gives a single
        // OK button.
        if (texts.length > 4) {
            builder.setNegativeButton(texts[4], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClickCancal();
                    }
                }
            });
        }
        return builder.create();
    }
}
