/*
 * Shows a horizontally scrolling row of contact icons for a user and turns a tap on any icon into
 * a server lookup of that user's weixin and qq details. bindParams chooses the icons from
 * WxQqParams.type. showIcons stores the params as the row's tag, and each icon's click handler
 * reads that tag back and calls WxQqActions.showWxQqInfo. The response decides the next screen: a
 * contact dialog when isPayedStar is 1, otherwise a pay dialog. That dialog opens payUrl or, when
 * payUrl is empty, sends a no-password pay request. Taps on the qq and weixin icons and on the pay
 * button are also sent as analytics events carrying the current user's id.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.User;
import com.app.model.request.GetUserWxQqRequest;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.response.GetUserWxQqResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.SmPayDialog2;
import com.app.widget.dialog.WxQqDialog;
import com.yy.util.AppUtils;
import com.yy.util.http.HttpCallback.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看微信QQ
 */
public class WxQqLayout extends HorizontalScrollView {

    /**
     * Built in initView from both constructors, so it is already set when setOnItemClickListener
     * or showIcons is called.
     */
    private IconRow iconRow;

    /**
     * Returns a fresh list on each call, so bindParams can append the add icon for profile mode
     * without changing the list used for chat mode.
     */
    private static List<Integer> getResIds() {
        List<Integer> resIds = new ArrayList<>();
        resIds.add(R.drawable.weixin);
        resIds.add(R.drawable.qq);
        return resIds;
    }

    /**
     * The listener runs after the built-in lookup and analytics, and receives the tapped icon's
     * drawable id as the item.
     */
    public void setOnItemClickListener(Layout58.ItemClickListener<Integer> listener) {
        iconRow.setListener(listener);
    }

    public WxQqLayout(Context context) {
        super(context);
        initView();
    }

    public WxQqLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Starts hidden until showIcons gets a non-empty icon list; the icon row is the scroll view's
     * single child.
     */
    private void initView() {
        setVisibility(View.GONE);
        setHorizontalScrollBarEnabled(false);
        iconRow = new IconRow(getContext());
        addView(iconRow);
    }

    /**
     * Null or empty resIds hide the whole strip and leave the previous icons and tag in place.
     * Otherwise params becomes the row's tag for the click handlers and the icons are rebuilt.
     */
    public void showIcons(final Context context, List<Integer> resIds, WxQqParams params) {
        if (resIds == null || resIds.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            iconRow.setTag(params);
            iconRow.fillIcons(context, resIds);
        }
    }

    /**
     * Type 1 gives three icons (weixin, qq, add) and type 2 gives two. Any other type returns
     * without touching visibility or icons. params must not be null.
     */
    public void bindParams(final Context context, WxQqParams params) {
        if (params.type == 1) { //个人资料
            List<Integer> resIds = getResIds();
            resIds.add(R.drawable.add);
            showIcons(context, resIds, params);
        } else if (params.type == 2) { //用户聊天
            showIcons(context, getResIds(), params);
        }
    }

    private class IconRow extends LinearLayout {

        /**
         * Optional extra callback, read at click time, so setting it after fillIcons still applies
         * to icons already built.
         */
        private Layout58.ItemClickListener<Integer> listener;

        public void setListener(Layout58.ItemClickListener<Integer> listener) {
            this.listener = listener;
        }

