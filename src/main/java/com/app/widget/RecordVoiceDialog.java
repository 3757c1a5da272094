/*
 * Dialog that records voice for a room while it shows elapsed time and a microphone level icon.
 * startRecording shows the dialog, which registers it on AppEventBus, then restarts the
 * chronometer and starts the shared VoiceRecorder. Level events update the icon until dismiss
 * stops the timer and the recording and unregisters the dialog.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventRecordMicVol;
import com.app.util.AppEventBus;
import com.app.util.voice.VoiceRecorder;

public class RecordVoiceDialog extends Dialog {
	VoiceRecorder voiceRecorder;
	private Chronometer timer;
	private ImageView microphoneIcon;

	public RecordVoiceDialog(Context context) {
		super(context, R.style.alert_dialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_voice_dialog_layout);
		initViews();
	}

	private void initViews(){
		voiceRecorder  = VoiceRecorder.getInstance(YYApplication.getInstance());
		timer = (Chronometer) findViewById(R.id.chronometer);
		microphoneIcon = ((ImageView) findViewById(R.id.microphone));
	}


	@Override
	public void show() {

		super.show();
		try {
			AppEventBus.getDefault().register(this);
		} catch (Exception ignored) {
			ignored.printStackTrace();

		}
	}

	/**
	 * show() must come first: the first show runs onCreate, which finds the chronometer that
	 * beginRecord starts.
	 */
	public void startRecording(String roomId){
		show();
		beginRecord(roomId);
	}

	@Override
	public void dismiss() {
		timer.stop();
		super.dismiss();
		stopRecording();
		//反注册EventBus
		try {
			AppEventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	private void beginRecord(String roomId) {
		resetTimer();
		timer.start();
		voiceRecorder.startRecord(roomId,
				true,
				20000);

	}

	private void resetTimer(){
		// Setting the base to the current elapsed time makes the chronometer start from zero.
		timer.setBase(SystemClock.elapsedRealtime());//计时器清零
	}

	private void stopRecording(){
		voiceRecorder.stopRecord();
	}

	/**
	 * Receives level events on the main thread; only the even levels 0 to 8 change the icon, each
	 * choosing the next drawable, and any other value keeps the current one.
	 */
	public void onEventMainThread(EventRecordMicVol micVol) {
		switch (micVol.voice) {
			case 0:
				microphoneIcon.setBackgroundResource(R.drawable.microphone_0);
				break;
			case 2:
				microphoneIcon.setBackgroundResource(R.drawable.microphone_1);
				break;
			case 4:
				microphoneIcon.setBackgroundResource(R.drawable.microphone_2);
				break;
			case 6:
				microphoneIcon.setBackgroundResource(R.drawable.microphone_3);
				break;
			case 8:
				microphoneIcon.setBackgroundResource(R.drawable.microphone_4);
				break;
		}

	}
}
