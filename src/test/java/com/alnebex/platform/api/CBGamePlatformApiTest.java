/*
 * Robolectric tests of CBGamePlatformApi's static entry points against a started Zuma activity.
 * They cover manifest and operator reading, pay-code choice by subscriber ID, level events
 * reaching Umeng's local store, web and share intents, and device facts. Each test gets a fresh
 * Zuma from start. startZuma and umengEvents are static so that IAPTest reuses them.
 */
package com.alnebex.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.alnebex.xiaoxiaole.Zuma;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CBGamePlatformApiTest {
	
	/**
	 * Pay code expected for the first and twelfth item in most subscriber cases below.
	 */
	static final String CMCC_2 = "20150420756202";
	
	// Umeng 在进程内一直用它最初拿到的 context 的本地库
	static File umengStore;
	
	ActivityController<Zuma> controller;
	Zuma zuma;
	
	@Before
	public void start() {
		controller = startZuma("460011234567890");
		zuma = controller.get();
	}
	
	/**
	 * The subscriber ID goes on the shadow before setup, because setup runs onCreate, which calls
	 * initChannelHandle. umengStore is taken from the first controller only.
	 */
	static ActivityController<Zuma> startZuma(String imsi) {
		ActivityController<Zuma> controller = Robolectric.buildActivity(Zuma.class);
		shadowOf(controller.get().getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		controller.setup();
		if (umengStore == null) {
			umengStore = controller.get().getDatabasePath("ua.db");
		}
		return controller;
	}
	
	ShadowTelephonyManager telephony() {
		return shadowOf(zuma.getSystemService(TelephonyManager.class));
	}
	
	// Umeng 在 onPause 后由其线程写入本地库的事件, 等到 awaited 出现为止
	static String umengEvents(String awaited) throws InterruptedException {
		List<String> events = new ArrayList<String>();
		// Polls at most 50 times, 100 ms apart (about five seconds), and re-reads the whole __et
		// table each round. If the awaited text never shows up, it returns the last read, or an
		// empty list while ua.db is absent, so assertion messages show what was stored.
		for (int i = 0; i < 50 && !events.toString().contains(awaited); i++) {
			Thread.sleep(100);
			if (umengStore.exists()) {
				SQLiteDatabase db = SQLiteDatabase.openDatabase(umengStore.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor cursor = db.rawQuery("select __s from __et", null);
				events.clear();
				while (cursor.moveToNext()) {
					events.add(cursor.getString(0));
				}
				cursor.close();
				db.close();
			}
		}
		return events.toString();
	}
	
	@Test
	public void startReadsManifestAndOperator() {
		// IAPTest expects these joined as 00wimi517 in the channel sent to Wimipay.
		assertEquals("wimi", CBGamePlatformApi.ChannelId);
		assertEquals("517", CBGamePlatformApi.productId);
		assertEquals("20150105956102", CBGamePlatformApi.payCodes[0]);
	}
	
	@Test
	public void payCodesFollowOperator() {
		String[][] cases = {{null, CMCC_2}, {"460999876543210", CMCC_2}, {"460021234567890", CMCC_2},
			{"460061234567890", "20150105956102"}, {"460051234567890", "20150105956302"}};
		for (String[] c : cases) {
			// The ID changes after startup, so selectPayCode must run again to pick the table. The
			// ID also serves as the assertion message.
			telephony().setSubscriberId(c[0]);
			CBGamePlatformApi.selectPayCode();
			assertEquals(c[0], c[1], CBGamePlatformApi.payCodes[0]);
			// 第 12 项与第 1 项同为 2 元
			assertEquals(c[0], c[1], CBGamePlatformApi.payCodes[11]);
		}
	}
	
	@Test
	public void levelsReachUmeng() throws InterruptedException {
		CBGamePlatformApi.startLevel("3");
		// Lets over a second pass between a level's start and its end.
		Thread.sleep(1100);
		CBGamePlatformApi.finishLevel("3");
		CBGamePlatformApi.startLevel("4");
		Thread.sleep(1100);
		CBGamePlatformApi.failLevel("4");
		// Pausing triggers the write awaited below. In the stored JSON, status 0 marks a start, 1
		// a finish and -1 a failure.
		controller.pause();
		String events = umengEvents("\"level\":\"4\",\"status\":-1");
		assertTrue(events, events.contains("\"level\":\"3\",\"status\":0"));
		assertTrue(events, events.contains("\"level\":\"3\",\"status\":1"));
		assertTrue(events, events.contains("\"level\":\"4\",\"status\":-1"));
	}
	
	@Test
	public void openWebViewsUrl() {
		CBGamePlatformApi.openWeb("http://localhost/more");
		// openWeb should start an ACTION_VIEW intent carrying the URL as its data.
		Intent intent = shadowOf(zuma).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://localhost/more"), intent.getData());
	}
	
	@Test
	public void shareTextOrImage() throws Exception {
		// An empty image path means a text share, wrapped in a chooser whose EXTRA_INTENT holds
		// the real intent.
		CBGamePlatformApi.shareToApp("来玩", "");
		Intent chooser = shadowOf(zuma).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("来玩", share.getStringExtra(Intent.EXTRA_TEXT));
		
		File image = new File(zuma.getCacheDir(), "shot.png");
		image.createNewFile();
		CBGamePlatformApi.shareToApp("来玩", image.getPath());
		share = shadowOf(zuma).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
	
	@Test
	public void deviceFacts() {
		// The +86 prefix is expected to be stripped, so +8613800138000 gives 13800138000. A
		// missing number gives null.
		telephony().setLine1Number("+8613800138000");
		assertEquals("13800138000", CBGamePlatformApi.getPhoneNum());
		telephony().setLine1Number(null);
		assertNull(CBGamePlatformApi.getPhoneNum());
		telephony().setDeviceId("861234567890123");
		assertEquals("861234567890123", CBGamePlatformApi.getPhoneImei());
		assertEquals("460011234567890", CBGamePlatformApi.getPhoneImsi());
		// 号码与设备标识不进系统日志
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.matches(".*(13800138000|861234567890123|460011234567890).*"));
		}
		
		assertEquals("open", CBGamePlatformApi.getNetworkState());
		// With no active network, the state flips from open to close.
		shadowOf(zuma.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("close", CBGamePlatformApi.getNetworkState());
		
		// Expected values from the test environment: version code 12 and a width*height string of
		// 320*470.
		assertEquals("12", CBGamePlatformApi.getVersionCode());
		assertEquals("320*470", CBGamePlatformApi.getDisplayMetrics());
	}
}
