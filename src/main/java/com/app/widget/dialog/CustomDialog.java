/*
 * onCreateDialog picks the dialog's text and buttons from the type in its arguments, and the
 * listener set by setListener gets string signals back. Type 7's button starts a password-free
 * payment request whose callback may signal "payOk". Type 8 shows the message from the
 * SendIsSucceedResponse passed in and signals "sendOk". Every other type gets the same one-button
 * message with no signal.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.app.api.RequestManager;
import com.app.model.NoPasswordStatus;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.SendIsSucceedResponse;
import com.app.util.ToastUtil;
import com.yy.util.http.HttpCallback;

import java.io.Serializable;

/**
 * The privilege dialogs, by type: 7 opens the crown VIP for a privilege and answers "payOk" once
 * the password-free payment went through; 8 tells that a true word was sent and answers "sendOk";
 * 13 is the notice for female users.
 */
public class CustomDialog extends DialogFragment {
    /**
     * Service name passed to GoNoPasswordPayRequest for the crown VIP payment.
     */
    private static final String CROWN_VIP_SERVICE = "crownVip";

    private CustomDialogListener listener;

    public interface CustomDialogListener {
        void sendDataToActivity(String str);
    }

    public static CustomDialog newInstance(int type) {
        // No response is stored, so type 8 falls back to its default text.
        return newInstance(type, null);
    }

    public static CustomDialog newInstance(int type, Serializable response) {
        CustomDialog dialog = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("response", response);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(CustomDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager) {
        // The tag carries the type, so type 7 is shown as "customDialog7".
        show(manager, "customDialog" + getArguments().getInt("type"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (getArguments().getInt("type")) {
            case 7:
                builder.setTitle("开通皇冠VIP").setMessage("开通皇冠VIP即可享受情侣特权")
                        .setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is sent from the button click. The dialog closes on
                                // the click, so the callback runs after it is gone and signals the
                                // listener captured here.
                                payCrownVip(listener);
                            }
                        }).setNegativeButton("取消", null);
                break;
            case 8:
                SendIsSucceedResponse response = (SendIsSucceedResponse) getArguments().getSerializable("response");
                // Falls back to the fixed text when no response or no message was passed.
                builder.setMessage(response != null && response.getMsg() != null ? response.getMsg() : "发送成功")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.sendDataToActivity("sendOk");
                                }
                            }
                        });
                break;
            default:
                builder.setMessage("你的真心话已经发出，耐心等待他们的回复吧～").setPositiveButton("确定", null);
                break;
        }
        return builder.create();
    }

    /**
     * Static, so it uses the listener passed in rather than the dialog's field.
     */
    private static void payCrownVip(final CustomDialogListener listener) {
        RequestManager.getInstance().request(new GoNoPasswordPayRequest(CROWN_VIP_SERVICE), GoNoPasswordPayResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String url, Object object) {
                NoPasswordStatus status = ((GoNoPasswordPayResponse) object).getNoPasswordStatus();
                // A null status shows nothing; any status other than 1 only shows its message.
                if (status != null) {
                    ToastUtil.showToast(status.getMsg());
                    if (status.getStatus() == 1 && listener != null) {
                        listener.sendDataToActivity("payOk");
                    }
                }
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String msg) {
                // On failure only the callback's msg is shown; the listener is not called.
                ToastUtil.showToast(msg);
            }
        });
    }
}
