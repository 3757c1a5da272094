/*
 * Shows up to five recommended users as cards placed around a centre card, and when OK is tapped
 * sends one batch greeting to their ids. As an Observer it receives a matched-user list from a
 * register panel in update, which binds the cards and arms the OK button. As an Observable it
 * always notifies with null, whether the list was empty, the request succeeded or it failed. The
 * context must be a YYBaseActivity, since the loading dialog is shown and dismissed through it.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.api.RequestManager;
import com.yy.util.AppUtils;
import com.yy.util.text.StringUtil;
import com.yy.util.http.HttpCallback;
import com.yy.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>注册完成推荐</p>
 */
public class RecommendPanel extends Observable implements Observer {

    /**
     * Id given only to the centre card, so the four corner cards can name it in their ABOVE,
     * BELOW, LEFT_OF and RIGHT_OF rules. Every instance shares it; the rules look it up among
     * siblings in the same container.
     */
    private static int viewId = 345345;

    private Context context;
    private View rootView;

    private RelativeLayout container;
    private View okButton;


    public RecommendPanel(Context context) {
        super();

        this.context = context;

        rootView = View.inflate(context, R.layout.register_recommend, null);
        container = (RelativeLayout) rootView.findViewById(R.id.container);
        okButton = rootView.findViewById(R.id.btn_ok);

        addItemViews(context);
    }

    /**
     * Adds five cards in a fixed child order: centre, above-left, above-right, below-left and
     * below-right. bindUsers relies on this order, so users.get(0) lands on the centre card and
     * users.get(1) on the above-left one. Each negative 15dp side margin pulls a corner card
     * towards the centre so it overlaps the centre card.
     */
    private void addItemViews(Context context) {
        RecommendItemHolder itemHolder = new RecommendItemHolder(context);
        RelativeLayout.LayoutParams layoutParams = itemHolder.createLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        View view = itemHolder.getView();
        view.setId(viewId);
        view.setLayoutParams(layoutParams);
        container.addView(view);

        itemHolder = new RecommendItemHolder(context);
        layoutParams = itemHolder.createLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, viewId);
        layoutParams.addRule(RelativeLayout.LEFT_OF, viewId);
        layoutParams.rightMargin = -AppUtils.dpToPx(15);
        view = itemHolder.getView();
        view.setLayoutParams(layoutParams);
        container.addView(view);

