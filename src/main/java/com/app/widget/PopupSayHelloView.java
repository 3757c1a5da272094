/*
 * Shows a slide-in card that asks a question about one recommended member, with up to three answer
 * buttons, and records whether the user greets that member. showSayHelloDialog loads a question
 * set from an asset file chosen by the config's online dialog flag. loadMemberInBackground then
 * picks the next member through getMemberBase and hands it to showQuestion. The card becomes
 * visible only after the member's avatar bitmap arrives. List position, question order and viewed
 * count are kept in YYApplication, and an answer saves the whole member list through DBManager
 * before the card slides out.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.db.DBManager;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.UserInfoQuestions;
import com.app.model.db.DBTask;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.ToastUtil;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;
import com.yy.task.BackgroundTask;
import com.yy.util.AppUtils;
import com.yy.util.DebugLog;
import com.yy.util.file.AssetFileUtil;
import com.yy.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/*打招呼弹窗*/
public class PopupSayHelloView extends RelativeLayout implements View.OnClickListener {

	public static String TAG = "PopupSayHelloView";
	private Context context;
	private View contentView;
	/**
	 * Receives the skip, greet and all-viewed callbacks; every call site checks for null, so the
	 * view also works without one.
	 */
	private OnSayHelloListener listener;

	/**
	 * Read lazily from YYApplication on the first getMemberBase call; each entry's isSayHello flag
	 * marks that member as handled.
	 */
	private ArrayList<UserBase> memberList;
	/**
	 * Maps a list position to a question index; it is built once from the list size and stored in
	 * YYApplication, so a member keeps the same question.
	 */
	private int[] randomOrder;
	private int questionIndex;
	private final int maxQuestions = 10;
	private final String questionFileName = "listSayHelloQuestion.txt";
	private final String questionFileName2 = "listSayHelloQuestion2.txt";

	private int currentUserIndex = -1;
	private Handler handler;

	/**
	 * Taken from the config's online dialog flag; 1 selects the second question file, the restyled
	 * question text, greeting type 18 and the fixed success toast.
	 */
	private int dialogFlag = 0;//弹窗类型
	/**
	 * Counts members skipped as already greeted during the current lap; once it reaches the list
	 * size, every member counts as seen.
	 */
	private int viewedCount = 0;//已看过的数量
	/**
	 * Set by close(); checked again in showQuestion and in the delayed slide-in, so a pending load
	 * cannot show the card.
	 */
	private boolean closed = false;
	/**
	 * Lets only the first answer per card through; reset on each showSayHelloDialog.
	 */
	private boolean clicked = false;

	public PopupSayHelloView(Context context) {
		super(context);
		initView(context);
	}

