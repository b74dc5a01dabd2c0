/*
 * Declares a native method that hands a payment result and message over.
 */
package com.alnebex.platform.api;

// Java 侧到原生游戏的桥, 由游戏的原生库实现
public class CBGameJniCallback {
	public static native void nativePayCallback(int result, String msg);
}
