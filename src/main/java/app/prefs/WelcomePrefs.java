/*
 * Keeps one lazily created wrapper over the "Welcome" preferences file, holding a first-launch
 * flag and a text value stored under UserPrefKeys.versionNameKey.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;
import com.zaltano.acc369common.global.UserPrefKeys;

/**
 * 欢迎页面首次启动存储标记
 */

public class WelcomePrefs
{
	private static final String PREFS_NAME = "Welcome";
	
	private static WelcomePrefs instance;
	
	private static SharedPreferences prefs;
	private static Context appContext;

	public static synchronized WelcomePrefs getInstance() 
	{
		if (instance == null) 
		{
			instance = new WelcomePrefs(MyApplication.getContext());
		}
		
		return instance;
	}
	
	private WelcomePrefs(Context context)
	{
		appContext = context;
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public boolean isFirstLaunch()
	{
		// Reports true until setFirstLaunch(false) has been committed, so a fresh install or
		// cleared data counts as a first launch.
		boolean isFirstLaunch = true;
		
		if(prefs != null && appContext != null)
		{
			isFirstLaunch = prefs.getBoolean(UserPrefKeys.isFirstInKey, true);
		}
		
		return isFirstLaunch;
	}
	
	public boolean setFirstLaunch(boolean isFirst)
	{
		// commit is synchronous, so the flag is on disk when this returns true.
		return prefs.edit().putBoolean(UserPrefKeys.isFirstInKey, isFirst).commit();
	}

	public boolean setWelcomeText(String welcomeText){
		return prefs.edit().putString(UserPrefKeys.versionNameKey, welcomeText).commit();
	}

	public String getWelcomeText(){
		// Returns an empty string when no text has been stored.
		return prefs.getString(UserPrefKeys.versionNameKey, "");
	}

}
