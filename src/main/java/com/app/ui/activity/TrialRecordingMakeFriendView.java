/*
 * Records a voice reply while the record button is held, shows a microphone-level image during
 * recording, uploads the finished recording as the user's reply, and plays it back on request. A
 * long press starts VoiceRecorder, and the release handled by MyOnTouchListener stops it unless
 * the recorder already reported an automatic finish. Volume levels, status messages and completion
 * arrive as event-bus events, and completion triggers the upload through RequestManager. The
 * upload callbacks update the cached reply config, send analytics and post a
 * WomanVoiceUploadDialogEvent. The flags isPressedLong and autoComplete are shared by the
 * long-click listener, the touch listener and the completion handler.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordMicVol;
import com.app.event.EventRecordStatus;
import com.app.event.WomanVoiceUploadDialogEvent;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.YYBaseActivity;
import com.app.util.AppEventBus;
import com.app.util.ToastUtil;
import com.app.util.prefs.ConfigManager;
import com.app.util.voice.VoiceFileManager;
import com.app.util.voice.VoiceRecorder;
import com.wbtech.ums.UmsAgent;
import com.yy.media.PlaySoundListener;
import com.yy.util.DebugLog;
import com.yy.util.http.HttpCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TrialRecordingMakeFriendView extends MediaPlayerActivity implements
		PlaySoundListener,HttpCallback
{

	private YYBaseActivity mContext;
	
	/**
	 * Stays null until the first record() call, so stopRecord does nothing before any recording
	 * has started.
	 */
	VoiceRecorder recordOperator;// 录音操作对象

	private ImageView voicePlay, voicePause;
	private Button recordBtn;
	
	private ImageButton closeBtn;

	private ImageView imgAmplitude;
	/**
	 * Created once in noticeAudioMsg and then reused, so each status message updates the same
	 * toast.
	 */
	private Toast toastRemaining;// 剩余时间提醒
	
	/**
	 * Read from the "from" intent extra and compared in onSuccess to pick the analytics event.
	 */
	private String mViewFrom;
    private User currentMember;

	/**
	 * Blocks a second recording during the same held press; it is cleared on ACTION_UP.
	 */
	private boolean isPressedLong = false;

	/**
	 * Set from a completion event's auto flag; the next ACTION_UP then only resets the views and
	 * clears the flag instead of stopping again.
	 */
	private boolean autoComplete = false;

	/**
	 * The last completion event; its file path and time length are read by the upload and by the
	 * success handler.
	 */
	private EventRecordComplete recordEvent;
	private TextView oriPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trial_recording_makefriend);
		mViewFrom = getIntent().getStringExtra("from");
		currentMember = YYApplication.getInstance().getCurrentUser();

		mContext = this;
		voicePlay = (ImageView) findViewById(R.id.voice_play);
		voicePause = (ImageView) findViewById(R.id.voice_pause);

		imgAmplitude = (ImageView) findViewById(R.id.imgAmplitude);

		recordBtn = (Button) findViewById(R.id.record);

		closeBtn=(ImageButton)findViewById(R.id.detel);
		
		oriPrice = (TextView) findViewById(R.id.ori_price);
		// setFlags replaces the paint's existing flags, so anti-aliasing is set again together
		// with the strike-through.
		oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				
		// Runs after all the lookups above because it attaches listeners to those views.
		initView();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
		// Consuming an outside press here keeps it from reaching Activity.onTouchEvent, which can
		// finish a window that is touched outside its bounds.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Coordinates are window-relative, and the window touch slop widens the bounds: with slop 16
	 * and width 600, x = -10 counts as inside while x = -20 or x = 617 count as outside.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event)
	{
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
	
	
	
	public void onEventMainThread(EventRecordMicVol recordMicVolEvent)
	{

		// Levels 0 and 1 both show amp1 and levels 5 and 6 both show amp5; any value outside 0–8
		// leaves the current image unchanged.
		switch (recordMicVolEvent.voice)
		{
		case 0:
			
			imgAmplitude.setImageResource(R.drawable.amp1);
			break;
		case 1:
			imgAmplitude.setImageResource(R.drawable.amp1);
			break;

		case 2:
			imgAmplitude.setImageResource(R.drawable.amp2);
			break;
		case 3:
			imgAmplitude.setImageResource(R.drawable.amp3);
			break;
		case 4:
			imgAmplitude.setImageResource(R.drawable.amp4);
			break;
		case 5:
			imgAmplitude.setImageResource(R.drawable.amp5);
			break;
		case 6:
			imgAmplitude.setImageResource(R.drawable.amp5);
			break;
		case 7:
			imgAmplitude.setImageResource(R.drawable.amp7);
			break;
		case 8:
			imgAmplitude.setImageResource(R.drawable.amp8);
			break;
		}
	}

	/**
	 * Changes only the button label: false gives the re-record text and true gives the
	 * hold-to-talk text.
	 */
	private void setImageButtonBackground(boolean isActionDown)
	{

		if (!isActionDown)
		{
			recordBtn.setText("重新录音");
		}
		else
		{
			recordBtn.setText("按住说话");

		}

	}

    private void initView(){
        setPlaySoundListener(this);

        // Playback is stopped before recording starts. Returning true consumes the long press, so
        // no click follows it.
        recordBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isPressedLong) {

                    isPressedLong = true;
                    autoComplete = false;

                    setImageButtonBackground(true);
                    setGone(voicePause);
                    setGone(voicePlay);
                    setVisible(imgAmplitude);

                    stop();

                    record();
                }
                return true;
            }
        });

        // The touch listener returns false, so the button still receives the events it needs to
        // detect the long press.
        recordBtn.setOnTouchListener(new MyOnTouchListener());

        voicePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone(voicePlay);
                setGone(imgAmplitude);
                setVisible(voicePause);

                PlayRecord();
            }
        });

        voicePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone(voicePause);
                setGone(imgAmplitude);
                setVisible(voicePlay);

                stop();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


	/**
	 * Acts only on ACTION_UP. When autoComplete is set, it only resets the views; otherwise it
	 * stops playback and recording, then picks the shown views from isPlaying().
	 */
	class MyOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{

			switch (event.getAction())
			{
			case MotionEvent.ACTION_UP:
			{
				isPressedLong = false;
				if (autoComplete)
				{
					autoComplete = false;
					setGone(voicePause);
					setGone(voicePlay);
					setVisible(imgAmplitude);

				}
				else
				{
					stop();
					stopRecord();

					if (isPlaying())
					{
						setImageButtonBackground(false);
						setGone(imgAmplitude);
						setGone(voicePause);
						setVisible(voicePlay);
					}
					else
					{
						setImageButtonBackground(true);
						setGone(voicePause);
						setGone(voicePlay);
						setVisible(imgAmplitude);
					}

				}

			}
			}
			// Returning false lets the button run its own press handling as well.
			return false;
		}
	}

	/**
	 * Null-tolerant so callers need not check whether a view was found.
	 */
	private void setGone(View view)
	{

		if (view != null)
		{
			view.setVisibility(View.GONE);
		}
	}

	public void setVisible(View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Registered here and unregistered in onStop, so record, volume and completion events
		// arrive again once a stopped screen comes back.
		AppEventBus.getDefault().register(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Stops any recording still running when the screen is no longer visible.
		stopRecord();

		AppEventBus.getDefault().unregister(this);
	}

	/**
	 * 开始录音
	 */
	public void record()
	{
		// The recorder is a shared instance built on the application context; currentMember must
		// be non-null here because its id is passed.
		recordOperator = VoiceRecorder.getInstance(YYApplication.getInstance());
		recordOperator.startRecord(
                currentMember.getId(), true, 20000);
	}

	/**
	 * 取消录音
	 */
	private void stopRecord()
	{
		if (recordOperator != null)
		{
			recordOperator.stopRecord();
		}
	}

	private void PlayRecord()
	{

		// The local path is derived from the configured voice URL, and any current playback is
		// stopped before the new one starts.
		String path = VoiceFileManager.getInstance()
				.getVoiceFilePath(ConfigManager.getInstance().getVoiceUrl());
		if (isPlaying())
		{
			stop();
		}

		play(path);

	}

	/**
	 * 监听系统返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After stopping playback, the default handling still runs, so the back key behaves as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isPlaying())
			{
				stop();// 停止播放录音
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(EventRecordStatus event)
	{
		// Status messages from the recorder are shown in the single reused toast.
		noticeAudioMsg(event.msg);
	}

	private void noticeAudioMsg(String msg)
	{

		if (toastRemaining == null)
		{
			toastRemaining = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			toastRemaining.setGravity(Gravity.CENTER, 0, 0);
		}
		else
		{
			toastRemaining.setText(msg);
		}

		toastRemaining.show();

	}

	public void onEventMainThread(EventRecordComplete recordCompleteEvent)
	{

		// Stored first because upLoadVoiceFile and onSuccess read the file path and length from
		// it.
		recordEvent = recordCompleteEvent;
		autoComplete = recordCompleteEvent.auto;

		if (autoComplete)
		{
			stopRecord();
		}
		upLoadVoiceFile();
	}

	private void upLoadVoiceFile()
	{
		// Defaults to 1 and is replaced by the configured reply type when that type is non-zero: a
		// config type of 3 gives 3, while a type of 0 or a missing config gives 1.
		int type = 1;
		File file = null;
		ReplyCfg replyCfg = YYApplication.getInstance().getConfigInfo().getReplyCfg();

		if (replyCfg != null && replyCfg.getType() != 0) {
			type = replyCfg.getType();
		}

		long fileSize = 0;
		InputStream inputStream = null;
		try {
			file = new File(recordEvent.filePath);
			inputStream = new FileInputStream(file);
			// The size comes from available(); on an IOException it falls back to the file's
			// length instead.
			fileSize = inputStream.available();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			fileSize = file.length();
		}

		if (DebugLog.DEBUG){
			DebugLog.log(fileSize+"==========================================================");
		}
		SetReplyRequest request = new SetReplyRequest(type, recordEvent.timeLength, inputStream,"amr",fileSize);

		// This activity is the callback, so the result arrives in onResponeStart, onSuccess and
		// onFailure.
		RequestManager.getInstance().setReply(
                request, SetReplyResponse.class, this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{

	}

	@Override
	public void rebackDefaultStatus()
	{

	}


	@Override
	public void onResponeStart(String url) {
		// The loading dialog opened here is dismissed in onSuccess for a setReply response, or in
		// onFailure.
		showLoadingDialog("正在上传...");
	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object object) {
		
		if("/setting/setReply".equals(url)){
			if(object instanceof SetReplyResponse){
				dismissLoadingDialog();
				// On success, the recording is saved under the user's id, and that id is written
				// into the reply config through setReplyConfig.
				if(((SetReplyResponse) object).getIsSucceed()==1){

					User user = YYApplication.getInstance().getCurrentUser();
					if(user!=null){
						String userId = user.getId();
						VoiceRecorder.saveRecordFile(recordEvent.filePath,userId);

						setReplyConfig(userId);
					}
					// The analytics event depends on the screen that opened this one.
					if(mViewFrom.equals("replyAndIntroduce")){
						UmsAgent.onEvent(this, "replyAndIntroduceSuccess");	
					}else if(mViewFrom.equals("avoidSayHelloThree")){
						UmsAgent.onEvent(this, "sayHelloThreeSuccess");	
					}

					ToastUtil.showToast("上传成功");
					WomanVoiceUploadDialogEvent de = new WomanVoiceUploadDialogEvent(true);
					// Other screens learn of the successful upload through this bus event.
					AppEventBus.getDefault().post(de);
					
					// The views are left ready to play back the uploaded recording.
					setGone(imgAmplitude);
					setGone(voicePause);
					setVisible(voicePlay);
					setImageButtonBackground(false);
				}else{
					ToastUtil.showToast("上传失败");
					// On failure, the cached voice URL is cleared.
					setReplyConfig(null);
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback ends, the play icon returns and the player is stopped.
		setGone(voicePause);
		setGone(imgAmplitude);
		setVisible(voicePlay);

		stop();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {

		ToastUtil.showToast("上传失败");
		setReplyConfig(null);
		dismissLoadingDialog();
	}

	/**
	 * Writes the given value into the cached ReplyCfg voice URL, where null clears it. It does
	 * nothing if the application, the config response or the reply config is missing.
	 */
	private void setReplyConfig(String url){

		YYApplication application = YYApplication.getInstance();
		if(application!=null){
			GetConfigInfoResponse response = application.getConfigInfo();
			if(response==null) return;

			ReplyCfg replyCfg = response.getReplyCfg();
			if(replyCfg!=null){
				replyCfg.setVoiceUrl(url);
			}
		}


	}

}
