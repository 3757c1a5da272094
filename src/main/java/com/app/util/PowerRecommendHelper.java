/*
 * Drives a paid recommendation feature for the current user: a floating icon over the activity, a
 * monthly-member check that shows or hides the icon, and a purchase flow. bindRecommendView wraps
 * the activity's content and adds the hidden icon. checkMonthlyMember later finds that icon by its
 * id, so the bind must come first. Tapping the icon calls checkRecommendStatus. A user who already
 * has a recommendation goes to openRecommendEntry. Otherwise a purchase dialog offers either a web
 * payment page, followed by a confirm dialog that re-checks the status, or a password-free payment
 * by service id. recommendState and both dialog listeners are static and shared by all callers.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.HasRecommendServiceResponse;
import com.app.model.NoPasswordStatus;
import com.app.model.OnlineGirlCfg;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.IsMonthlyMemberResponse;
import com.app.api.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MapUsersActivity;
import com.app.ui.activity.PowerRecommendGuideActivity;
import com.app.util.prefs.ConfigManager;
import com.yy.util.AppUtils;
import com.yy.util.http.HttpCallback;
import com.yy.util.text.StringUtil;

public class PowerRecommendHelper {

    /**
     * Read only by openRecommendEntry. While it is 0, flag 1 opens the map of users; any other
     * value sends flag 1 to the guide activity, as with the other flags.
     */
    private static int recommendState = 0;

    public static void setRecommendState(int recommendState) {
        PowerRecommendHelper.recommendState = recommendState;
    }

    public static int getRecommendState() {
        return recommendState;
    }

    public static class PowerRecommendView extends RelativeLayout {

        private ImageView iconView;

        public PowerRecommendView(Context context) {
            super(context);
            init();
        }

        private void init() {
            // Starts hidden until showRecommend finds it by id.
            setVisibility(GONE);
            iconView = new ImageView(getContext());
            iconView.setImageResource(R.drawable.power_recommend_icon);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            iconView.setLayoutParams(layoutParams);
            addView(iconView);
        }

        @Override
        public void setOnClickListener(OnClickListener onClickListener) {
            // The listener is set on the icon, not on the container, so only taps on the icon
            // image respond.
            iconView.setOnClickListener(onClickListener);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        public static PowerRecommendView attachToActivity(Activity activity) {
            FrameLayout rootFrameLayout = new FrameLayout(activity);
            // The decor view's first child is moved into a new FrameLayout, which then takes its
            // place in the decor view. The icon is added after the content, so it is drawn above
            // it, anchored bottom-right and 190dp up from the bottom.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup originalContentView = (ViewGroup) rootView.getChildAt(0);
            rootView.removeView(originalContentView);
            rootFrameLayout.addView(originalContentView);
            rootView.addView(rootFrameLayout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.bottomMargin = AppUtils.dpToPx(190.0F);
            PowerRecommendView powerRecommendView = new PowerRecommendView(activity);
            // This id is how showRecommend and hideRecommend find the icon; if no view with it is
            // attached, those calls do nothing.
            powerRecommendView.setId(872365);
            powerRecommendView.setLayoutParams(layoutParams);
            rootFrameLayout.addView(powerRecommendView);
            return powerRecommendView;
        }

        public static void showRecommend(Activity activity) {
            View view = activity.findViewById(872365);
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }

        public static void hideRecommend(Activity activity) {
            View view = activity.findViewById(872365);
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    public static void openRecommendEntry(YYBaseActivity activity, int flag) {
        // Example: flag 1 with recommendState 0 opens the map. Flag 1 with any other state opens
        // the guide activity, with the flag as its from extra, and so do flag 2 from the monthly
        // check and flag 3 from the payment paths.
        if (flag == 1 && PowerRecommendHelper.getRecommendState() == 0) {
            openMapUsers(activity);
        } else {
            Intent intent = new Intent(activity, PowerRecommendGuideActivity.class);
            intent.putExtra("from", flag);
            activity.startActivity(intent);
        }
    }

    public static void openMapUsers(YYBaseActivity activity) {
        // The locally stored flag is the fallback. When server config with an OtherCfg is present,
        // that config's value replaces the local one.
        String lbsFlag = ConfigManager.getInstance().getLbsFlag();
        GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
        if (configInfoResponse != null) {
            OtherCfg otherCfg = configInfoResponse.getOtherCfg();
            if (otherCfg != null) {
                lbsFlag = otherCfg.getLbsFlag();
            }
        }
        // The map opens only when OnlineGirlCfg reports its flag set and lbsFlag is not "0".
        // Otherwise nothing happens, and the map-opened state is recorded only when the map is
        // actually started.
        if (OnlineGirlCfg.isOnLineGirlFlag()) {
            if (!StringUtil.isEqual("0", lbsFlag)) {
                ConfigManager.getInstance().setMapUsersOpened(true);
                Intent intent = new Intent(activity, MapUsersActivity.class);
                intent.putExtra("lbsFlag", lbsFlag);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The key carries the user id but no date, so once markShownToday sets it, the value stays 1
     * for that user; nothing in this class resets it. Without a current user this returns false.
     */
    private static boolean hasShownToday() {
        String currentShowKey = getUserKey();
        if (TextUtils.isEmpty(currentShowKey)) {
            return false;
        }
        return ConfigManager.getInstance().getInt(currentShowKey, -1) == 1;
    }

    private static void markShownToday() {
        String currentShowKey = getUserKey();
        if (!TextUtils.isEmpty(currentShowKey)) {
            ConfigManager.getInstance().putInt(currentShowKey, 1);
        }
    }

    /**
     * Example: user id 42 gives the key PowerRecommendHelper_42. A missing user or an empty id
     * gives null, which both callers treat as having no key.
     */
    private static String getUserKey() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getId())) {
            return null;
        }
        return PowerRecommendHelper.class.getSimpleName() + "_" + user.getId();
    }

    private static void showRecommendDialog(final YYBaseActivity activity, final HasRecommendServiceResponse response) {
        final PowerRecommendDialog recommendDialog = PowerRecommendDialog.newInstance(response, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pay URL takes precedence over a service id. If both are empty, the click only
                // closes the dialog, which dismisses itself before calling this listener.
                if (!TextUtils.isEmpty(response.getPayUrl())) {
                    // The confirm dialog is shown before the web page opens, so it is already in
                    // this activity when the user comes back from paying.
                    PowerRecommendHelper.showConfirmDialog(activity);
                    activity.showWebViewActivity(response.getPayUrl(), "");
                } else if (!TextUtils.isEmpty(response.getServiceId())) {
                    PowerRecommendHelper.payWithoutPassword(activity, response.getServiceId());
                }
            }
        });
        recommendDialog.show(activity.getSupportFragmentManager(), "");
    }

    private static void showConfirmDialog(final YYBaseActivity activity) {
        if (!activity.isFinishing()) {
            PowerRecommendConfirmDialog.newInstance(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the confirm dialog's name makes checkRecommendStatus show a toast
                    // when no credit is found, instead of reopening the purchase dialog. This
                    // keeps confirming from looping back into buying.
                    PowerRecommendHelper.checkRecommendStatus(activity, PowerRecommendConfirmDialog.class.getSimpleName());
                }
            }).show(activity.getSupportFragmentManager(), "");
        }
    }

    private static void payWithoutPassword(final YYBaseActivity activity, String serviceId) {
        if (!activity.isFinishing()) {
            // The loading dialog is skipped for a finishing activity, and both callbacks dismiss
            // it only while the activity is not finishing.
            activity.showLoadingDialog("加载中...");
        }
        RequestManager.getInstance().request(new GoNoPasswordPayRequest(serviceId), GoNoPasswordPayResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String tag, Object message) {
                super.onSuccess(tag, message);
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
                if (message instanceof GoNoPasswordPayResponse) {
                    NoPasswordStatus status = ((GoNoPasswordPayResponse) message).getNoPasswordStatus();
                    // Any non-null status counts as done and opens the guide with flag 3; the
                    // status message, if any, is shown as a toast.
                    if (status != null) {
                        openRecommendEntry(activity, 3);
                        if (!TextUtils.isEmpty(status.getMsg())) {
                            ToastUtil.showToast(status.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
                super.onFailure(tag, error, errorNo, strMsg);
                if (!TextUtils.isEmpty(strMsg)) {
                    ToastUtil.showToast(strMsg);
                }
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
            }
        });
    }

    private static void checkRecommendStatus(final YYBaseActivity activity, final String activeView) {
        activity.showLoadingDialog("加载中...");
        RequestManager.getInstance().requestRecommendService(HasRecommendServiceResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String tag, Object message) {
                super.onSuccess(tag, message);
                // For a finishing activity the whole result is dropped, the loading-dialog
                // dismissal included.
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                    // A missing or wrong-typed body is routed to this callback's own onFailure,
                    // which shows the generic load-failure toast.
                    if (message == null || !(message instanceof HasRecommendServiceResponse)) {
                        onFailure(tag, null, -1, "");
                        return;
                    }
                    HasRecommendServiceResponse response = (HasRecommendServiceResponse) message;
                    // There are three outcomes. A value of 1 means a recommendation is available
                    // and opens the guide with flag 3. Otherwise, a check started from the confirm
                    // dialog only shows a toast, and one started from the icon shows the purchase
                    // dialog.
                    if (response.getIsUseRecommend() == 1) {
                        openRecommendEntry(activity, 3);
                    } else if (PowerRecommendConfirmDialog.class.getSimpleName().equals(activeView)) {
                        ToastUtil.showToast("未检测到推荐次数，请稍后再试");
                    } else {
                        showRecommendDialog(activity, response);
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
                super.onFailure(tag, error, errorNo, strMsg);
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
                ToastUtil.showToast("加载失败...");
            }
        });
    }

    public static void bindRecommendView(final YYBaseActivity activity) {
        // Must run before checkMonthlyMember so that the show and hide calls can find the icon.
        // Each tap re-checks the status with the server.
        PowerRecommendView recommendView = PowerRecommendView.attachToActivity(activity);
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRecommendStatus(activity, PowerRecommendView.class.getSimpleName());
            }
        });
    }

    public static void checkMonthlyMember(final YYBaseActivity activity) {
        RequestManager.getInstance().requestMonthlyMember(IsMonthlyMemberResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
                super.onFailure(tag, error, errorNo, strMsg);
                PowerRecommendView.hideRecommend(activity);
            }

            @Override
            public void onSuccess(String tag, Object message) {
                super.onSuccess(tag, message);
                // Only a successful response with a monthly-member value of 1 shows the icon.
                // Failures, other response types and other values hide it.
                if (message != null && message instanceof IsMonthlyMemberResponse &&
                        ((IsMonthlyMemberResponse) message).getIsMonthlyMember() == 1) {
                    PowerRecommendView.showRecommend(activity);
                    {
                        // The guide opens with flag 2 at most once per user key; without a current
                        // user it opens on every successful check.
                        if (!hasShownToday()) {
                            markShownToday();
                            openRecommendEntry(activity, 2);
                        }
                    }
                } else {
                    PowerRecommendView.hideRecommend(activity);
                }
            }
        });
    }

    public static class PowerRecommendDialog extends DialogFragment {

        /**
         * Static, so every instance shares it: each newInstance call replaces it, and any
         * instance's onDestroy clears it.
         */
        private static View.OnClickListener confirmListener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = View.inflate(getActivity(), R.layout.power_recommend, null);

            return contentView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The response passed to newInstance is read back from the arguments under the class's
            // simple name.
            final HasRecommendServiceResponse recommendServiceResponse = getArguments().getParcelable(HasRecommendServiceResponse.class.getSimpleName());
            // Not cancelable, so only the close icon or the OK button dismisses it.
            setCancelable(false);

            view.findViewById(R.id.root_view).setBackgroundDrawable(
                    DrawableUtils.createRoundedDrawable(Color.WHITE,
                            Color.WHITE, AppUtils.dpToPx(7.5f)));

            final Button btnOK = (Button) view.findViewById(R.id.btn_ok);
            btnOK.setBackgroundDrawable(
                    DrawableUtils.createRoundedDrawable(
                            Color.parseColor("#F35E3D"),
                            Color.parseColor("#F35E3D"), AppUtils.dpToPx(5.0F)));
            // With no pay URL, the button text is replaced for the password-free path; with a null
            // response, the layout's text stays.
            if (recommendServiceResponse != null && TextUtils.isEmpty(recommendServiceResponse.getPayUrl())) {
                btnOK.setText("点击花十元购买一次");
            }

            TextView textView1 = (TextView) view.findViewById(R.id.tv1);
            TextView textView2 = (TextView) view.findViewById(R.id.tv2);

            setHighlightText(textView1, "强力推荐", "10元/次", "");
            setHighlightText(textView2, "我们将把您推荐给", "最少150位", "妹子");

            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then the listener starts either the web
                    // payment with its confirm dialog or the password-free payment.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }

        private void setHighlightText(TextView textView, String normalFront, String highlightStr, String normalLast) {
            String showStr = normalFront + highlightStr + normalLast;
            SpannableStringBuilder builder = new SpannableStringBuilder(showStr);
            ForegroundColorSpan colorSpanFront = new ForegroundColorSpan(Color.parseColor("#f25e3d"));
            // Only the middle part is colored. For "强力推荐" + "10元/次" + "", the span covers
            // characters 4 to 9. For the second line, whose parts are 8, 6 and 2 characters long,
            // it covers 8 to 14.
            builder.setSpan(colorSpanFront, normalFront.length(), showStr.length() - normalLast.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No frame and a translucent theme leave only the layout's rounded white panel drawn
            // over the screen.
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            confirmListener = null;
        }

        public static PowerRecommendDialog newInstance(HasRecommendServiceResponse recommendServiceResponse, View.OnClickListener listener) {
            PowerRecommendDialog powerRecommendDialog = new PowerRecommendDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable(HasRecommendServiceResponse.class.getSimpleName(), recommendServiceResponse);
            powerRecommendDialog.setArguments(bundle);
            confirmListener = listener;
            return powerRecommendDialog;
        }
    }

    public static class PowerRecommendConfirmDialog extends DialogFragment {

        /**
         * Shared the same way as the purchase dialog's listener: set by newInstance and cleared by
         * onDestroy.
         */
        private static View.OnClickListener confirmListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.power_recommend_confirm, null);

            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            confirmListener = null;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK dismisses the dialog and then runs the status re-check passed in by
                    // showConfirmDialog; cancel only dismisses.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }

        public static PowerRecommendConfirmDialog newInstance(View.OnClickListener listener) {
            PowerRecommendConfirmDialog confirmDialog = new PowerRecommendConfirmDialog();
            confirmListener = listener;
            return confirmDialog;
        }
    }
}
