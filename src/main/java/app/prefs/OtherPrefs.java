/*
 * Keeps a single lazily created wrapper over the "other" preferences file, used to store one
 * download id as a long.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;
import com.zaltano.acc369common.global.UserPrefKeys;

public class OtherPrefs
{
	private static final String PREFS_NAME = "other";
	
	private static OtherPrefs instance;
	
	private static SharedPreferences prefs;
	private static Context appContext;
	
	public static synchronized OtherPrefs getInstance(Context context) 
	{
		if (instance == null) 
		{
			// The passed context is ignored; the application context is used, so the instance does
			// not hold an activity.
			instance = new OtherPrefs(MyApplication.getContext());
		}
		
		return instance;
	}
	
	private OtherPrefs(Context context)
	{
		appContext = context;
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public long getDownloadId()
	{
		// Returns 0 when nothing has been stored.
		long downloadId = 0;
		
		if(prefs != null && appContext != null)
		{
			downloadId = prefs.getLong(UserPrefKeys.downloadIdKey, 0);
		}
		
		return downloadId;
	}
	
	public void setDownloadId(long downloadId)
	{
		prefs.edit().putLong(UserPrefKeys.downloadIdKey, downloadId).commit();
	}
	
}
