/*
 * Stores typed values in a libGDX Preferences set named by the save key, with get and save pairs
 * for int, float, boolean, string and int or float arrays. Each short overload passes the instance
 * flush flag to a full version. When AVOID_ANDROID_LIBGDX_BUG is true and a call does not flush,
 * values read or saved are cached in per-type maps, and later reads return the cached value until
 * Flush empties the maps. Arrays are kept as Json text in the string map and string preferences,
 * sharing keys with plain strings.
 */
package com.nordeza.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

public class SaveGame {

	private Preferences _prefs = null;
	/**
	 * Default flush choice for the short overloads; while true, Flush also keeps the caches.
	 */
	private boolean _immediantlyFlush = false;
	
	/**
	 * When false, every read goes to the preferences and saves skip the caches.
	 */
	public boolean AVOID_ANDROID_LIBGDX_BUG = true;
	
	private HashMap<String, Integer> _hashMap_int = new HashMap<String, Integer>();
	private HashMap<String, Float> _hashMap_float = new HashMap<String, Float>();
	private HashMap<String, Boolean> _hashMap_boolean = new HashMap<String, Boolean>();
	private HashMap<String, String> _hashMap_string = new HashMap<String, String>();
		
	public SaveGame(String saveKey, 
					boolean immediantlyFlush) {
		
		_immediantlyFlush = immediantlyFlush;
		
		// Gdx.app must already be set up, since the preferences are opened here.
		_prefs = Gdx.app.getPreferences(saveKey);
	}

	public SaveGame(String saveKey) {
		
		this(saveKey, false);		
	}
	
	public int GetSavedIntegerValue(String key, int defaultValue) {
		
		return GetSavedIntegerValue(key, defaultValue, _immediantlyFlush);
	}
	
	public int GetSavedIntegerValue(String key, int defaultValue, boolean immediantlyFlush) {
		
		int result = -1;
		
		// The preferences are read when caching is off, the call flushes, or the key is not cached
		// yet, and the value read or the default is then cached. Example: key absent, default 5,
		// no flush: this returns 5 and caches it, so a later call with default 9 still returns 5
		// until Flush.
		if (!AVOID_ANDROID_LIBGDX_BUG || immediantlyFlush || !_hashMap_int.containsKey(key)) {
			
			boolean preferencesContainsKey = _prefs.contains(key);
			result = _prefs.getInteger(key, defaultValue);
			_hashMap_int.put(key, result);			
		
			// For an absent key a flushing read calls Flush, which, while the instance flag is
			// false, empties every cache including the entry just stored.
			if (!preferencesContainsKey && immediantlyFlush) {
							
				Flush();
			}
		}
		else {
			
			result = _hashMap_int.get(key);
		}
		
		return result;
	}
	
	public int GetSavedIntegerValue(String key) {
		
		return GetSavedIntegerValue(key, 0);
	}
	
	public void SaveIntegerValue(String key, int value) {
		
		SaveIntegerValue(key, value, _immediantlyFlush);
	}
	
	public void SaveIntegerValue(String key, int value, boolean immediantlyFlush) {
		
		// A flushing save leaves the cache untouched; the Flush that follows empties it only while
		// the instance flag is false.
		if (AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush) {
			
			_hashMap_int.put(key, value);
		}
		
		_prefs.putInteger(key, value);
		
		if (immediantlyFlush) {
			
			Flush();
		}
	}
	
	public float GetSavedFloatValue(String key, float defaultValue) {
		
		return GetSavedFloatValue(key, defaultValue, _immediantlyFlush);
	}
	
	public float GetSavedFloatValue(String key, float defaultValue, boolean immediantlyFlush) {
		
		float saveValue = 0.0f;
		
		if (!AVOID_ANDROID_LIBGDX_BUG || immediantlyFlush || !_hashMap_float.containsKey(key)) {
		
			boolean preferencesContainsKey = _prefs.contains(key);
			saveValue = _prefs.getFloat(key, defaultValue);
			_hashMap_float.put(key,  saveValue);			
			
			if (!preferencesContainsKey && immediantlyFlush) {
				
				Flush();
			}
		}
		else {
			
			saveValue = _hashMap_float.get(key);
		}
		
		return saveValue;
	}
	
	public float GetSavedFloatValue(String key) {
		
		return GetSavedFloatValue(key, 0.0f);
	}
	
