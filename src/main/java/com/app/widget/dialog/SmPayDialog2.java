/*
 * newInstance puts the text in the arguments and the listener in a field. onCreateDialog shows the
 * text and calls the listener from the pay button, while cancel just closes the dialog.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A purchase offer: its text, and a pay button that tells the listener.
 */
public class SmPayDialog2 extends DialogFragment {
    private OnClickOkListener listener;

    public interface OnClickOkListener {
        void onClickOk();
    }

    public static SmPayDialog2 newInstance(String text, OnClickOkListener listener) {
        SmPayDialog2 dialog = new SmPayDialog2();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("text"))
                .setPositiveButton("立即支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the pay button only closes the dialog.
                        if (listener != null) {
                            listener.onClickOk();
                        }
                    }
                }).setNegativeButton("取消", null).create();
    }
}
