/*
 * Builds, in code, a fixed-height list row that shows a topic's icon, name, description and
 * creation time, then fills it from a RecallTopic. Both constructors call initViews, which adds
 * the four children in order. The children are placed against each other through the numeric ids
 * set on them, so the name and description sit between the icon on the left and the time on the
 * right. bindTopic hides or shows the row and its parent, loads the image, formats the date and
 * installs a click handler that opens the topic's target page.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.RecallTopic;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.util.AppUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.image.ImageUtils;

public class RecallTopicView extends RelativeLayout {

	private ImageView icon;
	private TextView nameText;
	private TextView descText;
	private TextView timeText;
	/**
	 * Placeholder used while the icon loads and when loading fails; it is decoded on the first
	 * non-null bind and reused by later binds of this view.
	 */
	private Bitmap defaultBitmap;

	public RecallTopicView(Context context) {
		super(context);
		initViews();
	}
	
	public RecallTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// The row spans the parent's width and is 72dp tall, with dp converted to pixels by
		// AppUtils.dpToPx.
		setLayoutParams(new android.view.ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, AppUtils.dpToPx(72.0F)));
		initIcon();
		initName();
		initDesc();
		initTime();
	}

	private void initIcon() {
		icon = new ImageView(getContext());
		// The name and description use 7633 in their RIGHT_OF rules to sit beside the icon, so
		// changing it means changing those rules too.
		icon.setId(7633);
		icon.setAdjustViewBounds(true);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		int size = (int) getResources().getDimension(
				R.dimen.personal_msg_item_image_h);
		LayoutParams layoutParams = new LayoutParams(size, size);
		layoutParams.leftMargin = AppUtils.dpToPx(12.0F);
		layoutParams.topMargin = AppUtils.dpToPx(12.0F);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		icon.setLayoutParams(layoutParams);
		addView(icon);
	}

	private void initName() {
		nameText = new TextView(getContext());
		nameText.setTextColor(Color.parseColor("#3b3b3b"));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// The description's BELOW rule refers to 6798 to stack under the name.
		nameText.setId(6798);
		nameText.setSingleLine(true);
		nameText.setEllipsize(TruncateAt.END);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 7633);
		// 6787 is the id timeText receives in initTime, so the name stops short of the time.
		// RelativeLayout resolves the rule at layout time, so it works even though the time view
		// is added later.
		layoutParams.addRule(RelativeLayout.LEFT_OF, 6787);
		layoutParams.leftMargin = AppUtils.dpToPx(12.0F);
		layoutParams.rightMargin = AppUtils.dpToPx(12.0F);
		layoutParams.topMargin = AppUtils.dpToPx(17.0F);
		nameText.setLayoutParams(layoutParams);
		addView(nameText);
	}

	private void initDesc() {
		descText = new TextView(getContext());
		// The 6dp top padding spaces the description from the name above it.
		descText.setPadding(0, AppUtils.dpToPx(6.0F), 0, 0);
		descText.setTextColor(Color.parseColor("#999999"));
		descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		descText.setSingleLine(true);
		descText.setEllipsize(TruncateAt.END);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, 6798);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 7633);
		layoutParams.addRule(RelativeLayout.LEFT_OF, 6787);
		layoutParams.leftMargin = AppUtils.dpToPx(12.0F);
		layoutParams.rightMargin = AppUtils.dpToPx(12.0F);
		descText.setLayoutParams(layoutParams);
		addView(descText);
	}

	private void initTime() {
		timeText = new TextView(getContext());
		timeText.setTextColor(Color.parseColor("#999999"));
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		timeText.setId(6787);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The time is vertically centred on the right edge, independent of the two text lines.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = AppUtils.dpToPx(12.0F);
		timeText.setLayoutParams(layoutParams);
		addView(timeText);
	}

	public void bindTopic(final RecallTopic topic) {
		if (null == topic) {
			// A null topic hides the row and, when it is attached, its parent container as well,
			// so no empty slot is left in the list.
			setVisibility(View.GONE);
			ViewGroup parent = (ViewGroup) getParent();
			if (null != parent) {
				parent.setVisibility(View.GONE);
			}
		} else {
			// A reused row may have been hidden by an earlier null bind, so both the row and its
			// parent are made visible again.
			setVisibility(View.VISIBLE);
			ViewGroup parent = (ViewGroup) getParent();
			if (null != parent) {
				parent.setVisibility(View.VISIBLE);
			}
			Resources resources = getResources();
			if (null == defaultBitmap) {
				defaultBitmap = BitmapFactory.decodeResource(resources,
						R.drawable.man_user_icon_default);
			}
			// Width and height come from the same dimension as the icon in initIcon, so the image
			// is requested as a square of that size.
			int width = (int) resources
					.getDimension(R.dimen.personal_msg_item_image_h);
			int height = (int) resources.getDimension(R.dimen.personal_msg_item_image_h);
			String imgUrl = topic.getImageUrl();
			if (false == TextUtils.isEmpty(imgUrl)) {
				YYApplication.getInstance().getImageLoader().loadImage(
						imgUrl,
						ImageUtils.getImageListener(icon, defaultBitmap,
								defaultBitmap), width, height, true, 12F);
			}

			nameText.setText(topic.getName());

			descText.setText(topic.getDesc());
			String date = topic.getCreateDate();
			// Shorter time format for recent dates
			String pattern = "yy-MM-dd HH:mm";
			// For example, a date from today shows as 09:05, an earlier date this year as 03-14
			// 09:05, and an older one also gets a two-digit year in front.
			if (DateUtils.isToday(date)) {
				pattern = "HH:mm";
			} else if (DateUtils.isThisYear(date)) {
				pattern = "MM-dd HH:mm";
			}
			String dateText = DateUtils.format(date, pattern);
			timeText.setText(dateText);

			// The listener is replaced on every bind, so a click always acts on the most recently
			// bound topic. The cast requires the row to live in a YYBaseActivity, and a topic with
			// an empty target URL makes the click do nothing.
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = topic.getTargetUrl();
					if (false == TextUtils.isEmpty(url)) {
						UmsAgent.onEvent(getContext(), "recall_click");
						((YYBaseActivity) getContext()).showWebViewActivity(
								url, "");
					}
				}
			});
		}
	}
}