	public void SaveFloatValue(String key, float value) {
		
		SaveFloatValue(key, value, _immediantlyFlush);
	}
	
	public void SaveFloatValue(String key, float value, boolean immediantlyFlush) {
		
		if (AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush) {
			
			_hashMap_float.put(key,  value);
		}
		
		_prefs.putFloat(key, value);
		
		if (immediantlyFlush) {
			
			Flush();
		}
	}
	
	public boolean GetSavedBooleanValue(String key, boolean defaultValue) {
		
		return GetSavedBooleanValue(key, defaultValue, _immediantlyFlush);
	}
	
	public boolean GetSavedBooleanValue(String key, boolean defaultValue, boolean immediantlyFlush) {
		
		boolean saveValue = false;
		
		if (!AVOID_ANDROID_LIBGDX_BUG || immediantlyFlush || !_hashMap_boolean.containsKey(key)) {
		
			boolean preferencesContainsKey = _prefs.contains(key);
			saveValue = _prefs.getBoolean(key, defaultValue);
			_hashMap_boolean.put(key,  saveValue);			
			
			if (!preferencesContainsKey && immediantlyFlush) {
				
				Flush();
			}
		}
		else {
			
			saveValue = _hashMap_boolean.get(key);
		}
		
		return saveValue;
	}
	
	public boolean GetSavedBooleanValue(String key) {
		
		return GetSavedBooleanValue(key, false);
	}
	
	public void SaveBooleanValue(String key, boolean value) {
		
		SaveBooleanValue(key, value, _immediantlyFlush);
	}
	
	public void SaveBooleanValue(String key, boolean value, boolean immediantlyFlush) {
		
		if (AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush) {
			
			_hashMap_boolean.put(key,  value);
		}
		
		_prefs.putBoolean(key, value);
		
		if (immediantlyFlush) {
			
			Flush();
		}
	}

	public String GetSavedStringValue(String key, String defaultValue) {
		
		return GetSavedStringValue(key, defaultValue, _immediantlyFlush);
	}
	
	/**
	 * Same rules as the integer read; the string map is shared with the array methods, so a key
	 * saved as an array reads back here as its Json text.
	 */
	public String GetSavedStringValue(String key, String defaultValue, boolean immediantlyFlush) {
		
		String saveValue = "";
		
		if (!AVOID_ANDROID_LIBGDX_BUG || immediantlyFlush || !_hashMap_string.containsKey(key)) {
		
			boolean preferencesContainsKey = _prefs.contains(key);
			saveValue = _prefs.getString(key, defaultValue);
			_hashMap_string.put(key,  saveValue);			
			
			if (!preferencesContainsKey && immediantlyFlush) {
				
				Flush();
			}
		}
		else {
			
			saveValue = _hashMap_string.get(key);
		}
		
		return saveValue;
	}
	
	public String GetSavedStringValue(String key) {
		
		return GetSavedStringValue(key, "");
	}
	
	public void SaveStringValue(String key, String value) {
		
		SaveStringValue(key, value, _immediantlyFlush);
	}
	
	public void SaveStringValue(String key, String value, boolean immediantlyFlush) {
		
		if (AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush) {
			
			_hashMap_string.put(key,  value);
		}
		
		_prefs.putString(key,  value);
		
		if (immediantlyFlush) {
			
			Flush();
		}
	}
	
	public int[] GetSavedIntegerArrayValue(String key, int[] defaultValue, boolean immediantlyFlush) {

		int[] result = null;
		// A null or empty default becomes the empty string; otherwise it is turned into Json text
		// so it can serve as the preferences default.
		String _defaultValue = ((defaultValue == null || defaultValue.length == 0) ? "" : (new Json()).toJson(defaultValue));

		Json json = new Json();
		
		if (!AVOID_ANDROID_LIBGDX_BUG || immediantlyFlush || !_hashMap_string.containsKey(key)) {
			
			boolean preferencesContainsKey = _prefs.contains(key);
			String value = _prefs.getString(key, _defaultValue);
			
			// A null value leaves the result null; otherwise the Json text is parsed into a new
			// array on every call, cached or not.
			if (value != null &&
				value != "" ) {
			
				result = json.fromJson(int[].class, value);
			}
			
			// The raw text, not the parsed array, is cached in the string map.
			_hashMap_string.put(key, value);
			
			if (!preferencesContainsKey && immediantlyFlush) {
				
				Flush();
			}
			
		}
		else {
			
			String value = _hashMap_string.get(key);
			
			// An empty array saved without flushing is cached as the empty literal, which this
			// check turns into a null result.
			if (value != null &&
				value != "") {
				
				result = json.fromJson(int[].class, value);
			}
		}
		
		return result;
	}
	
