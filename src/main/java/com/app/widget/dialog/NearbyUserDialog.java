/*
 * Shows a map popup for one nearby user with avatar, name, age and distance, plus like and no-like
 * buttons. showUser binds the user and must run before any click, since onClick reads the stored
 * user. The distance label is always shown and no config is read. The avatar is reset to the
 * placeholder in dismiss() rather than in showUser. A successful say-hello shows a local string
 * resource rather than the server's message.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ToastUtil;
import com.yy.util.LoadingUtil;
import com.yy.util.http.HttpCallback;
import com.yy.util.DebugLog;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageUtils;

public class NearbyUserDialog implements View.OnClickListener {

    Dialog dialog;
    private TextView nameView, ageView, distanceView;
    private ImageView avatarView, noLikeButton, likeButton;
    /**
     * Set by showUser and read by onClick with no null check.
     */
    private NearbyUser user;
    private FragmentActivity activity;

    public NearbyUserDialog(FragmentActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.nearby_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.map_user_dialog);
        avatarView = (ImageView) dialog.findViewById(R.id.iv_head_map);
        avatarView.setOnClickListener(this);
        nameView = (TextView) dialog.findViewById(R.id.tv_name_map);
        ageView = (TextView) dialog.findViewById(R.id.tv_age_map);
        distanceView = (TextView) dialog.findViewById(R.id.tv_distance_map);
        noLikeButton = (ImageView) dialog.findViewById(R.id.iv_no_like_map);
        likeButton = (ImageView) dialog.findViewById(R.id.iv_like_map);
        noLikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This dismiss also resets the avatar to the placeholder, so every click clears the
        // picture before acting.
        dismiss();
        if (R.id.iv_head_map == v.getId()) {
            com.wbtech.ums.UmsAgent.onEvent(activity, "map_head");
            // The UserBase is passed as an intent extra under "userBase" for the member space
            // screen to read.
            UserBase user_base = user.getUserBase();
            Intent intent = new Intent(activity, MemberSpaceActivity.class);
            intent.putExtra("userBase", user_base);
            activity.startActivity(intent);
            dismiss();
        }
        if (R.id.iv_no_like_map == v.getId()) {
            com.wbtech.ums.UmsAgent.onEvent(activity, "map_no_like");
            
        }else if (R.id.iv_like_map == v.getId()) {
            com.wbtech.ums.UmsAgent.onEvent(activity, "map_like");
            String userId = user.getUserBase().getId() ;
            // An empty user id gets a failure toast instead of a request.
            if (StringUtil.isEmpty(userId)) {
            	ToastUtil.showToast("打招呼失败");
                dismiss();
			}else{
				sayHello(userId) ;
			}
        } 
    }
    
    private void sayHello(String userId) {
		// The request carries the target user id and the number 24.
		SayHelloRequest request = new SayHelloRequest(userId, 24);
		RequestManager.getInstance().request(request, SayHelloResponse.class, new HttpCallback() {

			@Override
			public void onResponeStart(String url) {
				// Only the say-hello path shows the loading indicator.
				if ("/msg/sayHello".equals(url)) {
					LoadingUtil.getInstance().show(activity, "打招呼中...");
				}
			}

			@Override
			public void onSuccess(String url, Object obj) {

				// On success the indicator is dismissed before the path check; on failure only the
				// say-hello path dismisses it.
				LoadingUtil.getInstance().dismiss();
				if ("/msg/sayHello".equals(url)) {
					if (obj instanceof SayHelloResponse) {
						SayHelloResponse msg = (SayHelloResponse) obj;
						// A success flag of 1 shows the local sayed-hello string; any other value
						// shows the server's message.
						if (msg.getIsSucceed() == 1) {
							ToastUtil.showToast(activity.getResources().getString(R.string.str_sayed_hello_message));
						}else{
							ToastUtil.showToast(msg.getMsg());
						}
						
					}
				}
			}

			@Override
			public void onLoading(String url, long total, long current) {

			}

			@Override
			public void onFailure(String url, Throwable t, int errorNo, String strMsg) {

				if ("/msg/sayHello".equals(url)) {
					LoadingUtil.getInstance().dismiss();
					// An empty failure message leaves no toast, only the indicator is closed.
					if(!StringUtil.isEmpty(strMsg)) {
						ToastUtil.showToast(strMsg);
					}
				}

			}

		});
	}

    public void showUser(NearbyUser user) {
        // Calling dismiss first closes any open popup and resets the avatar, so a user without an
        // image URL shows the placeholder, not the previous picture.
        dismiss();
        this.user = user;
        nameView.setText(user.getUserBase().getNickName());
        // The age is shown with a "岁" suffix, e.g. 25 becomes "25岁".
        ageView.setText(user.getUserBase().getAge() + "岁");
        distanceView.setText(user.getDistance());
        String imgUrl = user.getUserBase().getImage().getImageUrl();
        if (!StringUtil.isEmpty(imgUrl)) {
            DebugLog.log("Test", "imgUrl:" + imgUrl);
            avatarView.setTag(imgUrl);
            YYApplication.getInstance().getImageLoader()
                    .loadImage(imgUrl, ImageUtils.getImageListener(avatarView),
                    		210, 240, false, 0.0F);
        }
        // Shows the window only while the activity is alive and not finishing.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
        // Resetting here is what keeps a stale avatar from showing on the next showUser call.
        avatarView.setImageResource(R.drawable.user_icon_default);
    }

}
