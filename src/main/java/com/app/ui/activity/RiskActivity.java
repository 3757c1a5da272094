/*
 * Shows a challenge prompt screen. On creation it asks the server for a list of prompts, shows the
 * first one, lets the user pick another from a selection dialog and sends the shown text back. The
 * HttpCallback methods tell the two requests apart by URL path. The prompts response fills
 * riskProblems and may disable sending, and a successful send response closes the screen. index is
 * shared between the click handler and the dialog listener.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.request.RiskSendProblemRequest;
import com.app.model.response.RiskProblemsResponse;
import com.app.model.response.RiskSendProblemResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeTrueWordDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.http.HttpCallback;

import java.util.List;

public class RiskActivity extends YYBaseActivity implements HttpCallback {

	/**
	 * Position in riskProblems of the prompt on screen. It starts at 0, which matches onSuccess
	 * showing entry 0, and only the dialog listener changes it.
	 */
	private int index;
	private RelativeLayout rlMore; 
	private TextView text;
	private Button sendBtn;
	/**
	 * Stays null until the prompts request succeeds, so the picker row does nothing before then.
	 */
	private List<String> riskProblems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.risk_activity_layout);
		initActionBar();
		initData();
		initView();
	}

	private void initData() {
		RequestManager.getInstance().requestRiskProblems(RiskProblemsResponse.class, this);
	}
	
	
	private void initView() {
		rlMore = (RelativeLayout) this.findViewById(R.id.rl_risk_more);
		text = (TextView) this.findViewById(R.id.risk_text);
		sendBtn = (Button) this.findViewById(R.id.btn_risk_send);
		rlMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (riskProblems != null && !riskProblems.isEmpty()){
					// Reopening the dialog shows the last picked entry, which index holds.
					text.setText(riskProblems.get(index));
					// The dialog gets an array copy of the list plus the current index, so it
					// opens with that entry selected.
					ChangeTrueWordDialog dialog = ChangeTrueWordDialog.newInstance(getStringArrData(riskProblems), "大冒险指令", index);
					dialog.show(getSupportFragmentManager(), "dialog");
					dialog.setChangeTrueWordListener(new ChangeTrueWordDialog.ChangeTrueWordListener() {
						
						@Override
						public void onComplete(String content, int positon) {
							text.setText(content);
							// Storing the picked position here lets the next opening start from
							// it.
							index = positon;
						}
					});
				}
					
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whatever text the view holds at click time: the first prompt, a picked
				// one, or the view's initial text if no list arrived.
				RequestManager
						.getInstance()
						.sendRiskProblem(new RiskSendProblemRequest(text.getText().toString()),
								RiskSendProblemResponse.class,
								RiskActivity.this);
				
			}
		});
	}
	
	/**
	 * 实例化ActionBar
	 */
	private void initActionBar() {
		ActionBarFragment fragment = (ActionBarFragment) this
				.getSupportFragmentManager().findFragmentById(R.id.risk_bar_fragment);
		fragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (fragment != null) {
			fragment.setTitle("激情大冒险");
		}
	}
	
	
	@Override
	public void onResponeStart(String url) {
		// Both requests report to this one callback, so the URL path picks the loading message.
		if ("/privilege/riskProblems".equals(url)){
			showLoadingDialog("正在加载...");
		} else if ("/privilege/riskSendProblem".equals(url)){
			showLoadingDialog("正在发送...");
		}
	}

	@Override
	public void onLoading(String url, long progress, long max) {
		
	}

	@Override
	public void onSuccess(String url, Object obj) {
		if ("/privilege/riskProblems".equals(url) && obj instanceof RiskProblemsResponse){
			RiskProblemsResponse response = (RiskProblemsResponse) obj;
			if (response != null){
				// A hasSend of "1" makes the button unclickable and grey, while the prompts still
				// load into the picker.
				if ("1".equals(response.getHasSend())){
					sendBtn.setClickable(false);
					sendBtn.setBackgroundResource(R.drawable.bg_round_gray);
				}
				riskProblems = response.getRiskProblems();
				if (riskProblems != null && riskProblems.size() != 0){
					text.setText(riskProblems.get(0));
				}
			}
		} else if ("/privilege/riskSendProblem".equals(url)){
			RiskSendProblemResponse response = (RiskSendProblemResponse) obj;
			if (response != null && "1".equals(response.getIsSucceed())){
				ToastUtil.showToast("您的指令已经群发给活跃的美女们啦，请耐心等待她们的回复！");
				finish();
			}
		}
		// Runs for every URL, including responses whose type did not match, so the loading dialog
		// is always closed.
		RequestManager.getInstance().cancelRequest(this, url);
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String msg) {
		// The server message is shown only when non-empty, and the screen stays open so the user
		// can retry.
		if (!TextUtils.isEmpty(msg)){
			ToastUtil.showToast(msg);
		}
		dismissLoadingDialog();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Copies the list into an array in the same order. For example, three prompts give a length-3
	 * array, and an empty list gives a length-0 array.
	 */
	public String[] getStringArrData(List<String> data) {
		String[] riskArrData = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
        	riskArrData[i] = data.get(i);
        }
        return riskArrData;
    }

}
