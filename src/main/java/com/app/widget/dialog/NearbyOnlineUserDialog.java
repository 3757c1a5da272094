/*
 * Shows a map popup for one nearby user with avatar, name, age and distance, plus like and no-like
 * buttons. The constructor inflates the layout, wires clicks, and turns the config's lbsFlag into
 * lbsEnabled and the visibility of the distance label. showUser stores the user and binds the
 * views, and it must run before any click, because onClick reads that stored user. Every click
 * first closes the popup. The avatar then opens the member space with the user's UserBase, no-like
 * only records an event, and like sends a say-hello request whose progress and outcome appear as a
 * loading indicator and toasts.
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
import com.app.model.OtherCfg;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ToastUtil;
import com.yy.util.LoadingUtil;
import com.yy.util.http.HttpCallback;
import com.yy.util.DebugLog;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageUtils;

/**
 * Online-user map popup. Unlike the plain nearby popup, it reads the lbs flag from the server
 * config and resets the avatar when it shows a user rather than on close.
 */
public class NearbyOnlineUserDialog implements View.OnClickListener {
    /**
     * Set only by the constructor; it stays false when the config or its OtherCfg is missing.
     */
    private boolean lbsEnabled = false;
    Dialog dialog;
    private TextView nameView, ageView, distanceView;
    private ImageView avatarView, noLikeButton, likeButton;

    /**
     * Holds the user from the latest showUser call; onClick dereferences it without a null check.
     */
    private NearbyUser user;
    private FragmentActivity activity;

    public NearbyOnlineUserDialog(FragmentActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.nearby_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.map_user_dialog_online);
        avatarView = (ImageView) dialog.findViewById(R.id.iv_head_map);
        avatarView.setOnClickListener(this);
        nameView = (TextView) dialog.findViewById(R.id.tv_name_map);
        ageView = (TextView) dialog.findViewById(R.id.tv_age_map);
        distanceView = (TextView) dialog.findViewById(R.id.tv_distance_map);
        noLikeButton = (ImageView) dialog.findViewById(R.id.iv_no_like_map);
        likeButton = (ImageView) dialog.findViewById(R.id.iv_like_map);
        noLikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        // If no config is present yet, the flag keeps its default and the distance label stays
        // visible.
        GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
        if (response != null) {
            OtherCfg otherCfg = response.getOtherCfg();
            if (otherCfg != null) {
                String lbsFlag = otherCfg.getLbsFlag();
                DebugLog.log("Test", "payMaleCfg--lbsFlag:" + lbsFlag);
                // Flag mapping: "2" turns lbsEnabled on and keeps the distance; "3" turns it on
                // and hides the distance label; any other value, including null, since
                // "2".equals(null) is false, leaves it off.
                if ("2".equals(lbsFlag)) {
                    lbsEnabled = true;
                } else if ("3".equals(lbsFlag)) {
                    lbsEnabled = true;
                    distanceView.setVisibility(View.GONE);
                } else {
                    lbsEnabled = false;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dismissing at the top means every click, even no-like, closes the popup before its
        // action runs.
        dismiss();
        if (R.id.iv_head_map == v.getId()) {
            com.wbtech.ums.UmsAgent.onEvent(activity, "map_head");
            UserBase user_base = user.getUserBase();
            Intent intent = new Intent(activity, MemberSpaceActivity.class);
            intent.putExtra("userBase", user_base);
            activity.startActivity(intent);

            dismiss();
        }
        // Separate from the avatar check, but an id matches at most one branch, so only one action
        // runs per click.
        if (R.id.iv_no_like_map == v.getId()) {
            com.wbtech.ums.UmsAgent.onEvent(activity, "map_no_like");

        } else if (R.id.iv_like_map == v.getId()) {
            com.wbtech.ums.UmsAgent.onEvent(activity, "map_like");
            String userId = user.getUserBase().getId();
            // An empty id gets a failure toast instead of a request.
            if (StringUtil.isEmpty(userId)) {
                ToastUtil.showToast("打招呼失败");
                dismiss();
            } else {
                sayHello(userId);
            }
        }
    }

    private void sayHello(String userId) {
        // The request carries the target user id and the number 18, where the plain nearby popup
        // passes 24.
        SayHelloRequest request = new SayHelloRequest(userId, 18);
        RequestManager.getInstance().request(request, SayHelloResponse.class, new HttpCallback() {

            @Override
            public void onResponeStart(String url) {
                // Filtering on the request path means only the say-hello call shows the loading
                // indicator.
                if ("/msg/sayHello".equals(url)) {
                    LoadingUtil.getInstance().show(activity, "打招呼中...");
                }
            }

            @Override
            public void onSuccess(String url, Object obj) {

                // On success the indicator is dismissed before the path check; on failure it is
                // dismissed only for the say-hello path.
                LoadingUtil.getInstance().dismiss();
                if ("/msg/sayHello".equals(url)) {
                    if (obj instanceof SayHelloResponse) {
                        SayHelloResponse rs = (SayHelloResponse) obj;
                        // Both branches show the server's message, so the toast is the same
                        // whatever the success flag says.
                        if (rs.getIsSucceed() == 1) {
                            ToastUtil.showToast(rs.getMsg());
                        } else {
                            ToastUtil.showToast(rs.getMsg());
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
                    // A failure with an empty message closes the indicator without showing any
                    // toast.
                    if (!StringUtil.isEmpty(strMsg)) {
                        ToastUtil.showToast(strMsg);
                    }
                }

            }

        });
    }

    /**
     * Closes any visible instance first, then rebinds it; the avatar starts from the placeholder,
     * so the last user's picture is never shown for this one.
     */
    public void showUser(NearbyUser user) {
        dismiss();
        avatarView.setImageResource(R.drawable.user_icon_default);
        this.user = user;
        nameView.setText(user.getUserBase().getNickName());
        // The age is shown with a "岁" suffix, e.g. an age of 25 becomes "25岁".
        ageView.setText(user.getUserBase().getAge() + "岁");
        distanceView.setText(user.getDistance());
        String imgUrl = user.getUserBase().getImage().getImageUrl();
        // With an empty URL no load starts, so the placeholder set above stays visible.
        if (!StringUtil.isEmpty(imgUrl)) {
            DebugLog.log("Test", "imgUrl:" + imgUrl);
            avatarView.setTag(imgUrl);
            YYApplication.getInstance().getImageLoader()
                    .loadImage(imgUrl, ImageUtils.getImageListener(avatarView), 210, 240,
                            false, 10.0F);
        }
        // The dialog is only shown while the activity is alive and not finishing; otherwise the
        // views are bound but nothing appears.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
