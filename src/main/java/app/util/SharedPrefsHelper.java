/*
 * Wraps a Context to reach named private SharedPreferences files and write one value at a time,
 * choosing the typed setter from the value's runtime class name.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {		
	private Context context;
	public SharedPrefsHelper(Context context) {
		this.context = context;
	}		
	public SharedPreferences getPrefs(String prefsName){
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}	
	/**
	 * Null values, and types other than String, Integer, Float, Long and Boolean, are ignored
	 * without error. Each write opens its own editor and commits synchronously, and the commit
	 * result is discarded.
	 */
	public void put(String prefsName, String keyName, Object value){						
		if(value != null){
			String type = value.getClass().getSimpleName();	
			if(type.equals("String")){
				getPrefs(prefsName).edit().putString(keyName, (String)value).commit();
				
			} else if(type.equals("Integer") || type.equals("int")){
				getPrefs(prefsName).edit().putInt(keyName, Integer.parseInt(String.valueOf(value))).commit();
				
			} else if(type.equals("Float")){
				getPrefs(prefsName).edit().putFloat(keyName, Float.parseFloat(String.valueOf(value))).commit();
				
			} else if(type.equals("Long")){
				getPrefs(prefsName).edit().putLong(keyName, Long.parseLong(String.valueOf(value))).commit();
				
			} else if(type.equals("Boolean")){
				getPrefs(prefsName).edit().putBoolean(keyName, Boolean.parseBoolean(String.valueOf(value))).commit();
				
			}
		}
	}
	
}