	public PopupSayHelloView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PopupSayHelloView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setVisibility(View.GONE);
		this.context = context;
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//拦截点击，不传给下层控件
			}
		});

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent so that the params set next, full width and content height,
		// apply when it is added.
		contentView = inflater.inflate(R.layout.popup_say_hello_layout, null,
				false);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.addView(contentView);

		handler = new Handler();
	}

	/**
	 * 显示打招呼弹窗
	 */
	public void showSayHelloDialog() {
		if(DebugLog.DEBUG)DebugLog.debug(TAG, "showSayHelloDialog可以显示打招呼弹窗");
		clicked = false;
		closed = false;

		YYApplication app = YYApplication.getInstance();
		final GetConfigInfoResponse cfg = app.getConfigInfo();
		// Without config or its other section, dialogFlag keeps its previous value, which is 0 on
		// a new view.
		if(cfg != null && cfg.getOtherCfg() != null){
			dialogFlag = cfg.getOtherCfg().getOnlineDialogFlag();
		}

		//读取打招呼问题配置文件
		String content = AssetFileUtil.readAssetFile(context,
				(dialogFlag==1 ? questionFileName2 : questionFileName),false);

		UserInfoQuestions.initQuestions(content);

		loadMemberInBackground();
	}

	/**
	 * Returns the next member to ask about, or null when the list is absent, empty or fully
	 * viewed. It advances currentUserIndex and calls itself again to skip greeted members, writing
	 * the index and count back to YYApplication at each step. Example: 3 members, currentUserIndex
	 * 0, index 1 greeted, index 2 unseen with an avatar: it steps to 1, raises viewedCount to 1,
	 * recurses and returns the member at index 2. It runs on loadMemberInBackground's worker.
	 */
	private UserBase getMemberBase(){
		UserBase memberBase = null;
		YYApplication app = YYApplication.getInstance();
		boolean isNeedInitList = memberList == null;
		if(isNeedInitList && app != null){
			memberList = app.getSayHelloMemberList();
			if(memberList != null){
				currentUserIndex = app.getSayHelloUserIndex();
				randomOrder = app.getSayHelloQuestionOrder();
				viewedCount = app.getSayHelloViewedCount();
			}
		}
		if(DebugLog.DEBUG && memberList != null)DebugLog.info(TAG, "getMemberBase mListMember.size()== "+memberList.size()+", currentUserIndex "+currentUserIndex);

		if(memberList != null && memberList.size() > 0){
			// Reports completion and returns null, and showQuestion then shows nothing.
			if(viewedCount >= memberList.size()){
				if(DebugLog.DEBUG)DebugLog.info(TAG, "getMemberBase 所有打招呼用户都已经看过了");
				if(listener != null){
					listener.showAllMemberDataOk();
				}
			}else{
				// currentUserIndex starts at -1, so the first step lands on 0; running past the
				// end wraps back to 0 and the list is shown in a cycle. Each lap counts the greeted
				// members afresh, so no member is counted twice.
				if(currentUserIndex < memberList.size()){
					currentUserIndex ++;
				}else{
					currentUserIndex = 0;//循环显示
				}

				// Worked example with 4 members: index 3 steps to 4, and this block turns it into
				// 0 with viewedCount cleared.
				if(currentUserIndex >= memberList.size()){
					currentUserIndex = 0;
					viewedCount = 0;
					app.setSayHelloViewedCount(viewedCount);
				}
				app.setSayHelloUserIndex(currentUserIndex);//记录当前用户

				memberBase = memberList.get(currentUserIndex);
				if(DebugLog.DEBUG && memberBase != null)DebugLog.info(TAG, "getMemberBase id "+memberBase.getId()+", isSayHello "+memberBase.isSayHello());

				//没有头像的用户按打过招呼处理，切换下一用户
				if(memberBase != null){
					Image image = memberBase.getImage();
					// Marking the member first means that a later visit takes the greeted branch
					// and counts it in viewedCount, instead of taking this branch again.
					if( ( image == null || !ToastUtil.isNotEmpty(image.getThumbnailUrl()) )
							&& !memberBase.isSayHello()){
						memberBase.setSayHello(true);
						if(DebugLog.DEBUG)DebugLog.debug(TAG, "getMemberBase 没有头像，切换下一用户 ");
						return getMemberBase();
					}
				}

				if(memberBase != null && !memberBase.isSayHello()){
					// Created once with one slot per member and saved, so later calls and new
					// views reuse the same order.
					if (randomOrder == null) {
						randomOrder = UserInfoQuestions.randomNoRepeatArray(memberList.size());
						app.setSayHelloQuestionOrder(randomOrder);
					}
					if(randomOrder != null && currentUserIndex < randomOrder.length){
						questionIndex = randomOrder[currentUserIndex];
					}
				}else{
					viewedCount ++;
					app.setSayHelloViewedCount(viewedCount);
					if(DebugLog.DEBUG)DebugLog.debug(TAG, "getMemberBase 已打过招呼，切换下一用户 ");
					return getMemberBase();
				}
			}
		}

		return memberBase;
	}

	/**
	 * Applies only when dialogFlag is 1. It restyles the second button, hides the third one when
	 * btn3 is empty and rebuilds the question from its template by id. Ids 1 and 3 add a random
	 * percentage (90–99 and 85–95 respectively); ids 2, 4 and 5 use only the name; any other id
	 * yields empty text. An empty nickname falls back to a pronoun chosen by gender. The span
	 * colours the three characters after the name. Any exception, such as a missing id, is
	 * printed, and the question keeps the text showQuestion set.
	 */
	private void fillQuestion(UserBase userBase, JSONObject jsonObj){
		try {
			if(dialogFlag == 1){
				int id = jsonObj.getInt("id");
				String msg = jsonObj.optString("question");
				Random random = new Random();
				String name = userBase.getNickName();
				if(TextUtils.isEmpty(name)){
					name = (userBase.getGender() == 0 ? "他" : "她");
				}

				TextView question = (TextView) findViewById(R.id.sayhello_question);
				TextView secondButton = (TextView) findViewById(R.id.question_btn_2);
				TextView thirdButton = (TextView) findViewById(R.id.question_btn_3);
				if(TextUtils.isEmpty(jsonObj.optString("btn3"))){
					thirdButton.setVisibility(View.INVISIBLE);
				}

				secondButton.setTextColor(Color.WHITE);//设置为白色
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) secondButton.getLayoutParams();
				lParams.leftMargin = AppUtils.dpToPx(15f);
				secondButton.setLayoutParams(lParams);
				secondButton.setBackgroundResource(R.drawable.bottom_pop_button3);

				String content = "";

				if (id == 1) {
					content = String.format(msg, name, random.nextInt(10) + 90 + "%");
				} else if (id == 2) {
					content = String.format(msg, name);
				} else if (id == 3) {
					content = String.format(msg, name, random.nextInt(11) + 85 + "%");
				} else if (id == 4) {
					content = String.format(msg, name);
				} else if (id == 5) {
					content = String.format(msg, name);
				}

				SpannableStringBuilder builder = new SpannableStringBuilder(content);
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#32CD32")), name.length(),
						name.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				question.setText(builder);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the card from the question at questionIndex, formatting each template with the gender
	 * pronoun twice (gender 0 gives the male one). All three buttons carry the member as their
	 * tag, which onClick needs. The card is not shown here: only the avatar callback shows it, so
	 * a member without a thumbnail URL leaves the card hidden.
	 */
	private void showQuestion(final UserBase userBase){
		if(userBase == null || closed){
			return;
		}

		JSONObject jsonObj = UserInfoQuestions.getQuestion(questionIndex);
		if(DebugLog.DEBUG)DebugLog.verbose(TAG, "打招呼问题："+jsonObj+", questionIndex "+questionIndex+", currentUserIndex "+currentUserIndex);
		if(jsonObj != null){

			String gender = "她";
			if(userBase.getGender() == 0)gender = "他";

			//问题
			TextView question = (TextView) findViewById(R.id.sayhello_question);
			String questionstr = jsonObj.optString("question");
			questionstr = String.format(questionstr, gender, gender);
			question.setText(questionstr);

			//回答选项1
			TextView button1 = (TextView) findViewById(R.id.question_btn_1);
			String buttonstr1 = jsonObj.optString("btn1");
			buttonstr1 = String.format(buttonstr1, gender, gender);
			button1.setText(buttonstr1);
			button1.setOnClickListener(this);
			button1.setTag(userBase);

			//回答选项2
			TextView button2 = (TextView) findViewById(R.id.question_btn_2);
			String buttonstr2 = jsonObj.optString("btn2");
			buttonstr2 = String.format(buttonstr2, gender, gender);
			button2.setText(buttonstr2);
			button2.setOnClickListener(this);
			button2.setTag(userBase);

			//回答选项3
			TextView button3 = (TextView) findViewById(R.id.question_btn_3);
			String buttonstr3 = jsonObj.optString("btn3");
			buttonstr3 = String.format(buttonstr3, gender, gender);
			button3.setText(buttonstr3);
			button3.setOnClickListener(this);
			button3.setTag(userBase);

			fillQuestion(userBase, jsonObj);

			//头像
			final ImageView userImage = (ImageView) findViewById(R.id.sayhello_user_image);
			userImage.setImageResource(R.drawable.user_icon_default);//防止以前的残留信息保留
			int width = (int) getResources().getDimension(R.dimen.sayhello_user_image_width);
			int height = (int) getResources().getDimension(R.dimen.sayhello_user_image_height);
			Image userImageUrl = userBase.getImage();
			if( userImageUrl != null ){
				String url = userImageUrl.getThumbnailUrl();
				if(!StringUtil.isEmpty(url)){
					YYApplication.getInstance().getImageLoader().loadImage(url, new ImageLoader.ImageListener(){

						@Override
						public void onErrorResponse(VolleyError error) {
							if(DebugLog.DEBUG)DebugLog.debug(TAG, "getMemberBase 下载头像失败，切换下一用户 ");
							// If the avatar cannot be downloaded the dialog is not shown; the member
							// counts as greeted, like one without an avatar, and the next is looked up.
							userBase.setSayHello(true);
							loadMemberInBackground();//读取下一用户信息
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							Bitmap bitmap = response.getBitmap();
							// A null bitmap leaves the card hidden; it appears only when a
							// callback delivers a real bitmap.
							if (bitmap != null) {
								userImage.setImageBitmap(bitmap);
								animateIn();
							}
						}
					}, width, height, true, 0);
				}
			}
		}
	}

	/**
	 * Posts the slide-in 10 ms later and checks visibility and closed at that point, so a close()
	 * in between, or a card that is already showing, suppresses it; the analytics event fires only
	 * when the card actually appears.
	 */
	private void animateIn() {
		handler.postDelayed(new Runnable() {
			public void run() {
				if (getVisibility() != View.VISIBLE && !closed) {
					UmsAgent.onEvent(YYApplication.getInstance(), "showSayHelloDialgo");
					Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.in_from_up);
					PopupSayHelloView.this.startAnimation(anim);
					PopupSayHelloView.this.setVisibility(View.VISIBLE);
				}
			}
		}, 10);

	}

	private void animateOut() {
		if (getVisibility() != View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.out_from_up);
			PopupSayHelloView.this.startAnimation(anim);
			PopupSayHelloView.this.setVisibility(View.GONE);

		}
	}

	/**
	 * Button 1 skips the member and shows a random consolation toast. Any other tagged button
	 * greets, reporting the id joined with type 6, or 18 when dialogFlag is 1, e.g. "123_18". In
	 * both cases the member is marked greeted and the whole list is saved. Views without a member
	 * tag only slide the card out, and a repeated answer on the same card returns before that.
	 */
	@Override
	public void onClick(View v) {
		if(v.getTag() instanceof UserBase){
			if(clicked){
				if(DebugLog.DEBUG)DebugLog.debug(TAG, "getMemberBase 已点击按钮响应onClick事件了");
				return;
			}

			final UserBase userBase = (UserBase) v.getTag();
			userBase.setSayHello(true);//标记为已打过招呼

			if(DebugLog.DEBUG)DebugLog.info(TAG, "onClick打招呼弹窗中看过的用户id: "+ userBase.getId());

			switch (v.getId()) {
			case R.id.question_btn_1:
				if(listener != null){
					listener.onClickNotSayHello(userBase.getId());
				}

				String[] skipStrs = new String[]{"人生难免遭遇几朵烂桃花！",
						"妈妈说要坚信世上有真爱","休息，休息一下，马上回来！", "最好的永远会在下一秒出现",
						"调整姿势，期待下一位！"};
				// Math.random() is below 1, so the index always falls between 0 and length-1.
				String skipText = skipStrs[(int) (Math.random()*skipStrs.length)];
				ToastUtil.showToast(skipText);
				break;
			default:
				if(listener != null){
					String type = "6";
					if(dialogFlag==1)type = "18";
					listener.onClickSayHello(userBase.getId()+"_"+type);
				}

				String[] strs = new String[]{"真棒，你机会来了！","不错嘛，有眼光！","干的漂亮~~~",
						"我们只能帮你到这里了，加油！","答案已乘火箭出发，静候佳音！"};
				String text = strs[(int) (Math.random()*strs.length)];
				ToastUtil.showToast(dialogFlag==1?"打招呼成功":text);
				break;
			}

			clicked = true;
			//保存打招呼状态，已打过招呼的用户不再显示
			DBManager dbManager = DBManager.getInstance(context);
			DBTask dbTask = dbManager.getDBTask();
			if(dbTask != null && memberList != null){
				StringBuffer sb = new StringBuffer();

				sb.append("{\"listMemberBase\":"+new Gson().toJson(memberList)+"}");
				String lastStr = sb.toString();
				if(DebugLog.DEBUG)DebugLog.info(TAG, "newListMemberBase " + lastStr);
				dbTask.setSayHelloRecommendData(lastStr);

				dbManager.saveDBTask(dbTask);
			}
		}

		animateOut();
	}

	public void setOnSayHelloListener(OnSayHelloListener listener){
		this.listener = listener;
	}

	public interface OnSayHelloListener{
		public void onClickNotSayHello(String userId);//不打招呼
		public void onClickSayHello(String userId_say_hello_id);//点击打招呼按钮
		public void showAllMemberDataOk();//所有用户都已看过
	}

	/**
	 * 后台获取下一个用户并显示问题
	 */
	public void loadMemberInBackground(){
		new BackgroundTask<Void, Void, UserBase>() {

			@Override
			protected UserBase doInBackground(Void... params) {
				UserBase memberBase = getMemberBase();

				return memberBase;
			}

			@Override
			protected void onPostExecute(UserBase result) {
				super.onPostExecute(result);
				showQuestion(result);
			}

		}.execute();
	}

	/**
	 * Only sets a flag: a card already on screen stays visible, but pending lookups and slide-ins
	 * no longer show it until showSayHelloDialog resets the flag.
	 */
	public void close(){
		closed = true;
	}

}
