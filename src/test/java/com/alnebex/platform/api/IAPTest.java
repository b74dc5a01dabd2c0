/*
 * Robolectric tests of CBGamePlatformApi.pay and of how the Wimipay listener's results are
 * handled, run on a Zuma started with no subscriber ID. WimipayBuy logs each request under the
 * Wimipay tag and posts an unpaid answer to the main looper, so idling the looper delivers that
 * answer.
 */
package com.alnebex.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnebex.xiaoxiaole.Zuma;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPTest {
	
	static final String BUSY = "系统繁忙，请稍后重试";
	
	ActivityController<Zuma> controller;
	
	@Before
	public void start() {
		controller = CBGamePlatformApiTest.startZuma(null);
	}
	
	@Test
	public void payAsksWimipayForTheItem() {
		// Item 2 maps to index 1, so item numbers are one-based here. The busy toast comes from
		// the posted unpaid answer.
		CBGamePlatformApi.pay(2);
		shadowOf(Looper.getMainLooper()).idle();
		String request = ShadowLog.getLogsForTag("Wimipay").get(0).msg;
		assertTrue(request, request.contains("paycode=" + CBGamePlatformApi.payCodes[1] + " channel=00wimi517 "));
		assertEquals(1, CBGamePlatformApi.currentPay);
		assertTrue(ShadowToast.showedToast("正在处理,请勿重复点击"));
		assertTrue(ShadowToast.showedToast(BUSY));
	}
	
	@Test
	public void payFromLevelRecordsLevel() {
		// Arguments above 1000 record a level instead, so 1005 gives level 5, with no request and
		// no toast.
		CBGamePlatformApi.pay(1005);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, CBGamePlatformApi.currentLevel);
		assertTrue(ShadowLog.getLogsForTag("Wimipay").isEmpty());
		assertEquals(0, ShadowToast.shownToastCount());
	}
	
	@Test
	public void paidRecordsTheItemWithUmeng() throws InterruptedException {
		CBGamePlatformApi.pay(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the toasts left by the unpaid answer, so the last check sees only the result
		// below, where 200 counts as paid.
		ShadowToast.reset();
		CBGamePlatformApi.mListener.callBack(CBGamePlatformApi.payCodes[1], 200);
		controller.pause();
		String events = CBGamePlatformApiTest.umengEvents("爱心无限畅玩卡");
		assertTrue(events, events.contains("\"id\":\"pay\""));
		assertTrue(events, events.contains("\"item\":\"爱心无限畅玩卡\""));
		assertFalse(ShadowToast.showedToast(BUSY));
	}
	
	@Test
	public void unpaidCodesShowFailure() {
		// 201, 1001 and 7 are each expected to show the busy toast, like the unpaid answer.
		for (int code : new int[] {201, 1001, 7}) {
			ShadowToast.reset();
			CBGamePlatformApi.mListener.callBack(CBGamePlatformApi.payCodes[0], code);
			assertTrue("code " + code, ShadowToast.showedToast(BUSY));
		}
	}
}
