package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.widget.dialog.RiskUnlockDialog;
import com.yy.ui.BaseActivity;

/**
 * Base of the app's own screens.
 */
public class YYBaseActivity extends BaseActivity {
    protected Context mContext;
    private LinearLayout headMenuLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until onCreate runs; subclasses use it inside their listeners.
        mContext = this;
    }

    /**
     * Opens a web page, such as a pay page, in the browser.
     */
    public void showWebViewActivity(String url, String title) {
        // Uri.parse does not check the url; with no app to open it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        startActivity(intent);
    }

    /** The menu under the head of the screen shown now, which closeHeadMenuHome closes. */
    public void setHeadMenuLinear(LinearLayout menu) {
        headMenuLinear = menu;
    }

    public void closeHeadMenuHome() {
        // Does nothing until setHeadMenuLinear has been given a menu.
        if (headMenuLinear != null) {
            headMenuLinear.setVisibility(View.GONE);
        }
    }

    public void showRiskUnlockDialog(int isFreePay, String url) {
        RiskUnlockDialog.newInstance(isFreePay, url).showDialog(getSupportFragmentManager(), this);
    }
}
