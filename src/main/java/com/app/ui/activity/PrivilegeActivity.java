/*
 * Shows the privilege area. Each create or resume requests theme info, and its reply fills two
 * rule lists and binds the pretend-lover and true-words tiles. A tile opens its activity directly
 * for plan type 0 or when isCrownVip is nonzero; otherwise it shows a dialog whose "payOk" result
 * requests the info again. The risk tile asks the server for a service check, which opens
 * RiskActivity or an unlock dialog. A loading dialog is shown at each request start and dismissed
 * on success or failure.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.request.RiskCheckServiceRequest;
import com.app.model.response.GetPrivilegeThemeInfoResponse;
import com.app.model.response.RiskCheckServiceResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CustomDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.http.HttpCallback;
import com.yy.util.text.StringUtil;

import java.util.List;

public class PrivilegeActivity extends YYBaseActivity implements HttpCallback {
  private LinearLayout textLayout1;
  private LinearLayout textLayout2;
	private RelativeLayout pretendLoverBg;
  private RelativeLayout trueWordBg;
  private RelativeLayout riskBg;
  /**
   * The latest theme reply; the tile handlers read it at click time, so they act on the newest
   * reply.
   */
  private GetPrivilegeThemeInfoResponse response;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege);
		// onCreate and then onResume both call initData, so a first launch sends the theme request
		// twice; replies arrive later through onSuccess, after initView has found the views.
		initData();
		initActionBar();
		initView();
	}
	
	private void initData(){
	  RequestManager.getInstance().getPrivilegeThemeInfo(GetPrivilegeThemeInfoResponse.class,this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void onResume() {
		super.onResume();
		initData();
	}
	
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  // Cancels the theme request and a pending service check, so neither reports after destroy.
	  RequestManager.getInstance().cancelRequest(this, "/privilege/getPrivilegeThemeInfo");
	  RequestManager.getInstance().cancelRequest(this, "/privilege/checkPrivilegeService");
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
			actionBarFragment.setTitle("特权专区");
		}
	}
	
	private void initView(){
		pretendLoverBg = (RelativeLayout) findViewById(R.id.pretendLoverBg);
		trueWordBg = (RelativeLayout) findViewById(R.id.trueWordBg);
		riskBg = (RelativeLayout) findViewById(R.id.riskBg);
    // These receive rule lists 0 and 1 of the theme reply.
    textLayout1 = (LinearLayout) findViewById(R.id.textLayout1);
    textLayout2 = (LinearLayout) findViewById(R.id.textLayout2);
    riskBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logs an analytics event, then sends the check with an empty argument; the reply is
        // handled in onSuccess.
        com.wbtech.ums.UmsAgent.onEvent(mContext, "riskClickModule");
        RiskCheckServiceRequest request = new RiskCheckServiceRequest(
            "");
        RequestManager.getInstance().checkPrivilegeService(request,RiskCheckServiceResponse.class, PrivilegeActivity.this);
      }
    });
	}
	
  @Override
  public void onResponeStart(String url) {
    // Shown for every request this activity sends, including the service check.
    showLoadingDialog("正在加载...");
  }
  
  @Override
  public void onLoading(String url, long totalSize, long currentSize) {
    
  }



  @Override
  public void onSuccess(String url,final Object response) {
    if("/privilege/getPrivilegeThemeInfo".equals(url)
        &&response instanceof GetPrivilegeThemeInfoResponse){
      this.response = (GetPrivilegeThemeInfoResponse)response;
      // Two lists are expected. If the reply has fewer or holds a null, the exception stops the
      // filling and is ignored, rows already added stay, and the tiles below are still bound.
      try {
        List<List<String>> rules = this.response.getListRule();
        List<String> textList1 = rules.get(0);
        textLayout1.removeAllViews();
        for (int i = 0; i < textList1.size(); i++) {
          TextView txt = new TextView(mContext);
          txt.setTextSize(10);
          txt.setTextColor(Color.parseColor("#666666"));
          // Each rule becomes a 10 sp gray row starting with a dot.
          txt.setText("·" + textList1.get(i));
          textLayout1.addView(txt);
        }
        
        textLayout2.removeAllViews();
        List<String> textList2 = rules.get(1);
        for (int i = 0; i < textList2.size(); i++) {
          TextView txt = new TextView(mContext);
          txt.setTextSize(10);
          txt.setTextColor(Color.parseColor("#666666"));
          txt.setText("·" + textList2.get(i));
          textLayout2.addView(txt);
        }
      } catch (Exception e) {
  
      }
      // The tiles are bound only after a theme reply, so taps before the first reply do nothing;
      // each reply binds them again.
      pretendLoverBg.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View view) {
  				com.wbtech.ums.UmsAgent.onEvent(mContext, "privilegeClickPretendLover");
  				// 跳转到假装情侣页面，或者通知开通皇冠vip
  				if(PrivilegeActivity.this.response!=null){
  					// Plan type 0 opens the screen whatever the VIP state.
  					if(PrivilegeActivity.this.response.getPlanType()==0){
  						startActivity(new Intent(mContext,PretendLoverActivity.class));
  					}else{
  						//特权是否已开通（0：未开通；1：已开通）
  						if(PrivilegeActivity.this.response.getIsCrownVip() == 0){
  						  // Dialog type 7 gets the reply; a "payOk" result requests the theme info
  						  // again so the new VIP state takes effect.
  						  CustomDialog dialog = CustomDialog.newInstance(
  									7,
  									PrivilegeActivity.this.response);
  							dialog.showDialog(getSupportFragmentManager());
								dialog.setListener(new CustomDialog.CustomDialogListener() {
                  
                  @Override
                  public void sendDataToActivity(String str) {
                    if(str.equals("payOk")){
                      initData();
                    }
                  }
                });
  						}else{
  							startActivity(new Intent(mContext,PretendLoverActivity.class));
  						}
  				
  					}
  				}
  				
  			}
  		});
  		
      trueWordBg.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View view) {
  				com.wbtech.ums.UmsAgent.onEvent(mContext, "privilegeClickTrueWord");
  				if(PrivilegeActivity.this.response!=null){
  					if(PrivilegeActivity.this.response.getPlanType()==0){
  						startActivity(new Intent(mContext,TrueWordsActivity.class));
  					}else{
  						//特权是否已开通（0：未开通；1：已开通）
  						if(PrivilegeActivity.this.response.getIsCrownVip()==0){
  							CustomDialog dialog = CustomDialog.newInstance(
  															7, 
  															PrivilegeActivity.this.response);
  							dialog.showDialog(getSupportFragmentManager());
                dialog.setListener(new CustomDialog.CustomDialogListener() {
                  
                  @Override
                  public void sendDataToActivity(String str) {
                    if(str.equals("payOk")){
                      initData();
                    }
                  }
                });
  						}else{
  							startActivity(new Intent(mContext,TrueWordsActivity.class));
  						}
        	}
  				}
  			}
  		});
  		
    }else if("/privilege/checkPrivilegeService".equals(url)
        && response != null
        && response instanceof RiskCheckServiceResponse){
      RiskCheckServiceResponse riskResponse = (RiskCheckServiceResponse)response;
      if(riskResponse!=null){
        // Service type "1" opens RiskActivity. Otherwise the unlock dialog opens only when a URL
        // came back, and with an empty URL nothing happens.
        if("1".equals(riskResponse.getServiceType())){
          startActivity(new Intent(mContext,RiskActivity.class));
        }else{
          String unlockUrl = riskResponse.getUrl();
          int isFreePay = riskResponse.getIsFreePay();
          if(!StringUtil.isEmpty(unlockUrl)){
            showRiskUnlockDialog(isFreePay, unlockUrl);
          }
        }
      }
      
    }
    
    // Dismissed after any successful reply, including URLs neither branch handles.
    dismissLoadingDialog();
  }
  
  @Override
  public void onFailure(String url, Throwable error, int statusCode,
      String msg) {
    // The toast appears only when the server sent a message, but the loading dialog is dismissed
    // either way.
    if(!TextUtils.isEmpty(msg)){
      ToastUtil.showToast(msg);
    }
    dismissLoadingDialog();
  }
}
