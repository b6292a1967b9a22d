/*
 * Stores and reads simple typed values in one private SharedPreferences file through a
 * process-wide single instance. Each put writes through commit and returns whether the write
 * succeeded. Getters return a fixed default when a key is absent.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceStore {

	/**
	 * Created on the first getInstance call. Later calls return the same object and ignore the
	 * context they are given.
	 */
	private static PreferenceStore instance = null;
	private final SharedPreferences prefs;
	private final int mode = Context.MODE_PRIVATE;

	private PreferenceStore(Context context, String sharedPreferencesName) {
		prefs = context.getSharedPreferences(sharedPreferencesName, mode);
	}

	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context,
					"com_dk_shared_preferences");
		}
		return instance;
	}

	/**
	 * 存储字符串
	 */
	public boolean putString(String key, String value) {
		Editor mSharedPreferenceEditor = prefs.edit();
		mSharedPreferenceEditor.putString(key, value);
		// commit writes synchronously and returns false if the write fails.
		return mSharedPreferenceEditor.commit();
	}

	/**
	 * 获得字符串
	 */
	public String getString(String key) {
		// A missing key yields "", not null.
		return prefs.getString(key, "");
	}

	/**
	 * 存储整型
	 */
	public boolean putInt(String key, int value) {
		Editor mSharedPreferenceEditor = prefs.edit();
		mSharedPreferenceEditor.putInt(key, value);
		return mSharedPreferenceEditor.commit();
	}

	/**
	 * 获得整型
	 */
	public int getInt(String key) {
		// A missing key and a stored 0 both return 0, so the two cannot be told apart.
		return prefs.getInt(key, 0);
	}

	/**
	 * 存储Boolean
	 */
	public boolean putBoolean(String key, boolean value) {
		Editor mSharedPreferenceEditor = prefs.edit();
		mSharedPreferenceEditor.putBoolean(key, value);
		return mSharedPreferenceEditor.commit();
	}

	/**
	 * 长整型
	 */
	public boolean putLong(String key, long value) {
		Editor mSharedPreferenceEditor = prefs.edit();
		mSharedPreferenceEditor.putLong(key, value);
		return mSharedPreferenceEditor.commit();
	}

	/**
	 * 长整型
	 */
	public long getLong(String key) {
		// Defaults to 0L when absent.
		return prefs.getLong(key, 0);
	}

	/**
	 * 取出Boolean值
	 */
	public boolean getBoolean(String key) {
		// Defaults to false when absent.
		return prefs.getBoolean(key, false);
	}

	/**
	 * 移除某个键值
	 */
	public boolean remove(String key) {
		Editor mSharedPreferenceEditor = prefs.edit();
		mSharedPreferenceEditor.remove(key);
		// Removing a key that is not present still commits and normally returns true.
		return mSharedPreferenceEditor.commit();
	}
}
