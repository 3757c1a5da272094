/*
 * Runs a pretend-lover matching screen. Each resume fetches match info, and the reply decides
 * between two paths: show an earlier match with rotated heads, or start a new matching sequence.
 * The sequence plays two frame animations, and after 3000 ms headRunnable loads the candidate's
 * head. Once that head is set, or falls back to the default, both animations stop and
 * successRunnable runs 500 ms later. When its heart scale-in ends, falling flowers are spawned and
 * the match is reported, and a successful report may open a message dialog. The activity is the
 * HttpCallback for the info and report requests and tells them apart by URL.
 */
package com.app.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SendMatchedInfoRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.response.GetPretendLoverInfoResponse;
import com.app.model.response.SendIsSucceedResponse;
import com.app.model.response.SendMessageResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.LoveInputDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DebugLog;
import com.yy.util.http.HttpCallback;
import com.yy.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PretendLoverActivity extends YYBaseActivity implements HttpCallback {
	private ImageView headLeft;
	private ImageView headRight;
	private ImageView heartImage;
	private Animation headLeftAnim;
	private Animation headRightAnim;
	private Animation heartScaleInAnim;
	private Button btn;
	private TextView showText;
	/**
	 * The candidate from the latest info reply. headRunnable, successRunnable, the match report
	 * and the message dialog all read it, so a null here ends the sequence with the no-match text.
	 */
	private UserBase userBaseNow;
	/**
	 * The earlier shown match from the info reply; when it is non-null, onSuccess shows that match
	 * instead of running the sequence.
	 */
	private UserBase userBasePre;
	private AnimationDrawable heartAnimDrawable;
	private AnimationDrawable headAnimDrawable;
	private User currentUser;
	/**
	 * Taken from the info reply; only while an earlier match is shown, 0 enables the button for a
	 * new match and any other value keeps it gray and disabled.
	 */
	private int needMatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pretend_lover);
		initActionBar();
		// initView must run before initAnim, because initAnim sets drawables on heartImage and
		// headRight, which initView looks up.
		initView();
		initAnim();
	}

	private void initActionBar() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		if (actionBarFragment != null) {
			actionBarFragment.setTitle("假装情侣");
		}
	}

	/**
	 * The request is sent on every resume, so coming back to the screen reloads the match state;
	 * the reply lands in onSuccess.
	 */
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// Cached for the left head, which onSuccess sets from it on both paths.
		currentUser = YYApplication.getInstance().getCurrentUser();
		RequestManager.getInstance().getPretendLoverInfo(GetPretendLoverInfoResponse.class,this);

	}

	private void initView() {
		// The layout and screen size serve the flower fall: screenWidth bounds each flower's X and
		// screenHeight is where it falls to.
		relativeLayout = (RelativeLayout) findViewById(R.id.rlLayout);
		DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
		screenWidth = mDisplayMetrics.widthPixels;
		screenHeight = mDisplayMetrics.heightPixels;
		headLeft = (ImageView) findViewById(R.id.head_left);
		headRight = (ImageView) findViewById(R.id.head_right);
		heartImage = (ImageView) findViewById(R.id.heart);
		btn = (Button) findViewById(R.id.btn);
		showText = (TextView) findViewById(R.id.show_text);
		// A press starts a new match; the button is disabled and grayed at once, so further
		// presses do nothing while the sequence runs.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAnimation();
				btn.setClickable(false);
				btn.setBackgroundResource(R.drawable.bg_round_gray);
			}
		});
	}

	/*初始化动画*/
	private void initAnim(){
		// The heart scale-in is started by successRunnable; its end is the step that launches the
		// flowers and reports the match.
		heartScaleInAnim = AnimationUtils.loadAnimation(this, R.anim.heart_scale_in);
		heartScaleInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startFlowers();
				// Reports the match for userBaseNow; the reply returns to onSuccess under the
				// sendMatchedInfo URL.
				RequestManager.getInstance().sendMatchedInfo(
						new SendMatchedInfoRequest(userBaseNow.getId()),
						SendIsSucceedResponse.class,
						PretendLoverActivity.this);
			}
		});

		headLeftAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_head_left_pretend_lover);
		headRightAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_head_right_pretend_lover);

		//设置心脏组装的动画
		heartImage.setImageResource(R.drawable.heart_frame_animation);
		// The casts hold only if these resources are frame-animation drawables. The kept
		// references let startAnimation put the frames back and start them after other images have
		// replaced them.
		heartAnimDrawable = (AnimationDrawable) heartImage.getDrawable();
		headRight.setImageResource(R.drawable.head_frame_animation);
		headAnimDrawable = (AnimationDrawable) headRight.getDrawable();
	}
	/* 开始动画 */
	private void startAnimation(){
		// A shown match replaced both drawables, so the frame animations are put back first.
		heartImage.setImageDrawable(heartAnimDrawable);
		headRight.setImageDrawable(headAnimDrawable);
		headAnimDrawable.start();
		heartAnimDrawable.start();
		// After 3000 ms headRunnable checks for a candidate; onDestroy removes it if it is still
		// queued.
		handler.postDelayed(headRunnable, 3000);
	}
	/**
	 * Created as the activity is constructed on the main thread, so the posted runnables run on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	/*设置头像和对应的动画*/
	private Runnable headRunnable = new Runnable(){
		public void run() {
			if(userBaseNow!=null){
				// isSetAnim true makes setHeadPortrait stop both animations once the head is set
				// and post successRunnable.
				setHeadPortrait(userBaseNow, headRight, 130, 130,true);

			}else{
				// Nobody to match: the animations stop instead of running on forever.
				headAnimDrawable.stop();
				heartAnimDrawable.stop();
				showText.setText("暂时没有可匹配的人");
			}
		};
	};
	/**
	 * Plays both head rotations, swaps in the solid heart and starts its scale-in, whose end
	 * listener drives the flowers and the report.
	 */
	private Runnable successRunnable = new Runnable(){
		public void run() {
			headLeft.startAnimation(headLeftAnim);
			headRight.startAnimation(headRightAnim);
			heartImage.setImageResource(R.drawable.success_heart);
			heartImage.startAnimation(heartScaleInAnim);
			// Html.fromHtml renders the font tag, so the nickname shows in the given color inside
			// the congratulation text.
			showText.setText(Html.fromHtml("恭喜你与<font color='#f25e3d'>"
					+userBaseNow.getNickName()+"</font>成功匹配，"
					+ "享有情侣特权！<br />" + "耐心等待她的回信开启情侣之路吧～"));
		};
	};
	/*收取资料的返回*/
	@Override
	public void onResponeStart(String url) {

	}

	@Override
	public void onLoading(String url, long totalSize, long currentSize) {

	}

	@Override
	public void onSuccess(String url, Object response) {
		// Replies are routed by URL; the info reply must also be of the expected response type.
		if("/privilege/getPretendLoverInfo".equals(url) && response instanceof GetPretendLoverInfoResponse){
			GetPretendLoverInfoResponse resp = (GetPretendLoverInfoResponse)response;
			if(resp != null){
				userBaseNow = resp.getUserBaseNow();
				userBasePre = resp.getUserBasePre();
				needMatch = resp.getNeedMatch();
				// No earlier match, so the sequence starts at once with the button disabled; the
				// user's own small head is loaded without animation hooks.
				if(userBasePre==null){
					btn.setBackgroundResource(R.drawable.bg_round_gray);
					// 30x30 is the requested decode size in dp, passed through dpToPx.
					setHeadPortrait(currentUser, headLeft, 30, 30,false);
					btn.setClickable(false);
					//开始动画
					startAnimation();
					//提示文本
					showText.setText("正在进行匹配，请耐心等待...");
				}else{
					//设置自己的头像加对应的角度动画
					setHeadPortraitRotate(currentUser, headLeft, 130, 130,-15);
					//设置伪情侣的头像加对应的角度动画
					setHeadPortraitRotate(userBasePre, headRight, 130, 130,15);
					//设置心形
					heartImage.setImageResource(R.drawable.success_heart);
					//提示文本
					showText.setText(Html.fromHtml("恭喜你与<font color='#f25e3d'>"
							+userBasePre.getNickName()+"</font>成功匹配，"
							+ "享有情侣特权！<br/>" + "耐心等待她的回信开启情侣之路吧～"));
					if(needMatch==0){
						btn.setBackgroundResource(R.drawable.bg_round_red);
						btn.setClickable(true);
					}else{
						btn.setBackgroundResource(R.drawable.bg_round_gray);
						btn.setClickable(false);
					}
					
				}
				
			}
		}else if("/privilege/sendMatchedInfo".equals(url)){
			// isSucceed 1 counts as a successful report; any other value takes the failure toast.
			SendIsSucceedResponse resp = (SendIsSucceedResponse) response;
			if(resp.getIsSucceed() == 1){
				// Only when the current user's gender is 1 does a dialog open for a first message
				// to userBaseNow; the toast below is shown either way.
				if(YYApplication.getInstance().getCurrentUser().getGender()==1){
					LoveInputDialog loveInputDialog = new LoveInputDialog(this);
					loveInputDialog.setListener(new LoveInputDialog.LoveInputListener() {
						
						@Override
						public void onLoveInputSendClickListener(String msgContent) {
							DebugLog.log("Test", "msgContent:" + msgContent);
							if (userBaseNow != null) {
								String momo = userBaseNow.getId();
								String momosendmo = YYApplication.getInstance().getCurrentUserId();
								String momosendname = YYApplication.getInstance().getCurrentUserNickName();
								String loacl_pic = YYApplication.getInstance().getCurrentUserIcon();
								// The stored gender string is parsed here; a non-numeric value
								// throws NumberFormatException before the request is sent.
								int sendgendr = Integer.parseInt(YYApplication
										.getInstance().getCurrentUserGender());
								// The toast tells the server's outcome.
								RequestManager.getInstance().sendMessage(
										new SendMessageRequest(momo, msgContent,
												momosendmo, momosendname, sendgendr,
												loacl_pic),
										SendMessageResponse.class, new HttpCallback.SimpleCallback() {
											@Override
											public void onSuccess(String url, Object object) {
												ToastUtil.showToast(((SendMessageResponse) object).getIsSucceed() == 1 ? "发送成功！" : "发送失败");
											}

											@Override
											public void onFailure(String url, Throwable error, int statusCode, String msg) {
												ToastUtil.showToast(TextUtils.isEmpty(msg) ? "发送失败" : msg);
											}
										});
							}
						}
					});
					loveInputDialog.show();
				}
				// A server message takes precedence over the built-in success text.
				if(!TextUtils.isEmpty(resp.getMsg())){
					ToastUtil.showToast(resp.getMsg());
				}else{
					ToastUtil.showToast("已成功通知对方");
				}
			}else{
				if(!TextUtils.isEmpty(resp.getMsg())){
					ToastUtil.showToast(resp.getMsg());
				}else{
					ToastUtil.showToast("通知对方失败");
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String msg) {
		// Failures only toast when the server gave a message; with an empty message nothing is
		// shown.
		if(!TextUtils.isEmpty(msg)){
			ToastUtil.showToast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued runnables are removed so they do not touch views after destroy.
		handler.removeCallbacks(headRunnable);
		handler.removeCallbacks(successRunnable);
	}
	/**
	 * Sets a head image from userBase's thumbnail. Without a valid URL it falls back to
	 * default_head. When isSetAnim is true, the loaded bitmap or the default head stops both frame
	 * animations and moves on to successRunnable.
	 */
	private void setHeadPortrait(UserBase userBase,final ImageView headImage,
			int width, int height, final boolean isSetAnim) {
		// Set once a network load has been started; when it stays false, the fallback at the end
		// shows the default head.
		boolean hasSetImage = false;

		// Both bitmaps decode default_head: one serves as the placeholder and error image, the
		// other as the no-URL fallback.
		Bitmap defaultBitMap = com.yy.util.image.BitmapUtil.decodeResource(
				YYApplication.getInstance(), R.drawable.default_head);
		Bitmap failedBitMap = com.yy.util.image.BitmapUtil.decodeResource(
				YYApplication.getInstance(), R.drawable.default_head);
		if (userBase != null) {
			Image image = userBase.getImage();
			if (image != null) {
				String picUrl = image.getThumbnailUrl();
				if (ToastUtil.isValidUrl(picUrl)) {
					hasSetImage = true;

					// Without animation hooks, the loader sets the image itself at the dp size
					// converted to pixels, using the default bitmap while loading and on error.
					if(!isSetAnim){
						YYApplication
								.getInstance()
								.getImageLoader()
								.loadImage(picUrl,
										ImageUtils.getImageListener(headImage,
												defaultBitMap,
												defaultBitMap),
										com.yy.util.AppUtils.dpToPx(width),
										com.yy.util.AppUtils.dpToPx(height),
										false, 0);
					}else{
						// With hooks, a custom listener advances the sequence. Volley may call
						// onResponse first with a null bitmap when the image is not cached, so
						// only a real bitmap stops the animations and posts successRunnable.
						YYApplication
								.getInstance()
								.getImageLoader()
								.get(picUrl,
										new ImageLoader.ImageListener() {
											@Override
											public void onResponse(
													ImageLoader.ImageContainer response,
													boolean isImmediate) {

												if (response != null) {

													Bitmap bitMap = response.getBitmap();
													if (bitMap != null) {
														//停止动画
														headAnimDrawable.stop();
														heartAnimDrawable.stop();
														headImage.setImageBitmap(bitMap);
														// headRunnable is removed in case it is still
														// queued.
														handler.removeCallbacks(headRunnable);
														handler.postDelayed(successRunnable, 500);
													}
												} else {
													headImage
															.setImageResource(R.drawable.default_head);
												}
											}

											@Override
											public void onErrorResponse(
													VolleyError error) {
												headImage
														.setImageResource(R.drawable.default_head);
												// The match goes on with the default head.
												headAnimDrawable.stop();
												heartAnimDrawable.stop();
												handler.postDelayed(successRunnable, 500);
											};
										});
					}

				}
      }
		// No usable URL: the default head is shown, and with hooks the sequence still moves on to
		// success.
		if(!hasSetImage){
  		headImage.setImageBitmap(failedBitMap);				
			if(isSetAnim){
				headAnimDrawable.stop();
				heartAnimDrawable.stop();
				handler.postDelayed(successRunnable, 500);
			}
      }
		}
	}
	/*设置头像带旋转*/
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setHeadPortraitRotate(UserBase userBase,final ImageView headImage,
			int width, int height, final int angle) {
		com.yy.util.image.BitmapUtil.decodeResource(
				YYApplication.getInstance(), R.drawable.default_head);
		// A null userBase leaves the view as it is. Every other path sets a pivot, the rotation
		// and then the bitmap or default head.
		if (userBase != null) {
			boolean hasSetImage = false;
			Image image = userBase.getImage();
			if (image != null) {
				String picUrl = image.getThumbnailUrl();
				if (ToastUtil.isValidUrl(picUrl)) {
					hasSetImage = true;
					YYApplication
							.getInstance()
							.getImageLoader()
							.get(picUrl,
									new ImageLoader.ImageListener(){

										@TargetApi(Build.VERSION_CODES.HONEYCOMB)
										@Override
										public void onResponse(
												ImageLoader.ImageContainer response,
												boolean isImmediate) {

											if (response != null) {

												Bitmap bitMap = response.getBitmap();
												if (bitMap != null) {
													
													// A negative angle pivots on the top-right corner,
													// any other on the top-left. For example, the left
													// head at -15 turns about (width, 0), and the right
													// head at 15 about (0, 0).
													if (angle < 0) {
														headImage.setPivotX(headImage.getWidth());
														headImage.setPivotY(0);
													} else {
														headImage.setPivotX(0);
														headImage.setPivotY(0);
													}
													headImage.setRotation(angle);
													headImage.setImageBitmap(bitMap);
												}
											}else{
												if (angle < 0) {
													headImage.setPivotX(headImage.getWidth());
													headImage.setPivotY(0);
												} else {
													headImage.setPivotX(0);
													headImage.setPivotY(0);
												}
												headImage.setRotation(angle);
												headImage.setImageResource(R.drawable.default_head);
											}
										}

										@TargetApi(Build.VERSION_CODES.HONEYCOMB)
										@Override
										public void onErrorResponse(VolleyError error) {
											if (angle < 0) {
												headImage.setPivotX(headImage.getWidth());
												headImage.setPivotY(0);
											} else {
												headImage.setPivotX(0);
												headImage.setPivotY(0);
											}
											headImage.setRotation(angle);
											headImage
													.setImageResource(R.drawable.default_head);
										}
									});
				}

			}
			if(!hasSetImage){
				if (angle < 0) {
					headImage.setPivotX(headImage.getWidth());
					headImage.setPivotY(0);
				} else {
					headImage.setPivotX(0);
					headImage.setPivotY(0);
				}
				headImage.setRotation(angle);
				headImage.setImageResource(R.drawable.default_head);
      }
		}
	}

	
	/**
	 * Number of flowers spawned on each match.
	 */
	protected static final int FLOWER_COUNT = 40;
	protected RelativeLayout relativeLayout;
	protected RelativeLayout.LayoutParams layoutParams;
	/**
	 * views and viewsY are parallel lists: index j of viewsY holds the start Y of flower j, and
	 * startFlowers pairs them by that index.
	 */
	protected List<ImageView> views = new ArrayList<ImageView>();
	protected List<Float> viewsY = new ArrayList<Float>();
	protected ImageView view;
	protected int screenWidth;
	protected int screenHeight;
	/* 匹配成功后的集体棒动画 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startFlowers() {
		// Flowers from an earlier run are removed first, so repeated matches do not pile up views.
		for (ImageView fallen : views) {
			relativeLayout.removeView(fallen);
		}
		views.clear();
		viewsY.clear();
		for (int i = 0; i < FLOWER_COUNT; i++) {
			addView();
		}
		for (int j = 0; j < FLOWER_COUNT; j++) {
			// Each flower animates translationY from its recorded Y to screenHeight over a random
			// 2000 to 5999 ms.
			ObjectAnimator.ofFloat(views.get(j), "translationY",
					viewsY.get(j), screenHeight).setDuration(2000 + new Random().nextInt(4000))
					.start();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void addView() {
		// Each flower is 90x90 px and inserted at child index 1. Y is set between -90 and -529,
		// since nextInt(440) gives 0 to 439, which starts it above the top. X is set in [0,
		// screenWidth).
		view = new ImageView(this);
		view.setImageResource(R.drawable.flower);
		layoutParams = new RelativeLayout.LayoutParams(90, 90);
		relativeLayout.addView(view, 1, layoutParams);
		view.setY(-(90 + new Random().nextInt(440)));
		view.setX((new Random().nextInt(screenWidth)));
		views.add(view);
		viewsY.add(view.getY());
	}
}
