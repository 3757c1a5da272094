/*
 * A greeting button for a user row: once bound to a user, a click sends a SayHelloRequest, and the
 * shared callback updates the user's flag, the button's look and the hosting activity's loading
 * dialog. Only the two-argument constructor inflates the layout and wires the click. bind must
 * come before any click, because onClick and the callback read user, source and activity.
 * getUserDefinedSayHello is separate: it opens a dialog whose confirm action starts
 * CustomCallActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.CustomCallActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.BaseActivity;
import com.yy.util.AppUtils;
import com.yy.util.http.HttpCallback;
import com.yy.util.text.StringUtil;

public class SayHelloView extends LinearLayout implements
		View.OnClickListener {

	private LayoutInflater inflater;
	private View rootView;
	LinearLayout helloLayout;
	TextView sayHelloText;
	private BaseActivity activity;
	private UserBase user;
	/**
	 * position is never used for drawing; it is only handed back through
	 * OnCompleteListener.onSuccess.
	 */
	private int position;
	private int source;
	private Context context;
	private OnCompleteListener listener;

	public interface OnCompleteListener {
		void onSuccess(int position, UserBase user);
	}

	public SayHelloView(Context context) {
		super(context);
		this.context = context;
	}

	public SayHelloView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
		rootView = inflater.inflate(R.layout.say_hello_button, this);
		helloLayout = (LinearLayout) rootView
				.findViewById(R.id.search_list_item_user_hello);
		sayHelloText = (TextView) rootView
				.findViewById(R.id.search_list_item_user_say_hello_text);
		sayHelloText.setOnClickListener(this);
		setGravity(Gravity.CENTER);
	}

	public void bind(int position, UserBase userBase, BaseActivity activity,
			int source) {
		this.position = position;
		this.user = userBase;
		this.source = source;
		this.activity = activity;
		refreshButton();
	}

	/**
	 * A user already greeted gets the pressed background and a non-clickable button, so no second
	 * request can start from it. Otherwise the button is shown with the default background and
	 * accepts clicks.
	 */
	private void refreshButton() {
		if (user.isSayHello()) {
			sayHelloText
					.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
			sayHelloText.setClickable(false);
		} else {
			sayHelloText
					.setBackgroundResource(R.drawable.list_item_user_btn_bg_default);
			sayHelloText.setClickable(true);
		}
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * One callback per view. Each branch checks the request path, because the methods are told
	 * which request they belong to only through url.
	 */
	HttpCallback callback = new HttpCallback() {

		@Override
		public void onSuccess(String url, Object obj) {
			if ("/msg/sayHello".equals(url)) {
				if (obj instanceof SayHelloResponse) {
					SayHelloResponse r = (SayHelloResponse) obj;
					// An isSucceed of 1 marks the user as greeted and shows the completion dialog.
					// Any other value clears the flag, shows the server's message and closes the
					// loading dialog.
					if (r.getIsSucceed() == 1) {
						user.setSayHello(true);
						activity.onCompleteLoadingDialog(
								getResources().getString(
										R.string.str_sayed_hello_message),
								activity.getResources()
										.getDrawable(
												R.drawable.say_hello_completed_icon));
					} else {
						user.setSayHello(false);
						ToastUtil.showToast(r.getMsg());
						activity.dismissLoadingDialog();
					}
					refreshButton();
				}
				// The listener runs for every success call on this path, even when obj is not a
				// SayHelloResponse, and it runs after refreshButton.
				if (listener != null) {
					listener.onSuccess(position, user);
				}
			}
		}

		@Override
		public void onResponeStart(String url) {
			if ("/msg/sayHello".equals(url)) {
				activity.showLoadingDialog("打招呼中...");
			}
		}

		@Override
		public void onLoading(String url, long count, long current) {
		}

		@Override
		public void onFailure(String url, Throwable error, int errorNo,
				String strMsg) {
			if ("/msg/sayHello".equals(url)) {
				// On failure the flag is cleared, the loading dialog closed and the error message
				// shown.
				user.setSayHello(false);
				activity.dismissLoadingDialog();
				ToastUtil.showToast(strMsg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_list_item_user_say_hello_text: {
			UmsAgent.onEvent(activity, "sayHello");
			// The analytics event is recorded before this check, so it fires even when an empty
			// user id means no request is sent.
			if (!StringUtil.isEmpty(user.getId())) {
				SayHelloRequest request = new SayHelloRequest(user.getId(),
						source);
				RequestManager.getInstance().request(request, SayHelloResponse.class, callback);
			}
		}
			break;
		default:
			break;
		}

	}

	public void getUserDefinedSayHello() {
		CommonDiaLog.OnDialogClickListener mListener = new CommonDiaLog.OnDialogClickListener() {
			@Override
			public void onClickOk() {
				Intent intent = new Intent(context, CustomCallActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void onClickCancal() {
			}
		};
		// The dialog gets four strings in a fixed order: title, message, a single space, and the
		// confirm label.
		CommonDiaLog
				.newInstance(5,
						new String[] {
								context.getResources().getString(
										R.string.str_youyuan_dialog_title),
								context.getResources().getString(
										R.string.str_youyuan_dialog_message),
								" ",
								context.getResources().getString(
										R.string.str_youyuan_dilaog_suer) },
						mListener).show(activity.getSupportFragmentManager(),
						"dialog");
	}
}
