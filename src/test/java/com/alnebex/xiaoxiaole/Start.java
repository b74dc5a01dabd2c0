/*
 * Runs Zuma once under Robolectric as a console launch.
 */
package com.alnebex.xiaoxiaole;

import com.alnebex.platform.api.CBGamePlatformApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// 程序的启动: Robolectric 像 Android 一样启动 Zuma, 日志打到控制台, 报出从 manifest 读到的渠道, 然后退出
@RunWith(RobolectricTestRunner.class)
public class Start {
	
	@Test
	public void launch() {
		// Set before the activity starts, so its startup logs also reach the console.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(Zuma.class).setup();
		System.out.println("channel " + CBGamePlatformApi.ChannelId + ", game " + CBGamePlatformApi.productId);
	}
}
