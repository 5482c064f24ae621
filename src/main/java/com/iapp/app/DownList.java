/*
 * Lists the shared download tasks as plain text rows, rebuilt from the static tasks list each time
 * the screen resumes.
 */
package com.iapp.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.download.DownloadTask;

import java.util.ArrayList;

// The list of downloads that the download notification opens: each task's name and progress.
public class DownList extends Activity {

    // The tasks of the app's download manager.
    public static ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and refilled on every resume, so the rows are a snapshot, e.g. "song.mp3  40%",
        // that does not change until the next resume.
        adapter.clear();
        for (DownloadTask task : tasks) {
            adapter.add(task.name + "  " + task.percent + "%");
        }
    }
}
