/*
 * Runs purchase requests posted by CBGamePlatformApi.pay on the handler's thread. It maps the
 * 1-based slot to its pay code, builds the channel string and random extend data, starts a Wimipay
 * purchase reporting to the shared IAPListener, then records the slot and shows a wait toast.
 */
package com.alnebex.platform.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alnebex.xiaoxiaole.Zuma;
import com.wimipay.util.Wimipay;

public class IAPHandler extends Handler{
	public final static int PAY_MSG_TLECOM = 1;
	private Zuma context;
	
	public IAPHandler(Zuma context){
		super();
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);	
		
		switch(msg.what){
		case PAY_MSG_TLECOM:
			int payIndex = (Integer) msg.obj;
			String _extendData = CBGamePlatformApi.createExData();

			// e.g. ChannelId "a" and productId "0" give "00a0".
			String _channel = "00"+CBGamePlatformApi.ChannelId + CBGamePlatformApi.productId;	
			Log.e("zhifu","extendData:"+_extendData);
			Wimipay.WimipayBuy(context, CBGamePlatformApi.payCodes[payIndex-1],
					_channel, _extendData, CBGamePlatformApi.mListener);
			
			CBGamePlatformApi.currentPay = payIndex - 1;
			Toast.makeText(context, "正在处理,请勿重复点击", Toast.LENGTH_SHORT).show();
			
			break;
		}
	}
}
