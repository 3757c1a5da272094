/*
 * Builds one list row holding two user cards side by side. The row is refilled for each pair of
 * users, and a row found in a recycled view's tag is reused. Each card shows an avatar, hot and
 * video badges, name, age and up to three labels. Tapping the card opens the member page and
 * reports an event; tapping its greeting icon forwards to a listener the caller supplies. bindPair
 * hands the listeners over before each bind, and each bind sets new click handlers that capture
 * that card's user.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ToastUtil;
import com.app.widget.SelectableRoundedImageView;
import com.yy.util.AppUtils;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageUtils;

import java.util.List;

/**
 * <p>缘分列表</p>
 */
public class YuanfenRowPanel {

    /**
     * Vertical root with 9dp side padding; its only child is the horizontal pair, which bindPair
     * reaches as child 0.
     */
    private LinearLayout rootLayout;

    public YuanfenRowPanel(Context context) {
        super();

        rootLayout = new LinearLayout(context);
        rootLayout.setPadding(AppUtils.dpToPx(9), 0, AppUtils.dpToPx(9), 0);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        YuanfenItemHolder yuanfenItemHolder = new YuanfenItemHolder(context);
        View view = yuanfenItemHolder.getView();
        // Both cells have width 0 and weight 1, so they split the row equally. Their inner margins
        // of 4.5dp each add up to a 9dp gap, matching the 9dp outer padding.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = AppUtils.dpToPx(9 / 2.f);
        layoutParams.rightMargin = AppUtils.dpToPx(9 / 2.f);
        layoutParams.bottomMargin = AppUtils.dpToPx(9 / 2.f);
        view.setLayoutParams(layoutParams);

        YuanfenItemHolder yuanfenItemHolder2 = new YuanfenItemHolder(context);
        View view2 = yuanfenItemHolder2.getView();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams2.leftMargin = AppUtils.dpToPx(9 / 2.f);
        layoutParams2.topMargin = AppUtils.dpToPx(9 / 2.f);
        layoutParams2.rightMargin = 0;
        layoutParams2.bottomMargin = AppUtils.dpToPx(9 / 2.f);
        view2.setLayoutParams(layoutParams2);

        linearLayout.addView(view);
        linearLayout.addView(view2);

        rootLayout.addView(linearLayout);

        // The row stores itself as the root's tag so obtain can take it back from a recycled view.
        rootLayout.setTag(this);
    }

    /**
     * Both cells are rebound every time, including their listeners. A null user hides that cell,
     * so the previous row's data is not shown.
     */
    public void bindPair(final UserBase user1, final UserBase user2, View.OnClickListener onBatchSayHelloClick, Layout58.ItemClickListener<UserBase> itemClickListener) {
        // Relies on the structure the constructor builds: child 0 of the root is the pair, and its
        // children 0 and 1 are the left and right cards, each tagged with its holder.
        ViewGroup linearLayout = (ViewGroup) rootLayout.getChildAt(0);
        Object tag = linearLayout.getChildAt(0).getTag();
        if (tag != null && tag instanceof YuanfenItemHolder) {
            YuanfenItemHolder itemHolder = (YuanfenItemHolder) tag;
            itemHolder.setClickListener(onBatchSayHelloClick);
            itemHolder.setItemClickListener(itemClickListener);
            itemHolder.bind(user1);
        }

        tag = linearLayout.getChildAt(1).getTag();
        if (tag != null && tag instanceof YuanfenItemHolder) {
            YuanfenItemHolder itemHolder = (YuanfenItemHolder) tag;
            itemHolder.setClickListener(onBatchSayHelloClick);
            itemHolder.setItemClickListener(itemClickListener);
            itemHolder.bind(user2);
        }
    }

    public View getView() {
        return rootLayout;
    }


