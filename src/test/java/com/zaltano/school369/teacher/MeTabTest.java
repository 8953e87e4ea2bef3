package com.zaltano.school369.teacher;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.myClass.ClassDetailActivity;
import com.zaltano.school369.teacher.ui.myClass.ClassesActivity;
import com.zaltano.school369.teacher.ui.myClass.PersonalTeacherClassActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTestCase {

    private static Activity meTab(String loginId) {
        Activity main = login(loginId, "123456", MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitFor(() -> main.findViewById(R.id.ll_classes) != null);
        return main;
    }

    /** Taps the list below row position (inside the row when below is false). */
    private static void tap(RecyclerView list, int position, boolean below) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = below ? row.getBottom() + 5 : row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void j34MyClassesSplitByHeadTeacherAndPersonalTeacherSeesHisOwn() {
        Activity main = meTab("teacher1");
        click(main, R.id.ll_classes);
        ClassesActivity classes = next(main, ClassesActivity.class);
        RecyclerView head = classes.findViewById(R.id.rv_head_teacher), belong = classes.findViewById(R.id.rv_belong_teacher);
        waitFor(() -> belong.getChildCount() == 2);
        assertEquals(1, head.getChildCount());
        tap(belong, 1, true);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(classes).peekNextStartedActivity());
        tap(belong, 1, false);
        assertEquals("会计3班", text(next(classes, ClassDetailActivity.class), R.id.tv_menu_title));

        Activity tutor = meTab("tutor1");
        assertEquals(View.GONE, tutor.findViewById(R.id.ll_content_manager).getVisibility());
        click(tutor, R.id.ll_classes);
        PersonalTeacherClassActivity own = next(tutor, PersonalTeacherClassActivity.class);
        RecyclerView list = own.findViewById(R.id.rv_classes);
        waitFor(() -> list.getChildCount() == 1);
    }
}
