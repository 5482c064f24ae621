/*
 * Checks that DownList lists each download task as its name, two spaces and its percent, using
 * tasks made without their constructor and handed to the activity through the static
 * DownList.tasks list.
 */
package com.iapp.app;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import app.download.DownloadTask;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class DownListTest {

    // DownloadTask's constructor reads a hidden string, so the tasks are made without it
    private static DownloadTask task(String name, int percent) throws Exception {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        DownloadTask task = (DownloadTask) ((Unsafe) field.get(null)).allocateInstance(DownloadTask.class);
        task.name = name;
        task.percent = percent;
        return task;
    }

    @Test
    public void showsEachTasksNameAndProgress() throws Exception {
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        tasks.add(task("video.mp4", 40));
        tasks.add(task("notes.txt", 100));
        // The static list is set before the activity is built, so it is in place when the screen
        // is created.
        DownList.tasks = tasks;
        DownList screen = Robolectric.buildActivity(DownList.class).setup().get();
        // The ListView is the first child of the content frame.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("video.mp4  40%", list.getAdapter().getItem(0));
        assertEquals("notes.txt  100%", list.getAdapter().getItem(1));
    }
}
