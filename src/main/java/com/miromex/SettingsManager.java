/*
 * Wraps one SharedPreferences file as a lazily created singleton: getters return fixed defaults
 * for missing keys (false, 0, null) and each setValue commits its single change at once.
 * SetActivity must run first, since it opens the preferences and editor that every other method
 * uses.
 */
package com.miromex;

import android.app.Activity;
import android.content.SharedPreferences;

public class SettingsManager {
	static SettingsManager _sharedSettingsManager = null;
	static Activity m_Activity = null;
	SharedPreferences m_Settings = null;
	SharedPreferences.Editor m_Editor = null;

	public static SettingsManager sharedSettingsManager() {
		if (_sharedSettingsManager == null) {
			_sharedSettingsManager = new SettingsManager();
		}
		return _sharedSettingsManager;
	}

	public boolean getBoolean(String key) {
		return m_Settings.getBoolean(key, false);
	}

	public int getInt(String key) {
		return m_Settings.getInt(key, 0);
	}

	public String getString(String key) {
		return m_Settings.getString(key, null);
	}

	public void save() {

	}

	public void SetActivity(Activity a) {
		m_Activity = a;
		m_Settings = m_Activity.getSharedPreferences("GSGPrefs", 0);
		m_Editor = m_Settings.edit();
		// FirstRun reads false until it is written, so music and sounds are switched on once per
		// install and later runs keep whatever is stored.
		boolean first = getBoolean("FirstRun");
		if (first == false) {
			setValue("music", true);
			setValue("sounds", true);
			setValue("FirstRun", true);
		}
	}

	void load() {

	}

	void logSettings() {

	}

	private SettingsManager() {

	}

	public boolean getFirstRun() {
		return m_Settings.getBoolean("firstRun", true);
	}

	public void setValue(String key, boolean value) {
		m_Editor.putBoolean(key, value);
		m_Editor.commit();
	}

	public void setValue(String key, int value) {
		m_Editor.putInt(key, value);
		m_Editor.commit();
	}

	public void setValue(String key, String value) {
		m_Editor.putString(key, value);
		m_Editor.commit();
	}
}
