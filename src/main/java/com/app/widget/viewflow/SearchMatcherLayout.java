/*
 * Header for a search list: two titled sections, one holding a MatcherLayout for choosing match
 * criteria and the other a flow of selectable labels, followed by a search button. Labels come
 * from the app config, no more than ten are shown at once, and the change button draws a new set.
 * The search button checks the current user. With no user, or when the VIP check fails or reports
 * a non-VIP, a pay dialog opens. A VIP's matcher criteria are uploaded instead. The context must
 * be a YYBaseActivity, since dialogs and loading indicators are reached through that cast.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.event.ChangeMatcherEvent;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.IsVipUserRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.IsVipUserResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.TagAdapter;
import com.app.util.AppEventBus;
import com.app.util.UserInfoManager;
import com.app.util.ToastUtil;
import com.app.widget.dialog.SearchPayDialog;
import com.yy.util.AppUtils;
import com.yy.util.http.HttpCallback;
import com.yy.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 搜索页面横幅布局
 */
public class SearchMatcherLayout extends LinearLayout {
	private MatcherLayout matcherLayout;
	private TagFlowLayout tagLayout;
	/**
	 * Rebuilt from scratch on every selection change and later carried by the ChangeMatcherEvent
	 * after a successful upload.
	 */
	private List<String> selectedLabels = new ArrayList<String>();
	private List<String> labelList = new ArrayList<String>();
	/**
	 * refreshShownLabels may swap this for a new list, which is why a fresh adapter is built after
	 * every refresh.
	 */
	private List<String> shownLabels = new ArrayList<String>();

	public SearchMatcherLayout(Context context) {
		super(context);
		initViews();
	}

	public SearchMatcherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * With more than ten labels, shownLabels becomes whatever ToastUtil.randomPick returns for a
	 * count of ten. With ten or fewer, for example seven, all are copied in config order. A null
	 * labelList leaves shownLabels unchanged.
	 */
	private void refreshShownLabels() {
		if (null != labelList) {
			shownLabels.clear();
			int max = 10;
			if (labelList.size() > max) {
				shownLabels = ToastUtil.randomPick(labelList, max);
			} else {
				shownLabels.addAll(labelList);
			}
		}
	}

