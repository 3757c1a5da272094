/*
 * newInstance keeps the pay flag and URL in the arguments. showDialog keeps the activity in a
 * field and shows the dialog. onCreateDialog uses all three for the unlock button.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.app.ui.YYBaseActivity;

/**
 * Offers to unlock the risk game: its button opens the pay page and closes the invite.
 * isFreePay 1 is the one-yuan purchase.
 */
public class RiskUnlockDialog extends DialogFragment {
    private OnRiskUnlockListener listener;
    /**
     * Set only by showDialog; if the dialog is shown another way it stays null and the button
     * opens no page.
     */
    private Activity activity;

    public interface OnRiskUnlockListener {
        void closeRiskInvite();
    }

    public static RiskUnlockDialog newInstance(int isFreePay, String url) {
        RiskUnlockDialog dialog = new RiskUnlockDialog();
        Bundle args = new Bundle();
        args.putInt("isFreePay", isFreePay);
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnRiskUnlockListener(OnRiskUnlockListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, Activity activity) {
        this.activity = activity;
        // Fixed tag, so every instance is shown under the same name.
        show(manager, "riskUnlockDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag only picks the button text; any value other than 1 gives the plain label.
        boolean freePay = getArguments().getInt("isFreePay") == 1;
        return new AlertDialog.Builder(getActivity())
                .setTitle("激情大冒险")
                .setMessage("解锁激情大冒险，向活跃的美女们发出你的指令")
                .setPositiveButton(freePay ? "1元解锁" : "立即解锁", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pay page opens only when the activity is a YYBaseActivity, and the
                        // listener is called after that either way.
                        if (activity instanceof YYBaseActivity) {
                            ((YYBaseActivity) activity).showWebViewActivity(getArguments().getString("url"), "激情大冒险");
                        }
                        if (listener != null) {
                            listener.closeRiskInvite();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
