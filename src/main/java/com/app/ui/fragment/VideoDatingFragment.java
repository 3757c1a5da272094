/*
 * Shows a swipeable stack of user cards fetched from the server. Each time the fragment becomes
 * visible, onVisible clears the cards, shows a loading dialog and requests a batch. onSuccess
 * fills the adapter and dismisses the dialog. Swiping away the top card drops it and requests more
 * once one card or none remains, and tapping the user image on a card opens that user's member
 * space. While the view exists the fragment is registered on AppEventBus, and a NearbyMenuClose
 * event then closes the activity's head menu.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.event.NearbyMenuClose;
import com.app.model.UserBase;
import com.app.model.response.GetVideoGirlResponse;
import com.app.api.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.adapter.VideoDatingAdapter;
import com.app.util.AppEventBus;
import com.app.util.ToastUtil;
import com.app.util.prefs.ConfigManager;
import com.app.widget.dialog.VideoDatingGuideDialog;
import com.app.widget.flingswipe.SwipeFlingAdapterView;
import com.nineoldandroids.animation.Animator;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.http.HttpCallback;

import java.util.ArrayList;

/**
 * 视频联谊
 */
public class VideoDatingFragment extends MyFragment implements
		HttpCallback {

	/**
	 * Both the click handler and the fling handler treat item 0 as the top card.
	 */
	private VideoDatingAdapter mAdapter;
	private YYBaseActivity mActivity;
	/**
	 * Saved by onViewCreated and used directly by onVisible, so onViewCreated must have run before
	 * onVisible is called.
	 */
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (YYBaseActivity) getActivity();
	}

	@Override
	protected void onVisible(boolean isFirstCall) {
		// Old cards are dropped before the new request is sent, so a failed or empty response
		// leaves the stack empty rather than showing the previous batch.
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "showVideoDating");
		if (mActivity != null) {
			mActivity.showLoadingDialog("正在搜索用户");
		}
		// Handing the menu container to the activity is posted to the view's message queue, so it
		// runs on the UI thread after the current work rather than inside this callback.
		final LinearLayout menuLinear = (LinearLayout) view.findViewById(R.id.dynamic_menu_view);
		menuLinear.post(new Runnable() {
			@Override
			public void run() {
				mActivity.setHeadMenuLinear(menuLinear);
			}
		});
		RequestManager.getInstance().requestVideoGirls(GetVideoGirlResponse.class,
				this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so event delivery follows the lifetime of
		// the view.
		AppEventBus.getDefault().register(this);
		View mainView = inflater.inflate(R.layout.video_dating_layout, null);
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		((ActionBarFragment) getChildFragmentManager().findFragmentById(
				R.id.video_dating_bar_fragment)).setTitle("嗨聊");
		SwipeFlingAdapterView flingAdapterView = (SwipeFlingAdapterView) view
				.findViewById(R.id.sf_video_dating);
		mAdapter = new VideoDatingAdapter(getChildFragmentManager(), mActivity);
		flingAdapterView.setAdapter(mAdapter);
		flingAdapterView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

			@Override
			public void onItemClicked(MotionEvent event, View v, Object dataObject) {
				// The profile opened is that of adapter item 0, not dataObject, and it opens only
				// if the clicked card's tag is the adapter's ViewHolder.
				UserBase userBase = mAdapter.getItem(0);
				if (userBase != null
						&& v.getTag() instanceof VideoDatingAdapter.ViewHolder) {
					VideoDatingAdapter.ViewHolder holder = (VideoDatingAdapter.ViewHolder) v
							.getTag();
					// Raw touch coordinates are tested against the image's global visible
					// rectangle. For a frame of (100,200)-(500,700), a tap at (300,400) opens the
					// profile, while a tap at (300,750) on the card below the image does nothing.
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					ImageView img = holder.userImgView;
					Rect frame = new Rect();
					img.getGlobalVisibleRect(frame);

					if (frame.contains(x, y)) {
						Intent intent = new Intent(YYApplication.getInstance(),
								MemberSpaceActivity.class);
						intent.putExtra("userBase", userBase);
						startActivity(intent);
						com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "datingToUserSpace");
					}
				}
			}
		});
		flingAdapterView.setFlingListener(new SwipeFlingAdapterView.OnFlingListener() {

			@Override
			public void removeFirstObjectInAdapter() {
				// The top card is removed here for either swipe direction; the left and right exit
				// callbacks do nothing.
				mAdapter.remove(0);

				// The next batch is fetched when one card or none is left, so a batch of a single
				// card is refilled too.
				if (mAdapter.getCount() <= 1) {
					RequestManager.getInstance().requestVideoGirls(
							GetVideoGirlResponse.class, VideoDatingFragment.this);
				}
				com.wbtech.ums.UmsAgent.onEvent(YYApplication.getInstance(), "datingNextUser");
			}

			@Override
			public void onLeftCardExit(Object dataObject) {

			}

			@Override
			public void onRightCardExit(Object dataObject) {

			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float progress, float x, float y, float deltaX,
                                 float deltaY, float movex, float movey) {

			}
		});
		flingAdapterView.setOnSwipeFlingAnimationListener(new SwipeFlingAdapterView.OnSwipeFlingAnimationListener() {
			@Override
			public void onSwipeFlingAnimationStart(Animator objectAnimator) {

			}

			@Override
			public void onSwipeFlingAnimationStart(android.animation.Animator animation) {

			}

			@Override
			public void onSwipeFlingAnimationEnd(Animator objectAnimator) {

			}

			@Override
			public void onSwipeFlingAnimationEnd(android.animation.Animator animation) {

			}
		});
	}

	@Override
	public void onResponeStart(String tag) {
		if ("/onlineDating/getVideoGirl".equals(tag)) {

		}
	}

	@Override
	public void onLoading(String tag, long count, long current) {

	}

	@Override
	public void onSuccess(String tag, Object message) {
		// Only the video-user request tag is handled. A missing or empty list leaves the cleared
		// stack as it is, but the loading dialog is still dismissed.
		if ("/onlineDating/getVideoGirl".equals(tag)) {
			if (message instanceof GetVideoGirlResponse) {
				GetVideoGirlResponse response = (GetVideoGirlResponse) message;
				ArrayList<UserBase> listUser = response.getListUser();
				if (listUser != null && listUser.size() > 0) {
					// The guide dialog appears at most once, because the flag is written right
					// after it is shown, and only a non-empty batch can trigger it.
					if (!ConfigManager.getInstance().getBoolean(
							"videoInvtieGuide", false)) {
						VideoDatingGuideDialog.getInstance().show(
								getChildFragmentManager());
						ConfigManager.getInstance().putBoolean(
								"videoInvtieGuide", true);
					}
					mAdapter.setData(listUser);
				}
			}
			if (mActivity != null) {
				mActivity.dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onFailure(String tag, Throwable error, int errorNo,
			String strMsg) {
		// Unlike onSuccess, this does not check the tag: every failure shows the server message
		// and dismisses the loading dialog.
		ToastUtil.showToast(strMsg);
		if (mActivity != null) {
			mActivity.dismissLoadingDialog();
		}
	}

	public void onEventMainThread(final NearbyMenuClose event) {
		if (event != null && event.isClose()) {
			mActivity.closeHeadMenuHome();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppEventBus.getDefault().unregister(this);
	}
}
