/*
 * Shows an incoming invite as a full-screen prompt with another user's pictures, nickname and
 * message, taken from intent extras. It runs a 60-second countdown and plays a looping ringtone.
 * Accepting sends the user's id to the server, and the response decides whether to open
 * PrivilegeActivity, show an unlock dialog for a returned URL, or just close. Rejecting, timing
 * out and a failed accept all close the screen. The back key is swallowed, so the screen closes
 * only through the buttons, the timer or the request.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.RiskAcceptInviteRequest;
import com.app.model.response.RiskAcceptInviteResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.RiskUnlockDialog;
import com.yy.media.PlaySoundListener;
import com.yy.util.text.StringUtil;
import com.yy.util.http.HttpCallback;
import com.yy.util.image.ImageUtils;

/**
 * 激情大冒险的弹框邀请界面
 */
public class RiskInviteActivity extends MediaPlayerActivity implements
		View.OnClickListener, PlaySoundListener, HttpCallback {

	/**
	 * 个人基础信息的实体
	 */
	private UserBase userBase;

	/**
	 * 发送的内容
	 */

	private String content;
	/**
	 * 图片
	 */
	private ImageView iv_big_image, iv_image;
	/**
	 * 昵称 简介 倒计时
	 */
	private TextView tv_name, tv_time, tv_content;
	/**
	 * 按钮
	 */
	private Button btn_reject, btn_accept;

	/**
	 * 计时器
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉头标题展示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above must come before setContentView, because window features
		// have to be requested before content is added.
		setContentView(R.layout.risk_invite_dialog);
		setPlaySoundListener(this);
		Intent getIntent = this.getIntent();
		// Each extra is checked for presence, null and type. A missing one leaves its field null,
		// and initView then skips binding it.
		if (getIntent != null && getIntent.hasExtra("userBase")
				&& getIntent.getSerializableExtra("userBase") != null
				&& getIntent.getSerializableExtra("userBase") instanceof UserBase) {
			userBase = (UserBase) getIntent().getSerializableExtra("userBase");
		}
		if (getIntent != null && getIntent.hasExtra("content")
				&& getIntent.getStringExtra("content") != null
				&& getIntent.getStringExtra("content") instanceof String) {
			content = getIntent().getStringExtra("content");
		}
		initView();
		countDown();
	}

	private void initView() {
		// 大图片
		iv_big_image = (ImageView) this
				.findViewById(R.id.iv_risk_invite_big_image);
		// 小图片
		iv_image = (ImageView) this.findViewById(R.id.iv_risk_invite_image);
		// 昵称
		tv_name = (TextView) this.findViewById(R.id.tv_risk_invite_name);
		// 倒计时
		tv_time = (TextView) this.findViewById(R.id.tv_risk_invite_time);
		// 内容显示
		tv_content = (TextView) this.findViewById(R.id.tv_risk_invite_content);
		// 拒绝按钮
		btn_reject = (Button) this.findViewById(R.id.btn_risk_invite_reject);
		// 接受按钮
		btn_accept = (Button) this.findViewById(R.id.btn_risk_invite_accept);
		// 设置点击监听
		btn_reject.setOnClickListener(this);
		btn_accept.setOnClickListener(this);

		// The initial label matches the timer length until the first tick overwrites it.
		tv_time.setText("60s");
		if (userBase != null) {
			setUserInfo(userBase);
		}
		if (!StringUtil.isEmpty(content)) {
			tv_content.setText("“" + content + "”");
		}
	}

	/**
	 * 用户基本资料绑定
	 * 
	 * @param userBase
	 */
	private void setUserInfo(UserBase userBase) {

		Image image = userBase.getImage();
		if (image != null) {
			String imagePath = image.getThumbnailUrl();
			if (!StringUtil.isEmpty(imagePath)) {
				// The tag records which URL is being loaded into this view. The thumbnail is
				// requested at 70x70 and the full picture below at 280x250.
				iv_image.setTag(imagePath);
				YYApplication.getInstance().getImageLoader()
						.loadImage(imagePath, ImageUtils.getImageListener(this.iv_image), 70, 70, true, 10.0F);
			}

			imagePath = image.getImageUrl();
			if (!StringUtil.isEmpty(imagePath)) {
				iv_big_image.setTag(imagePath);
				YYApplication.getInstance().getImageLoader()
						.loadImage(imagePath, ImageUtils.getImageListener(this.iv_big_image), 280, 250, true,
								10.0F);
			}
		}

		tv_name.setText(userBase.getNickName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_risk_invite_reject:
			finish();
			break;
		case R.id.btn_risk_invite_accept:
			com.wbtech.ums.UmsAgent.onEvent(mContext, "riskClickAcceptInvite");
			// Without userBase there is no id to accept with, so accepting just closes the prompt.
			if (userBase != null) {
				acceptInvite(userBase.getId());
			} else {
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 接受邀请
	 * 
	 * @param id
	 */
	private void acceptInvite(String id) {
		RiskAcceptInviteRequest request = new RiskAcceptInviteRequest(id);
		RequestManager.getInstance().acceptRiskInvite(request, RiskAcceptInviteResponse.class, this);
	}

	@Override
	public void onSuccess(String requestAction, Object obj) {
		dismissLoadingDialog();
		// Only an acceptInvite result of the expected type is handled, but the loading dialog is
		// dismissed first in every case.
		if ("/privilege/acceptInvite".equals(requestAction)
				&& obj instanceof RiskAcceptInviteResponse) {
			RiskAcceptInviteResponse response = (RiskAcceptInviteResponse) obj;
			if (response != null) {
				String serviceType = response.getServiceType();
				String url = response.getUrl();
				int isFreePay = response.getIsFreePay();
				// 1：跳转会员页面
				if ("1".equals(serviceType)) {
					// A serviceType of "1" sends the user to PrivilegeActivity. Otherwise a
					// non-empty URL opens the unlock dialog with isFreePay, and with neither the
					// prompt simply closes.
					Intent intent = new Intent(RiskInviteActivity.this,
							PrivilegeActivity.class);
					startActivity(intent);
					finish();
				} else if (!StringUtil.isEmpty(url)) {
					RiskUnlockDialog dialog = RiskUnlockDialog.newInstance(isFreePay, url);
					dialog.setOnRiskUnlockListener(new RiskUnlockDialog.OnRiskUnlockListener() {

						// The unlock dialog closes this prompt through this listener rather than
						// directly.
						@Override
						public void closeRiskInvite() {
							// 关闭本页
							finish();
						}
					});
					dialog.showDialog(this.getSupportFragmentManager(), RiskInviteActivity.this);
				} else {
					finish();
				}

			}
		}
		// Cancels every outstanding request from this screen, whichever branch ran above.
		RequestManager.getInstance().cancelAllRequests(this);

	}

	@Override
	public void onResponeStart(String requestAction) {
		if ("/privilege/acceptInvite".equals(requestAction)) {
			showLoadingDialog("接受邀请...");
		}
	}

	@Override
	public void onLoading(String requestAction, long count, long current) {
	}

	@Override
	public void onFailure(String requestAction, Throwable error, int code,
			String msg) {
		dismissLoadingDialog();
		// Only the error code is shown. A failed accept then closes the prompt, like a rejection.
		ToastUtil.showToast("onFailure:" + code);
		if ("/privilege/acceptInvite".equals(requestAction)) {
			finish();
		}
	}

	/**
	 * 60秒的计时功能
	 * 
	 */
	private void countDown() {
		// 60000 ms in total with a tick every 1000 ms. Integer division truncates, so 45800 ms
		// remaining displays "45s".
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tv_time.setText((millisUntilFinished / 1000) + "s");

			}

			@Override
			public void onFinish() {
				// Timing out closes the prompt, the same as rejecting.
				finish();
			}
		};

		countDownTimer.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so it cannot dismiss the invite, while other
			// keys go to the default handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* 以下音频播放 */
	@Override
	public void onResume() {
		super.onResume();
		// Stopping first means returning to the screen restarts the ringtone from the beginning
		// instead of overlapping it.
		if (isPlaying()) {
			stop();
		}
		play("file:///android_asset/live_call_sound.mp3");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player is released whenever the screen leaves the foreground, and onResume plays the
		// sound again.
		release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarting on completion makes the ringtone loop until pause, error or destroy.
		reStart();
	}

	public boolean onInfo(MediaPlayer mp, int info, int extra) {
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		release();
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer here stops a later onFinish from calling finish on an already
		// destroyed activity.
		release();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void rebackDefaultStatus() {
	}
}
