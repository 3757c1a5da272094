/*
 * onCreateDialog reads the current user's labels from the application each time the dialog is
 * built and shows them as its message.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.app.YYApplication;
import com.app.model.User;

/**
 * The user's keywords.
 */
public class LabelDialog extends DialogFragment {

    public static LabelDialog newInstance() {
        return new LabelDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        User user = YYApplication.getInstance().getCurrentUser();
        // Labels are joined by two spaces, so ["a", "b"] gives "a  b". No user or no list gives an
        // empty string, and so the fallback text.
        String labels = user == null || user.getLabelList() == null ? "" : TextUtils.join("  ", user.getLabelList());
        return new AlertDialog.Builder(getActivity()).setTitle("我的关键字")
                .setMessage(TextUtils.isEmpty(labels) ? "还没有关键字" : labels)
                .setPositiveButton("确定", null).create();
    }
}
