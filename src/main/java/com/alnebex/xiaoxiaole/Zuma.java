/*
 * Launcher activity that loads the game's native library, sets up Umeng analytics and the platform
 * channel when created, and forwards resume and pause to Umeng's game agent.
 */
package com.alnebex.xiaoxiaole;

import android.app.Activity;
import android.os.Bundle;

import com.alnebex.platform.api.CBGamePlatformApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

public class Zuma extends Activity {
	
	static {
		// Runs once when the class loads, before any activity instance exists, so native methods
		// can resolve.
		System.loadLibrary("game");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.init(this);
		CBGamePlatformApi.initChannelHandle(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
}