    /**
     * Returns the row held in convertView's tag when there is one, otherwise a new row. getView
     * returns the same root that carries this tag.
     */
    public static YuanfenRowPanel obtain(Context context, View convertView) {
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof YuanfenRowPanel) {
            return (YuanfenRowPanel) convertView.getTag();
        }
        return new YuanfenRowPanel(context);
    }


    private static class YuanfenItemHolder {

        private View rootView;

        private LabelLayout labelLayout;
        private SelectableRoundedImageView avatar;
        private ImageView hotIcon;
        private ImageView sayHelloIcon;
        private ImageView videoAuthIcon;
        private ImageView playIcon;
        private TextView nameText;
        private TextView ageText;

        private LinearLayout bottomLayout;
        private View topLayout;

        /**
         * Shared greeting listener from bindPair. It receives the greeting icon as its view, and
         * the icon's tag holds the user.
         */
        private View.OnClickListener clickListener;
        /**
         * Optional; called after the member page has been opened.
         */
        private Layout58.ItemClickListener itemClickListener;

        public YuanfenItemHolder(Context context) {
            rootView = View.inflate(context, R.layout.yuanfen_list_item, null);

            labelLayout = (LabelLayout) rootView.findViewById(R.id.labelLayout);
            avatar = (SelectableRoundedImageView) rootView.findViewById(R.id.iv);
            {
                avatar.setImageResource(R.drawable.rouned_woman_default);
            }

            hotIcon = (ImageView) rootView.findViewById(R.id.iv_hot);
            sayHelloIcon = (ImageView) rootView.findViewById(R.id.iv_say);
            videoAuthIcon = (ImageView) rootView.findViewById(R.id.iv_video_auth);
            playIcon = (ImageView) rootView.findViewById(R.id.iv_play);
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
            ageText = (TextView) rootView.findViewById(R.id.tv_age);

            bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
            topLayout = rootView.findViewById(R.id.top_layout);

            // Cell width is the screen width minus three 9dp gutters (two side paddings and one
            // gap), halved. If 9dp is 27px on a 1080px screen, (1080 - 81) / 2 gives 499 by
            // integer division. The photo area is made square at this width.
            int width = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(9) * 3) / 2;

            topLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            rootView.setTag(this);
        }

        public void setItemClickListener(Layout58.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public View getView() {
            return rootView;
        }

        public void bind(final UserBase user) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a lone left card stays
            // half width.
            rootView.setVisibility(user != null ? View.VISIBLE : View.INVISIBLE);
            if (user != null) {
                {
                    // The placeholder is reset before loading so a recycled cell does not show the
                    // previous user's photo. ToastUtil.isMale() true gives the woman placeholder,
                    // otherwise the man one.
                    if (ToastUtil.isMale()) {
                        avatar.setImageResource(R.drawable.rouned_woman_default);
                    } else {
                        avatar.setImageResource(R.drawable.man_user_icon_default);
                    }
                }
                // With no image URL the placeholder stays.
                if (user.getImage() != null && !StringUtil.isEmpty(user.getImage().getImageUrl())) {
                    YYApplication.getInstance().getImageLoader().loadImage(user.getImage().getImageUrl(), ImageUtils.getImageListener(avatar), avatar.getWidth(), avatar.getHeight(), false, 0);
                }

                if (user.isSayHello()) {
                    sayHelloIcon.setImageDrawable(rootView.getContext().getResources().getDrawable(R.drawable.yf_say_hello_focused_icon));
                } else {
                    sayHelloIcon.setImageDrawable(rootView.getContext().getResources().getDrawable(R.drawable.yf_say_hello_icon));
                }

                // Badges are set both ways on every bind: only the value 1 shows the hot badge or
                // the video pair, and any other value hides them, so a recycled cell never keeps
                // the previous user's badges.
                if (user.getIsHot() == 1) {
                    hotIcon.setVisibility(View.VISIBLE);
                    hotIcon.setImageResource(R.drawable.yuan_hot);
                } else {
                    hotIcon.setVisibility(View.GONE);
                }

                if (user.getIsVideoUser() == 1) {
                    videoAuthIcon.setVisibility(View.VISIBLE);
                    videoAuthIcon.setImageResource(R.drawable.yuan_video_auth);
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setImageResource(R.drawable.yuan_play);
                } else {
                    videoAuthIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                }

                nameText.setText(user.getNickName());
                ageText.setText(user.getAge() + "岁");

                List<String> labelList = user.getLabelList();
                // At most three labels: a list of four becomes a subList view of its first three,
                // while null or shorter lists pass through unchanged.
                if (labelList != null && !labelList.isEmpty() && labelList.size() > 3) {
                    labelList = labelList.subList(0, 3);
                }
                labelLayout.setLabels(labelList);

                // The member page is opened and the event reported before itemClickListener runs,
                // and both happen even when no item listener was given.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), MemberSpaceActivity.class);
                        // The user object itself goes into the extra, so UserBase has to be a type
                        // that Intent extras accept.
                        intent.putExtra("userBase", user);
                        v.getContext().startActivity(intent);

                        /** 缘分头像点击统计 **/
                        com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "yfToUserInfo");

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(user, v);
                        }
                    }
                });

                sayHelloIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is written on each tap so the shared listener can read the
                        // tapped card's user from v.getTag(), since v is this icon.
                        sayHelloIcon.setTag(user);

                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
            }
        }
    }
}