        public IconRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Clears old icons first so repeated binds don't pile up. The click handler does not check
         * iconRes, so every icon, the add icon included, starts the same lookup. Only the
         * analytics and the listener see which icon was tapped.
         */
        public void fillIcons(final Context context, List<Integer> resIds) {
            removeAllViews();
            if (resIds == null || resIds.isEmpty()) {
                return;
            }
            for (int i = 0; i < resIds.size(); i++) {
                final int iconRes = resIds.get(i);
                ImageView iv = createIconView();
                iv.setImageResource(iconRes);
                addView(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time rather than captured, so the latest params
                        // passed to showIcons apply.
                        Object obj = getTag();
                        if (obj != null && obj instanceof WxQqParams) {
                            WxQqParams params = (WxQqParams) obj;
                            WxQqActions.showWxQqInfo(context, params);
                            trackIconClick(iconRes, params);
                        }
                        if (listener != null) {
                            listener.onItemClick(iconRes, v);
                        }
                    }
                });
            }
        }

        private ImageView createIconView() {
            ImageView iv = new ImageView(getContext());
            // 35dp square icons with a 5dp gap after each.
            LinearLayout.LayoutParams params = new LayoutParams(AppUtils.dpToPx(35f), AppUtils.dpToPx(35f));
            params.rightMargin = AppUtils.dpToPx(5f);
            iv.setLayoutParams(params);
            return iv;
        }

    }

    public static class WxQqActions {

        /**
         * Runs only for a YYBaseActivity context; anything else returns without a request. A
         * finishing activity skips the loading dialog, but the request is still sent. On success
         * the server's status message is toasted when present; on failure the error text is
         * toasted.
         */
        public static void payWithoutPassword(final Context context, String payType) {
            if (context != null && context instanceof YYBaseActivity) {
                final YYBaseActivity activity = (YYBaseActivity) context;
                if (!activity.isFinishing()) {
                    activity.showLoadingDialog("加载中...");
                }
                RequestManager.getInstance().request(new GoNoPasswordPayRequest(payType), GoNoPasswordPayResponse.class, new SimpleCallback() {
                    @Override
                    public void onSuccess(String url, Object o) {
                        super.onSuccess(url, o);
                        if (!activity.isFinishing()) {
                            activity.dismissLoadingDialog();
                        }
                        if (o instanceof GoNoPasswordPayResponse) {
                            GoNoPasswordPayResponse resp = (GoNoPasswordPayResponse) o;
                            if (resp.getNoPasswordStatus() != null && !TextUtils.isEmpty(resp.getNoPasswordStatus().getMsg())) {
                                ToastUtil.showToast(resp.getNoPasswordStatus().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
                        super.onFailure(url, error, errorNo, strMsg);
                        if (!TextUtils.isEmpty(strMsg)) {
                            ToastUtil.showToast(strMsg);
                        }
                        if (!activity.isFinishing()) {
                            activity.dismissLoadingDialog();
                        }
                    }
                });
            }
        }

        /**
         * Does nothing unless context is a YYBaseActivity that is not finishing. Confirming opens
         * params.payUrl in the web view when it is non-empty, and otherwise sends a no-password
         * pay request. Both paths then record the pay click.
         */
        public static void showPayDialog(final Context context, final WxQqParams params) {
            if (context != null && context instanceof YYBaseActivity) {
                final YYBaseActivity activity = (YYBaseActivity) context;
                if (!activity.isFinishing()) {
                    SmPayDialog2.newInstance("她对此信息设置了保密权限，推荐您开通‘星钻特权’直接解锁对方设置。包含私密信息无限解锁特权，现在购买还送100元话费，仅售99元。(您以开通免密支付,点击立即支付)", new SmPayDialog2.OnClickOkListener() {
                        @Override
                        public void onClickOk() {
                            if (!TextUtils.isEmpty(params.payUrl)) {
                                activity.showWebViewActivity(params.payUrl, "");
                            } else {
                                payWithoutPassword(context, "31bd60a29a1d7618");
                            }
                            trackPayClick();
                        }
                    }).show(activity.getSupportFragmentManager(), "");
                }

            }
        }

        /**
         * Passes only weChat and qq to the dialog; the other params fields are not read here.
         */
        public static void showWxQqDialog(Context context, WxQqParams params) {
            if (context != null && context instanceof YYBaseActivity) {
                final YYBaseActivity activity = (YYBaseActivity) context;
                if (!activity.isFinishing()) {
                    WxQqDialog.newInstance(params.weChat, params.qq).show(activity.getSupportFragmentManager(), "");
                }
            }
        }

        /**
         * Same as requestWxQq with no callback, so a successful type 3 lookup by this path ends
         * without showing anything.
         */
        public static void showWxQqInfo(Context context, WxQqParams params) {
            requestWxQq(context, params, null);
        }

        /**
         * Needs a YYBaseActivity that is not finishing; otherwise no request is made and callback
         * is never called. callback runs only on success when isPayedStar is 1 and params.type is
         * 3. Any other type gets the contact dialog, an unpaid result gets the pay dialog, and a
         * failure just shows a toast.
         */
        public static void requestWxQq(final Context context, final WxQqParams params, final SimpleCallback callback) {
            if (context != null && context instanceof YYBaseActivity) {
                final YYBaseActivity activity = (YYBaseActivity) context;
                if (!activity.isFinishing()) {
                    activity.showLoadingDialog("加载中...");
                    RequestManager.getInstance().request(new GetUserWxQqRequest(params.type, params.id), GetUserWxQqResponse.class, new SimpleCallback() {
                        @Override
                        public void onSuccess(String url, Object o) {
                            super.onSuccess(url, o);
                            if (!activity.isFinishing()) {
                                activity.dismissLoadingDialog();
                            }
                            if (o != null && o instanceof GetUserWxQqResponse) {
                                GetUserWxQqResponse resp = (GetUserWxQqResponse) o;
                                if (resp.getIsPayedStar() == 1) { //开通了特权功能
                                    if (params.type == 3) {
                                        if (callback != null) {
                                            callback.onSuccess(url, o);
                                        }
                                    } else {
                                        // The new params carries only the returned contact fields;
                                        // type and id stay at their defaults.
                                        WxQqParams params = new WxQqParams();
                                        params.weChat = resp.getWeChat();
                                        params.qq = resp.getQq();
                                        showWxQqDialog(context, params);
                                    }
                                } else {
                                    // Only payUrl is set, which is the one field showPayDialog
                                    // reads.
                                    WxQqParams params = new WxQqParams();
                                    params.payUrl = resp.getPayUrl();
                                    showPayDialog(context, params);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
                            super.onFailure(url, error, errorNo, strMsg);
                            if (!activity.isFinishing()) {
                                activity.dismissLoadingDialog();
                            }
                            ToastUtil.showToast("获取失败");
                        }
                    });
                }
            }
        }

    }

    /**
     * Only type 1 and type 2 with the qq or weixin icon send an event, so the add icon and other
     * types are not tracked. A missing current user is reported with an empty id.
     */
    private static void trackIconClick(int resId, WxQqParams params) {
        User me = YYApplication.getInstance().getCurrentUser();
        String myId = me != null ? me.getId() : "";
        List<String> ev = new ArrayList<>();
        ev.add(myId);
        if (params.type == 1) { //个人资料
            if (resId == R.drawable.qq) {
                com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "space_qq_click", ev);
            } else if (resId == R.drawable.weixin) {
                com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "space_wechat_click", ev);
            }
        } else if (params.type == 2) { //聊天窗口
            if (resId == R.drawable.qq) {
                com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "chat_qq_click", ev);
            } else if (resId == R.drawable.weixin) {
                com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "chat_wechat_click", ev);
            }
        }
    }

    private static void trackPayClick() {
        User me = YYApplication.getInstance().getCurrentUser();
        String myId = me != null ? me.getId() : "";
        List<String> ev = new ArrayList<>();
        ev.add(myId);
        com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "qq_wechat_pay_click", ev);
    }

    /**
     * 显示微信/QQ对话框参数
     */
    public static class WxQqParams {
        public int type;//1，查看个人资料；2，聊天窗口
        /**
         * Sent together with type in GetUserWxQqRequest.
         */
        public String id;
        public String qq;//QQ
        public String weChat;//微信
        public String payUrl;//支付url地址

        public WxQqParams() {
        }

        public WxQqParams(int type, String id) {
            this.type = type;
            this.id = id;
        }
    }

}
