/*
 * Shows the profile of the UserBase passed as the userBase extra: title, name, age, contact area
 * and avatar. Without that extra the screen closes at once. The back button is set up before that
 * check.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.widget.viewflow.MemberSpaceContactLayout;
import com.app.widget.viewflow.WxQqLayout;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.image.ImageUtils;

/**
 * A user's space: the profile of the userBase extra.
 */
public class MemberSpaceActivity extends YYBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_space);
        UserBase user = (UserBase) getIntent().getSerializableExtra("userBase");
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.member_space_bar_fragment);
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before any user field is read, or a missing extra would throw on getNickName.
        if (user == null) {
            finish();
            return;
        }
        actionBar.setTitle(user.getNickName() + "的空间");
        ((TextView) findViewById(R.id.member_space_name)).setText(user.getNickName());
        ((TextView) findViewById(R.id.member_space_age)).setText(user.getAge() + "岁");
        ((MemberSpaceContactLayout) findViewById(R.id.member_space_contact)).openContact(this, new WxQqLayout.WxQqParams(1, user.getId()));
        // The avatar loads only when the user has an image; otherwise the layout's own avatar
        // stays.
        if (user.getImage() != null) {
            YYApplication.getInstance().getImageLoader().loadImage(user.getImage().getImageUrl(),
                    ImageUtils.getImageListener((ImageView) findViewById(R.id.member_space_avatar)), 0, 0, false, 0);
        }
    }
}
