/*
 * Reads and writes long, boolean and String values in the app's default SharedPreferences, one
 * store shared by every key, so callers using the same key see one value. Each call looks the
 * store up again from the given Context. Setters write with commit() and return its success flag.
 */
package com.pelvelin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BusinessShardPreferenceUtil {
	public static long getLong(Context aContext, String aKey, long aDefaultValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		return sharedPreferences.getLong(aKey, aDefaultValue);
	}
	
	public static boolean setLong(Context aContext, String aKey, long aValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		// commit() blocks the calling thread until the write finishes and returns false if it
		// fails; reading a key stored under another type throws ClassCastException.
		return sharedPreferences.edit().putLong(aKey, aValue).commit();
	}
	
	public static boolean getBoolean(Context aContext, String aKey, boolean aDefaultValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		return sharedPreferences.getBoolean(aKey, aDefaultValue);
	}
	
	public static boolean setBoolean(Context aContext, String aKey, boolean aValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		return sharedPreferences.edit().putBoolean(aKey, aValue).commit();
	}
	
	public static String getString(Context aContext, String aKey, String aDefaultValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		return sharedPreferences.getString(aKey, aDefaultValue);
	}
	
	public static boolean setString(Context aContext, String aKey, String aValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		return sharedPreferences.edit().putString(aKey, aValue).commit();
	}
}
