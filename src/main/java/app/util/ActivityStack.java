/*
 * Keeps one shared registry of open activities in two independent groups, so either group or both
 * can be closed in one call. Callers add and remove activities themselves. The groups are
 * unordered hash sets, so adding the same activity twice keeps one entry. Each finish method calls
 * finish on every non-null member and then empties its set.
 */
package app.util;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityStack {
    private static ActivityStack instance;
    private Set<Activity> activities = new HashSet<Activity>();
    private Set<Activity> otherActivities = new HashSet<Activity>();

    private ActivityStack() {
    }

    /**
     * Creates the one instance lazily on the first call; synchronized so that two threads cannot
     * each create their own.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivities() {
        for (Activity activity : activities) {
			if(activity != null)
			{
				activity.finish();
			}
        }
        activities.clear();
    }

    public void addOtherActivity(Activity activity) {
        otherActivities.add(activity);
    }

    public void removeOtherActivity(Activity activity) {
        otherActivities.remove(activity);
    }

    public void finishOtherActivities() {
        for (Activity activity : otherActivities) {
			if(activity != null)
			{
				activity.finish();
			}
        }
        otherActivities.clear();
    }

    public void finishAll() {
        finishActivities();
        finishOtherActivities();
    }
}
