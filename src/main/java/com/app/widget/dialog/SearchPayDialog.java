/*
 * The OK button sends a password-free payment request for the VIP service, and the result is only
 * shown as a toast; nothing is reported back to the caller.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.app.api.RequestManager;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.util.ToastUtil;
import com.yy.util.http.HttpCallback;

/**
 * The VIP offer of the search, paid without password.
 */
public class SearchPayDialog extends DialogFragment {
    /**
     * Service name passed to GoNoPasswordPayRequest.
     */
    private static final String VIP_SERVICE = "vip";

    public static SearchPayDialog newInstance() {
        return new SearchPayDialog();
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "searchPayDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("VIP约爱")
                .setMessage("开通VIP即可按条件筛选，快速找到喜欢的类型")
                .setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sent on the click. The dialog has closed before the callback runs, and
                        // the callback touches only toasts.
                        RequestManager.getInstance().request(new GoNoPasswordPayRequest(VIP_SERVICE), GoNoPasswordPayResponse.class,
                                new HttpCallback.SimpleCallback() {
                                    @Override
                                    public void onSuccess(String url, Object object) {
                                        // Any status, paid or not, only shows its message; a null
                                        // status shows nothing.
                                        if (((GoNoPasswordPayResponse) object).getNoPasswordStatus() != null) {
                                            ToastUtil.showToast(((GoNoPasswordPayResponse) object).getNoPasswordStatus().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(String url, Throwable error, int statusCode, String msg) {
                                        // On failure the callback's msg is shown.
                                        ToastUtil.showToast(msg);
                                    }
                                });
                    }
                }).setNegativeButton("取消", null).create();
    }
}
