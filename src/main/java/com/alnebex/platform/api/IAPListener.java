/*
 * Receives Wimipay purchase results and passes them to the native game through
 * CBGameJniCallback.nativePayCallback. Code 200 reports 0 and then logs the sale to Umeng, using
 * the slot stored in CBGamePlatformApi.currentPay. Every other code reports -500 and shows a busy
 * toast.
 */
package com.alnebex.platform.api;

import android.util.Log;
import android.widget.Toast;

import com.alnebex.xiaoxiaole.Zuma;
import com.umeng.analytics.game.UMGameAgent;
import com.wimipay.util.Wimipay;

public class IAPListener implements Wimipay.BuyListener{

	private final String TAG="IAPListener";
	private Zuma context;
	private IAPHandler iapHandler;
	
	public IAPListener(Zuma context,IAPHandler iapHandler){
		super();
		this.context = context;
		this.iapHandler = iapHandler;
	}
	
	public void setPayStatistics(int payIndex){
		// The same zero-based slot indexes payPrices, payDesc and payGoodsNum, with a fixed
		// quantity of 1 and a fixed 5 as the last argument.
		UMGameAgent.pay(CBGamePlatformApi.payPrices[payIndex], CBGamePlatformApi.payDesc[payIndex], 1, CBGamePlatformApi.payGoodsNum[payIndex], 5);
	}
	
	@Override
	public void callBack(String paycode, int code) {
		Log.e("payCode","argo"+paycode+"arg1"+code);
		switch(code){
		/**
		* @brief 成功
		**/
		case 200:
			Log.e("listen","success");
			int payIndex = CBGamePlatformApi.currentPay;
			// The native side is told of the success before the statistics are sent.
			CBGameJniCallback.nativePayCallback(0, "微米");
			setPayStatistics(payIndex);
			break;
			
			/**
			* @brief 初始化失败
			**/
			case 201:
			CBGameJniCallback.nativePayCallback(-500, "微米");
			Log.e("listen", "为初始化失败（计费暂停，wimicode无效）"+paycode);
			Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
			
			/**
			* @brief 获取支付代码失败
			**/
			case 1001:
			CBGameJniCallback.nativePayCallback(-500, "微米");
			Log.e("listen", "获取支付代码失败；"+paycode);
			Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
			
			default:
			Log.e("listen", "other"+code);
			CBGameJniCallback.nativePayCallback(-500, "微米");
			Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
