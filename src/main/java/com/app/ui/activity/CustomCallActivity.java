/*
 * Edits the saved custom greeting. The current text is loaded from ConfigManager into the field.
 * On save the text is trimmed and an empty result is rejected with a toast; any other text is
 * stored and the screen closes.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.ConfigManager;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * Where the user writes an own greeting.
 */
public class CustomCallActivity extends YYBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_call);
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.custom_call_bar_fragment);
        actionBar.setTitle("自定义招呼");
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final EditText text = (EditText) findViewById(R.id.custom_call_text);
        // A null stored greeting leaves the field empty.
        text.setText(ConfigManager.getInstance().getCustomCall());
        findViewById(R.id.custom_call_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and is not saved; for
                // example, "  hi  " is stored as "hi".
                String call = text.getText().toString().trim();
                if (TextUtils.isEmpty(call)) {
                    ToastUtil.showToast("招呼内容不能为空");
                } else {
                    ConfigManager.getInstance().setCustomCall(call);
                    ToastUtil.showToast("保存成功");
                    finish();
                }
            }
        });
    }
}
