/*
 * Shows a sample video-recording image and a record button; tapping the button opens a notice
 * dialog, and confirming that dialog forwards the button's click to the listener given to
 * newInstance. The listener lives in a static field, so every instance shares the one set by the
 * latest newInstance call.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.util.prefs.ConfigManager;
import com.app.widget.dialog.CommonDiaLog;

public class VideoRecrdingFragment extends Fragment {

	private static View.OnClickListener clickListener;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		final View mainView = inflater.inflate(
				R.layout.video_recording_fragment_layout, container, false);
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	public static VideoRecrdingFragment newInstance(
			View.OnClickListener listener) {
		VideoRecrdingFragment fragment = new VideoRecrdingFragment();
		clickListener = listener;
		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void init(View view) {
		View video_recording_now_tv = view.findViewById(R.id.tv_video_recording_now);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.upload_user_icon_image);
		// Sex 0 swaps in the male sample image; any other value keeps the image set by the layout.
		if (ConfigManager.getInstance().getSex() == 0) {
			/** 0=男 */
			imageView.setImageResource(R.drawable.video_recording_sample_male);
		}
		video_recording_now_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Confirming passes the record button itself, captured as v, to the stored
				// listener; cancelling only closes the dialog.
				CommonDiaLog.newInstance(5,
						new String[] { "温馨提示",
								"请选择您的已经录制好的视频，大小不可以超过10M，快来展示自己吧！",
								"", "我知道了", "取消" },
						new CommonDiaLog.OnDialogClickListener() {
							@Override
							public void onClickOk() {
								if (clickListener != null) {
									clickListener.onClick(v);
								}
							}

							@Override
							public void onClickCancal() {

							}
						}).show(getChildFragmentManager(), "dialog");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume call here is paired with the pause call in onDestroy rather than in
		// onPause.
		com.wbtech.ums.UmsAgent.onResume(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared with the fragment, not its view, so a rebuilt view still reaches the listener.
		clickListener = null;
		com.wbtech.ums.UmsAgent.onPause(getActivity());
	}
}
