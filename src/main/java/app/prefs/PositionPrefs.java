package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;
import com.zaltano.framework.util.LogUtil;

/**
 * The preference file name includes the stored user id, so each user gets their own file.
 */
public class PositionPrefs 
{
	private static final String PREFS_NAME = "SharePrefsPosition";

	private static final String POSITION_PREFIX = "position";

	private static PositionPrefs instance;
	private static SharedPreferences prefs;

	public static synchronized PositionPrefs getInstance() 
	{
		if (instance == null) 
		{
			// The file is picked once; after the user id changes, clearInstance must be called
			// to switch files.
			instance = new PositionPrefs(MyApplication.getContext());
		}
		return instance;
	}

	private static String buildPrefsName(Context context) 
	{
		String name = POSITION_PREFIX + UserInfoPrefs.getInstance(context).getUserId();
		return name;
	}

	private PositionPrefs(Context context) 
	{
		// buildPrefsName is called twice; both calls read the same stored value, so the names
		// match.
		LogUtil.log(PREFS_NAME,buildPrefsName(context));
		prefs = context.getSharedPreferences(buildPrefsName(context), Context.MODE_PRIVATE);
	}
	
	/**
	 * Keys are the fragment name plus a suffix, e.g. "home" gives "homesubjectId".
	 */
	public void setSubjectId(String subFragmentName, int subId) 
	{
		prefs.edit().putInt(subFragmentName+"subjectId", subId).apply();
	}
	
	public int getSubjectId(String subFragmentName) 
	{
		// -1 means no subject stored.
		return prefs.getInt(subFragmentName+"subjectId", -1);
	}

	public void setFragmentType(String subFragmentName, String type)
	{
		prefs.edit().putString(subFragmentName+"fragmentType", type).apply();
	}

	public String getFragmentType(String subFragmentName)
	{
		return prefs.getString(subFragmentName+"fragmentType", "");
	}
	
	/**
	 * The static prefs field keeps pointing at the old file until getInstance builds a new
	 * instance.
	 */
	public static void clearInstance() 
	{
		instance = null;
	}

}