	private void initViews() {
		labelList = UserInfoManager.getConfig().getLabelList();
		setOrientation(LinearLayout.VERTICAL);
		addView(createTitle("撩妹神器", "  一分钟找到梦中情人"));
		matcherLayout = new MatcherLayout(getContext());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.leftMargin = AppUtils.dpToPx(10F);
		p.rightMargin = AppUtils.dpToPx(10F);
		matcherLayout.setLayoutParams(p);
		addView(matcherLayout);

		addView(createTitle("VIP约爱", "  筛选喜欢类型，快速约爱"));
		View changeButton = createChangeButton();
		addView(changeButton);
		// This must run before the adapter below is created, or the tags would start empty.
		refreshShownLabels();
		p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The negative 2dp top margin pulls the tags up under the change button.
		p.topMargin = -AppUtils.dpToPx(2F);
		p.leftMargin = AppUtils.dpToPx(9F);
		p.rightMargin = AppUtils.dpToPx(9F);
		p.bottomMargin = AppUtils.dpToPx(10F);
		tagLayout = new TagFlowLayout(getContext());
		tagLayout.setLayoutParams(p);
		tagLayout.setAdapter(new LabelTagAdapter(shownLabels));
		tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				selectedLabels.clear();
				for (Integer pos : selectPosSet) {
					// pos indexes the current shownLabels. This matches the tags because the
					// adapter is always built from that same list.
					selectedLabels.add(shownLabels.get(pos));
				}
			}
		});
		addView(tagLayout);
		changeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshShownLabels();
				tagLayout.setAdapter(new LabelTagAdapter(shownLabels));
			}
		});
		View searchButton = createSearchButton();
		addView(searchButton);
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = YYApplication.getInstance().getCurrentUser();
				// A missing user or empty id goes straight to the pay dialog, with no request
				// sent.
				if (null == user || StringUtil.isEmpty(user.getId())) {
					showPayDialog();
				} else {
					final YYBaseActivity activity = (YYBaseActivity)getContext();
					activity.showLoadingDialog("加载中....");
					IsVipUserRequest request = new IsVipUserRequest(user.getId());
					RequestManager.getInstance().request(request, IsVipUserResponse.class, 
							new HttpCallback.SimpleCallback(){

								@Override
								public void onSuccess(String url, Object obj) {
									super.onSuccess(url, obj);
									activity.dismissLoadingDialog();
									if (null != obj && obj instanceof IsVipUserResponse) {
										IsVipUserResponse response = (IsVipUserResponse)obj;
										// Only an isVip of 1 leads to the upload. Any other value,
										// an unexpected response type or a failed request ends in
										// the pay dialog after the loading dialog closes.
										if (response.getIsVip() == 1) {
											uploadMatcherInfo();
										} else {
											showPayDialog();
										}
									} else {
										showPayDialog();
									}
								}

								@Override
								public void onFailure(String url,
										Throwable error, int errorNo,
										String strMsg) {
									super.onFailure(url, error, errorNo, strMsg);
									activity.dismissLoadingDialog();
									showPayDialog();
								}
						
					});
					
				}
			}
		});
	}

	private void showPayDialog() {
		SearchPayDialog.newInstance().showDialog(
				((YYBaseActivity) getContext()).getSupportFragmentManager());
	}

	/**
	 * The grey 70%-size spans start at title.length(). For example, a 4-character title plus an
	 * 11-character desc gives spans from 4 to 15, so only the desc is restyled.
	 */
	private TextView createTitle(String title, String desc) {
		TextView view = new TextView(getContext());
		view.setPadding(AppUtils.dpToPx(10F), AppUtils.dpToPx(15F),
				AppUtils.dpToPx(10F), AppUtils.dpToPx(10F));
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTextColor(Color.parseColor("#F25E3D"));
		view.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(p);
		String text = title + desc;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#909090")),
				title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new RelativeSizeSpan(0.7F), title.length(),
				text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		view.setText(builder);
		return view;
	}

	private View createSearchButton() {
		Button button = new Button(getContext());
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.login_shape);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setText("搜索");
		button.setTextColor(getResources()
				.getColor(R.color.default_btn_text_color));
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppUtils.dpToPx(40F));
		p.topMargin = AppUtils.dpToPx(4F);
		p.bottomMargin = AppUtils.dpToPx(15F);
		p.leftMargin = AppUtils.dpToPx(10F);
		p.rightMargin = AppUtils.dpToPx(10F);
		button.setLayoutParams(p);
		return button;
	}

	private View createChangeButton() {
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The negative 25dp top margin lifts the change button onto the line of the title above
		// it, against the right edge.
		p.topMargin = -AppUtils.dpToPx(25F);
		p.gravity = Gravity.RIGHT;
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.RIGHT);
		view.setPadding(AppUtils.dpToPx(10F), 0, AppUtils.dpToPx(10F),
				AppUtils.dpToPx(9F));
		view.setText("换一组");
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		view.setTextColor(Color.parseColor("#999999"));
		view.setLayoutParams(p);
		return view;
	}

	private class LabelTagAdapter extends TagAdapter {

		public LabelTagAdapter(List<String> datas) {
			super(datas);
		}

		public View createLabelView(FlowLayout parent, int position,
				String label) {
			TextView button = new TextView(getContext());
			button.setText(label);
			button.setGravity(Gravity.CENTER);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			button.setTextColor(Color.parseColor("#999999"));
			button.setPadding(AppUtils.dpToPx(12F), AppUtils.dpToPx(4F),
					AppUtils.dpToPx(12F), AppUtils.dpToPx(4F));
			button.setBackgroundResource(R.drawable.search_label_selectctor);
			// This colour state list replaces the plain colour set above, so the text colour
			// follows the selected state the same way the background selector does.
			button.setTextColor(getContext().getResources().getColorStateList(
					R.color.search_label_color_selectctor));
			return button;
		}

		@Override
		public View getView(FlowLayout parent, int position, Object t) {
			return createLabelView(parent, position, (String) t);
		}

	}

	/**
	 * The header is only added when UserInfoManager.isMatcherEnabled() is true. Any exception
	 * during creation is printed and swallowed, so the list still works without it.
	 */
	public static void addToListView(ListView listView) {
		try {
			if (UserInfoManager.isMatcherEnabled()) {
				SearchMatcherLayout layout = new SearchMatcherLayout(
						listView.getContext());
				layout.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				listView.removeHeaderView(layout);
				listView.addHeaderView(layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void uploadMatcherInfo(){
		MatcherInfo matcherInfo = matcherLayout.getMatcher();
		UploadMyInfoRequest r = new UploadMyInfoRequest();
		r.setMatcherInfo(matcherInfo);
		User user = YYApplication.getInstance().getCurrentUser();
		if (null != user) {
			// The in-memory user gets the new criteria before the request is sent, so they stay
			// even if the upload fails.
			user.setMatcherInfo(matcherInfo);
		}
		final YYBaseActivity activity = (YYBaseActivity)getContext();
		activity.showLoadingDialog("保存信息中...");
		RequestManager.getInstance().request(r, UploadMyInfoResponse.class, new HttpCallback.SimpleCallback(){

			@Override
			public void onSuccess(String url, Object obj) {
				super.onSuccess(url, obj);
				activity.dismissLoadingDialog();
				if (null != obj && obj instanceof UploadMyInfoResponse) {
					UploadMyInfoResponse response = (UploadMyInfoResponse)obj;
					// Only a response carrying a user replaces the current user and posts the
					// event, with selectedLabels as they are when the response arrives.
					if (null != response.getUser()) {
						User user = response.getUser();
						YYApplication.getInstance().setCurrentUser(user);
						AppEventBus.getDefault().post(new ChangeMatcherEvent(
								true,selectedLabels));
					}
				}
			}

			@Override
			public void onFailure(String url, Throwable error, int errorNo,
					String strMsg) {
				super.onFailure(url, error, errorNo, strMsg);
				// On failure the loading dialog is closed and no event is posted.
				activity.dismissLoadingDialog();
			}
			
		});
	}
}
