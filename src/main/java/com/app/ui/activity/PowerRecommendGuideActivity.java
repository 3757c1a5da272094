/*
 * Guide screen with a back button and one open button, which hands this activity to
 * PowerRecommendHelper.openMapUsers.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.PowerRecommendHelper;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * Tells what the boosted recommendation does; its button opens the nearby map.
 */
public class PowerRecommendGuideActivity extends YYBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_recommend_guide);
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.power_guide_bar_fragment);
        actionBar.setTitle("强力推荐");
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.power_guide_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PowerRecommendGuideActivity.this names the activity, because a plain this inside
                // the listener would be the listener itself.
                PowerRecommendHelper.openMapUsers(PowerRecommendGuideActivity.this);
            }
        });
    }
}
