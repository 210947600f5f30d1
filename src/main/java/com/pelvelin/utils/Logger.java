/*
 * Wraps android.util.Log so each message goes out under one fixed tag as "clazz : msg". Every
 * level, errors included, passes the same gate: the DEBUG flag or Log.isLoggable for that tag at
 * DEBUG level. With the flag false, nothing prints until the tag is made loggable on the device.
 */
package com.pelvelin.utils;

import android.util.Log;

public class Logger {
private static String TAG = "com.pelvelin.utils";
	/**
	 * When false, output depends only on the tag's system log level.
	 */
	private static boolean DEBUG = false;
	
	/**
	 * 信息日志<注意:采用Debug的Tag来判断是否要打印日志>
	 */
	public static void d(final String clazz, final String msg) {
		if (DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, clazz + " : " + msg);
		}
	}

	/**
	 * 信息日志<注意:采用Debug的Tag来判断是否要打印日志>
	 * 
	 * 
	 */
	public static void i(final String clazz, final String msg) {
		if (DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
			Log.i(TAG, clazz + " : " + msg);
		}
	}

	/**
	 * 信息日志<注意:采用Debug的Tag来判断是否要打印日志>
	 * 
	 * 
	 */
	public static void v(final String clazz, final String msg) {
		if (DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
			Log.v(TAG, clazz + " : " + msg);
		}
	}

	/**
	 * 信息日志<注意:采用Debug的Tag来判断是否要打印日志>
	 * 
	 * 
	 */
	public static void w(final String clazz, final String msg) {
		if (DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
			Log.w(TAG, clazz + " : " + msg);
		}
	}

	/**
	 * 信息日志<注意:采用Debug的Tag来判断是否要打印日志>
	 * 
	 * 
	 */
	public static void e(final String clazz, final String msg) {
		if (DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
			Log.e(TAG, clazz + " : " + msg);
		}
	}

	/**
	 * 错误日志<注意:采用Debug的Tag来判断是否要打印日志>
	 * 
	 * 
	 */
	public static void e(final String clazz, final String msg, final Throwable tr) {
		if (DEBUG || Log.isLoggable(TAG, Log.DEBUG)) {
			Log.e(TAG, clazz + " : " + msg, tr);
		}
	}
}
