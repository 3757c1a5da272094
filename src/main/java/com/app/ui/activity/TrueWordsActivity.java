/*
 * Shows one question from a server-fetched list, lets the user choose another in a dialog, and
 * sends the text that is shown. onCreate requests the list, and onSuccess for getTrueWordInfo
 * stores it, shows the first entry and greys out the send button if the user has already sent. The
 * rlMore area opens ChangeTrueWordDialog with the list as an array and the current index, and its
 * callback updates both the text and the index. Sending posts the shown text, and that response
 * opens a dialog chosen by the user's gender.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.request.SendTrueWordRequest;
import com.app.model.response.GetTrueWordInfoResponse;
import com.app.model.response.SendIsSucceedResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeTrueWordDialog;
import com.app.widget.dialog.CustomDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.http.HttpCallback;

import java.util.List;

public class TrueWordsActivity extends YYBaseActivity implements
		HttpCallback {

	
	private RelativeLayout rlMore;
	private TextView text;
	private Button sendBtn;
	private List<String> listTrueWords;
	/**
	 * Index of the chosen question; it starts at 0, is set by the dialog callback and is passed
	 * back to the dialog as its preselection.
	 */
	private int index=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_true_words);

		initActionBar();
		// The list request is issued here, and its response later fills text and sendBtn through
		// onSuccess.
		initData();
		initView();

	}

	private void initData()
	{
		RequestManager.getInstance().getTrueWordInfo(
                GetTrueWordInfoResponse.class, this);
	}

	private void initView()
	{

		rlMore = (RelativeLayout) findViewById(R.id.rl_more);
		text = (TextView) findViewById(R.id.text);
		sendBtn = (Button) findViewById(R.id.btn_send);

        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the list has loaded do nothing.
                if (listTrueWords != null) {
                    // The text shows the chosen question before the dialog opens; a choice made
                    // in the dialog replaces it again.
                    text.setText(listTrueWords.get(index));
                    ChangeTrueWordDialog changeTrueWords = ChangeTrueWordDialog.newInstance(getStringArrData(listTrueWords), "真心话问题", index);
                    changeTrueWords.show(getSupportFragmentManager(), "dialog");
                    changeTrueWords.setChangeTrueWordListener(new ChangeTrueWordDialog.ChangeTrueWordListener() {

                        @Override
                        public void onComplete(String words, int index) {
                            text.setText(words);
                            TrueWordsActivity.this.index = index;
                        }
                    });
                }
            }
        });
		sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is currently shown.
                RequestManager.getInstance().sendTrueWord(
                        new SendTrueWordRequest(text.getText()
                                .toString()), SendIsSucceedResponse.class, TrueWordsActivity.this);
            }
        });
	}

	private void initActionBar() {

		final ActionBarFragment actionbar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
				R.id.bar_fragment);
		// The back button simply closes the screen.
		actionbar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		if (actionbar != null) {

			actionbar.setTitle("无节操真心话");
			
			
		}

	}

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("正在加载...");

	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object object) {
		
		if("/privilege/getTrueWordInfo".equals(url)){
			if(object instanceof GetTrueWordInfoResponse){
				GetTrueWordInfoResponse response = (GetTrueWordInfoResponse) object;
				if(response!=null){
					 // A hasSend value of 1 makes the send button unclickable and grey.
					 if(response.getHasSend()==1){
						 sendBtn.setClickable(false);
						 sendBtn.setBackgroundResource(R.drawable.bg_round_gray);
					 }
					 
					 listTrueWords = response.getListTrueWords();
					 
					 // The first question is shown, and the index is not changed here.
					 text.setText(listTrueWords.get(0));
					
				}
				
		
			}
		}else if("/privilege/sendTrueWord".equals(url)){
			SendIsSucceedResponse response = (SendIsSucceedResponse) object;
			if(response!=null){
				// A gender of 1 shows dialog type 13; any other gender shows type 8 built from the
				// response.
				if(YYApplication.getInstance().getCurrentUser().getGender() == 1){
					CustomDialog.newInstance(13).show(getSupportFragmentManager(),"girlDialog");
				}else{
					CustomDialog dialog = CustomDialog.newInstance(8,response);
					dialog.showDialog(getSupportFragmentManager());
					// The listener goes on the dialog that is shown, so its OK greys the button.
					dialog.setListener(new CustomDialog.CustomDialogListener() {
						
						@Override
						public void sendDataToActivity(String info) {
							if (info.equals("sendOk")) {
								sendBtn.setClickable(false);
								sendBtn.setBackgroundResource(R.drawable.bg_round_gray);
							}
							
						}
					});
				}
				
				
			}
		}

		// Reached for every successful URL, so the loading dialog closes for both requests.
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo,
			String strMsg) {
		// Failures show a toast only when the server message is non-empty.
		if (!TextUtils.isEmpty(strMsg)) {
			ToastUtil.showToast(strMsg);
		}

		dismissLoadingDialog();

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both requests are cancelled when the screen is destroyed, so neither calls back.
        RequestManager.getInstance().cancelRequest(this, "/privilege/getTrueWordInfo");
        RequestManager.getInstance().cancelRequest(this, "/privilege/sendTrueWord");
    }

    /**
     * Copies the list into an array in the same order, because the dialog takes an array.
     */
    public String[] getStringArrData(List<String> list) {
		String[] sList = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			sList[i] = list.get(i);
		}
		return sList;
	}
}
