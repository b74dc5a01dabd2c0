/*
 * Stand-in for the Wimipay billing SDK, which is not rebuilt here.
 * It logs the purchase it is asked for and answers unpaid through the listener,
 * after WimipayBuy has returned, as the SDK's billing dialog would.
 */
package com.wimipay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Wimipay {
	private static final String TAG = "Wimipay";
	private static final int UNPAID = -1;

	public interface BuyListener {
		void callBack(String paycode, int code);
	}

	public static void WimipayBuy(Context context, String payCode, String channel, String extendData, BuyListener listener) {
		Log.i(TAG, "buy paycode=" + payCode + " channel=" + channel + " extendData=" + extendData);
		new Handler(Looper.getMainLooper()).post(() -> listener.callBack(payCode, UNPAID));
	}
}
