/*
 * Shows a frameless dialog fragment with a user's QQ and WeChat values and a close button.
 * newInstance stores both strings in the fragment arguments under "weixin" and "qq", and
 * onViewCreated reads them back, using "未设置" when a value is empty. The white rounded background
 * is drawn in code. show() retries through a state-loss commit when the normal show throws
 * IllegalStateException.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.yy.util.AppUtils;

public class WxQqDialog extends DialogFragment {
	
	/**
	 * Use this factory: arguments survive fragment recreation, and onViewCreated expects them to
	 * be present.
	 */
	public static WxQqDialog newInstance(String iWx, String qq) {
		WxQqDialog dialog = new WxQqDialog();
		Bundle args = new Bundle();
		args.putString("weixin", iWx);
		args.putString("qq", qq);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.wxqq_dialog, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		GradientDrawable dw = new GradientDrawable();
		dw.setShape(GradientDrawable.RECTANGLE);
		dw.setColor(Color.WHITE);
		// The stroke is the same white as the fill, so the 5dp rounded corners show no visible
		// border.
		dw.setStroke(1, Color.WHITE);
		dw.setCornerRadius(AppUtils.dpToPx(5.0F));
		view.findViewById(R.id.root_view).setBackgroundDrawable(dw);

		view.findViewById(R.id.close_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		// getArguments() is only non-null when the fragment was built through newInstance.
		Bundle bundle = getArguments();
		String weixin = bundle.getString("weixin");
		String qq = bundle.getString("qq");
		// TextUtils.isEmpty treats both null and "" as empty, so a missing value also shows the
		// placeholder text.
		if (TextUtils.isEmpty(weixin)) {
			weixin = "未设置";
		}
		// The QQ value then goes into tv1 and the WeChat value into tv2.
		if (TextUtils.isEmpty(qq)) {
			qq = "未设置";
		}

		((TextView) view.findViewById(R.id.tv1)).setText(qq);
		((TextView) view.findViewById(R.id.tv2)).setText(weixin);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame plus a translucent theme leaves only the inflated layout and its drawn
		// background visible.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			// Showing failed because of the fragment state; add the dialog through a transaction instead
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
		      ft.add(this, tag);
		      try {
		         // Committing with state loss lets the add go through after the host has saved its
		         // state, but the dialog may then be missing after the activity is restored; any
		         // second failure is only printed.
		         ft.commitAllowingStateLoss();
		      } catch (Exception ex) {
		    	  ex.printStackTrace();
		      	}
		}
	}

}
