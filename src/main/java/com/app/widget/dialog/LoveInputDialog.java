/*
 * Builds a modal text-input dialog with a title, an input field, a character-count label, and
 * cancel and send buttons. The constructor inflates the layout once and wires every listener, so
 * later calls only show, hide or read the same views. A TextWatcher keeps the count label in step
 * with the input. Send trims the text, rejects blank input with a toast, and otherwise hides the
 * dialog and hands the text to the listener. show() always hides first, so each showing starts
 * with an empty field.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.ToastUtil;
import com.yy.util.text.StringUtil;

public class LoveInputDialog implements View.OnClickListener {
    Dialog dialog;
    private TextView titleView, sizeView;
    private EditText inputView;
    private Button cancelButton;
    private Button sureButton;
    private LinearLayout sizeContainer;
    /**
     * Optional callback; while it is null, a valid send still closes the dialog but the text goes
     * nowhere.
     */
    private LoveInputListener listener;
    private Activity activity;

    public void setListener(LoveInputListener listener) {
        this.listener = listener;
    }

    public LoveInputDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.nearby_alert_dialog);
        // Touches outside the window do not cancel it, so only the buttons or the back key close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.pretend_lover_input_dialog);
        titleView = (TextView) dialog.findViewById(R.id.tv_love_input_title);
        inputView = (EditText) dialog.findViewById(R.id.et_love_input_dialog_content);
        sizeView = (TextView) dialog.findViewById(R.id.tv_love_input_dialog_size);
        sizeContainer = (LinearLayout) dialog.findViewById(R.id.ll_love_size);
        cancelButton = (Button) dialog.findViewById(R.id.btn_love_input_dialog_cancel);
        sureButton = (Button) dialog.findViewById(R.id.btn_love_input_dialog_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // With an empty field, the label shows the length of the trimmed hint instead of
                // zero, e.g. a hint of "  say hi " shows "6"; once text is typed it shows the raw,
                // untrimmed text length.
                if (text.length() == 0) {
                    String hint = inputView.getHint().toString().trim();
                    sizeView.setText("" + hint.length());
                } else {
                    sizeView.setText("" + text.length());
                }
            }

        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Consuming the search key stops it from acting while the dialog is open;
                // returning false for every other key keeps default handling, so back still
                // dismisses.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_love_input_dialog_cancel) {
            hide();
        } else if (id == R.id.btn_love_input_dialog_sure) {
            // Trimming first means whitespace-only input counts as empty and triggers the toast
            // instead of a send.
            String content = inputView.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                ToastUtil.showToast("发送内容不能为空");
            } else {
                // Hiding before the callback is safe because content has already been read; hide()
                // clears the field afterwards.
                hide();
                if (listener != null) {
                    listener.onLoveInputSendClickListener(content);
                }
            }
        }

    }

    public void show() {
        // Dismissing and clearing first means a repeated show() never stacks windows or keeps old
        // text; the dialog is not shown if the activity is finishing.
        hide();
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void hide() {
        // Clearing the text fires afterTextChanged, which resets the count label to the hint
        // length.
        inputView.setText("");
        dialog.dismiss();
    }

    /**
     * Receives the trimmed, non-empty text of a send click.
     */
    public interface LoveInputListener {
        public void onLoveInputSendClickListener(String content);
    }
}