	public int[] GetSavedIntegerArrayValue(String key, int[] defaultValue) {
		
		return GetSavedIntegerArrayValue(key, defaultValue, _immediantlyFlush);
	}
	
	public int[] GetSavedIntegerArrayValue(String key) {
		
		return GetSavedIntegerArrayValue(key, null);
	}
	
	public void SaveIntegerArrayValue(String key, int[] value) {
		
		SaveIntegerArrayValue(key, value, _immediantlyFlush);
	}
	
	public void SaveIntegerArrayValue(String key, int[] value, boolean immediantlyFlush) {
		
		// Null and empty arrays are both stored as the empty string.
		String value_ = "";
		
		Json json = new Json();
		
		if (value != null && value.length != 0) {
			
			value_ = json.toJson(value);
		}
		
		if (AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush) {
			
			_hashMap_string.put(key, value_);
		}
		
		_prefs.putString(key,  value_);
		
		if (immediantlyFlush) {
			
			Flush();
		}
	}
	
	/**
	 * float-array
	 */	
	public float[] GetSavedFloatArrayValue(String key, float[] defaultValue, boolean immediantlyFlush) {

		// Mirrors the integer array read, parsing the stored Json text as a float array.
		float[] result = null;
		String _defaultValue = ((defaultValue == null || defaultValue.length == 0) ? "" : (new Json()).toJson(defaultValue));
		
		Json json = new Json();
		
		if (!AVOID_ANDROID_LIBGDX_BUG || immediantlyFlush || !_hashMap_string.containsKey(key)) {
			
			boolean preferencesContainsKey = _prefs.contains(key);
			String value = _prefs.getString(key, _defaultValue);
			
			if (value != null &&
				value != "" ) {
			
				result = json.fromJson(float[].class, value);
			}
			
			_hashMap_string.put(key, value);
			
			if (!preferencesContainsKey && immediantlyFlush) {
				
				Flush();
			}
		}
		else {
			
			String value = _hashMap_string.get(key);
			
			if (value != null &&
				value != "") {
				
				result = json.fromJson(float[].class, value);
			}
		}
		
		return result;
	}
	
	public float[] GetSavedFloatArrayValue(String key, float[] defaultValue) {
		
		return GetSavedFloatArrayValue(key, defaultValue, _immediantlyFlush);
	}
	
	public float[] GetSavedFloatArrayValue(String key) {
		
		return GetSavedFloatArrayValue(key, null);
	}
	
	public void SaveFloatArrayValue(String key, float[] value) {
		
		SaveFloatArrayValue(key, value, _immediantlyFlush);
	}
	
	public void SaveFloatArrayValue(String key, float[] value, boolean immediantlyFlush) {
		
		// Null and empty arrays are both stored as the empty string; any other array is stored as
		// its Json text.
		String value_ = "";
		
		Json json = new Json();
		
		if (value != null && value.length != 0) {
			
			value_ = json.toJson(value);
		}
		
		if (AVOID_ANDROID_LIBGDX_BUG && !immediantlyFlush) {
			
			_hashMap_string.put(key, value_);
		}
		
		_prefs.putString(key,  value_);
		
		if (immediantlyFlush) {
			
			Flush();
		}
	}
	
	/**
	 * others
	 */
	
	public void setImmediantlyFlush(boolean immediantlyFlush) {
		
		// Changes the default for later short overloads and whether Flush empties the caches;
		// existing cache entries are kept.
		_immediantlyFlush = immediantlyFlush;
	}
	
	public void Flush() {
		
		// drop cached values so the next reads go to the preferences again
		if (AVOID_ANDROID_LIBGDX_BUG && !_immediantlyFlush) {
			
			_hashMap_int.clear();
			_hashMap_float.clear();
			_hashMap_boolean.clear();
			_hashMap_string.clear();
		}
		
		// Writes all pending put calls to storage; until then saved values live only in memory.
		_prefs.flush();		
	}
	
	public void Clear() {
		
		// The following Flush persists the emptied set and, while the instance flag is false,
		// drops the caches so later reads fall back to defaults.
		_prefs.clear();
		Flush();
	}
}