        itemHolder = new RecommendItemHolder(context);
        layoutParams = itemHolder.createLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, viewId);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, viewId);
        layoutParams.leftMargin = -AppUtils.dpToPx(15);
        view = itemHolder.getView();
        view.setLayoutParams(layoutParams);
        container.addView(view);

        itemHolder = new RecommendItemHolder(context);
        layoutParams = itemHolder.createLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, viewId);
        layoutParams.addRule(RelativeLayout.LEFT_OF, viewId);
        layoutParams.rightMargin = -AppUtils.dpToPx(15);
        view = itemHolder.getView();
        view.setLayoutParams(layoutParams);
        container.addView(view);

        itemHolder = new RecommendItemHolder(context);
        layoutParams = itemHolder.createLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, viewId);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, viewId);
        layoutParams.leftMargin = -AppUtils.dpToPx(15);
        view = itemHolder.getView();
        view.setLayoutParams(layoutParams);
        container.addView(view);
    }


    /**
     * 绑定五个用户
     *
     * @param users
     */
    public void bindUsers(final List<UserBase> users) {
        // Users are matched to children by position. A list shorter than five leaves the remaining
        // cards as they were, and users past the child count get no card. Children whose tag is
        // not a holder are skipped but still use up an index.
        int childCount = container.getChildCount();
        Object tag;
        for (int i = 0; i < childCount; i++) {
            tag = container.getChildAt(i).getTag();
            if (tag != null && tag instanceof RecommendItemHolder && i < users.size()) {
                ((RecommendItemHolder) tag).bind(users.get(i));
            }
        }

        // The listener is replaced on every bind and captures this call's whole list. With seven
        // users, five cards are filled but all seven ids are greeted.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayHelloToAll(users);
            }
        });
    }


    /**
     * Null, empty or id-less input ends the step at once without a request, giving observers the
     * same null they get after a request.
     */
    private void sayHelloToAll(List<UserBase> users) {
        if (users == null || users.isEmpty()) {
            setChanged();
            notifyObservers(null);
            return;
        }
        
        ArrayList<String> userIds = new ArrayList<String>();
        for (UserBase userBase : users) {
            if (userBase != null && !StringUtil.isEmpty(userBase.getId())) {
                userIds.add(userBase.getId());
            }
        }
        
        if (userIds.isEmpty()) {
            setChanged();
            notifyObservers(null);
            return;
        }
        
        // Reached only with at least one id; the cast throws ClassCastException if the panel was
        // built with a context that is not a YYBaseActivity.
        final YYBaseActivity activity = (YYBaseActivity) context;
        activity.showLoadingDialog("加载中...");
        BatchSayHelloRequest request = new BatchSayHelloRequest(2, userIds);
        // Success and failure end the same way: the dialog is closed and observers get null, so a
        // failed greeting does not stop the flow.
        RequestManager.getInstance().request(request, BatchSayHelloResponse.class, new HttpCallback.SimpleCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                super.onSuccess(url, result);
                activity.dismissLoadingDialog();

                setChanged();
                notifyObservers(null);
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String msg) {
                super.onFailure(url, error, statusCode, msg);
                activity.dismissLoadingDialog();

                setChanged();
                notifyObservers(null);
            }
        });
    }


    public View getView() {
        return rootView;
    }


    @Override
    public void update(Observable observable, Object o) {
        // This takes the matched-user list that the register panels send out; null means no user
        // matched, so no card is bound but OK still finishes. Other payloads, such as the
        // progress strings, are ignored.
        if (o == null) {
            o = new ArrayList<UserBase>();
        }
        // Only a payload whose runtime class is ArrayList or a subclass reaches bindUsers. The
        // unchecked cast assumes its elements are UserBase, and a list of any other class is
        // dropped like the strings.
        if (o != null && o instanceof ArrayList) {
            bindUsers((ArrayList<UserBase>) o);
        }
    }


    /**
     * Wraps one inflated card and stores itself as the card's tag, which is how bindUsers finds
     * the holder again among the container's children.
     */
    private static class RecommendItemHolder {

        private View rootView;

        private LabelLayout labelLayout;
        private CircleImageView avatar;

        public RecommendItemHolder(Context context) {
            rootView = View.inflate(context, R.layout.register_recommend_item, null);

            labelLayout = (LabelLayout) rootView.findViewById(R.id.labelLayout);
            avatar = (CircleImageView) rootView.findViewById(R.id.circleImageView);

            rootView.setTag(this);
        }


        public RelativeLayout.LayoutParams createLayoutParams() {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * A null user leaves the card untouched. The avatar is requested at its current size,
         * which is 0 by 0 if the card has not been laid out yet. The extra listener sets the
         * bitmap again only when a non-null one arrives.
         */
        public void bind(UserBase user) {
            if (user != null) {
                if (user.getImage() != null && !StringUtil.isEmpty(user.getImage().getImageUrl())) {
                    YYApplication.getInstance().getImageLoader().loadImage(user.getImage().getImageUrl(), ImageUtils.getImageListener(avatar, null, null, false, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    applyBitmap((Bitmap) response);
                                }
                                
                                public void applyBitmap(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        avatar.setImageBitmap(bitmap);
                                    }
                                }
                            }

                    ), avatar.getWidth(), avatar.getHeight(), false, 0);
                }

                // At most two labels are shown: a list of five becomes a subList view of its first
                // two, while null or shorter lists are passed on unchanged.
                List<String> labels = user.getLabelList();
                if (labels != null && !labels.isEmpty() && labels.size() > 2) {
                    labels = labels.subList(0, 2);
                }
                labelLayout.setLabels(labels);
            }
        }

        public View getView() {
            return rootView;
        }
    }
}
