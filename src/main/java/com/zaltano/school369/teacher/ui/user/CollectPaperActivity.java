/*
 * Hosts two subject-filtered tabs that both use CollectFragment: the first tab lists collected
 * homework with use code "h", and the second lists collected exams with use code "e".
 */
package com.zaltano.school369.teacher.ui.user;

import android.os.Bundle;

import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.base.BaseFilterSubjectActivity;

public class CollectPaperActivity extends BaseFilterSubjectActivity {

    @Override
    protected Class[] getTabClasses() {
        return new Class[]{CollectFragment.class, CollectFragment.class};
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{ResourceUtil.getString(R.string._task), ResourceUtil.getString(R.string._exam)};
    }

    @Override
    protected Bundle createTabArguments(int position) {
        Bundle bundle = new Bundle();
        // Any position other than 0 gets "e", so a third tab would also show exams.
        if (position == 0){
            bundle.putString("useFor", "h");
        }else {
            bundle.putString("useFor", "e");
        }
        return bundle;
    }

}
