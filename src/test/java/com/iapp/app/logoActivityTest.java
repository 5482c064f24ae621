/*
 * Checks that FileUtils.startLogoActivity starts logoActivity and that the started screen shows
 * the img_iapp icon above the app name.
 */
package com.iapp.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.FileUtils;
import com.iapp.qwertyuiopasdfghjklz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class logoActivityTest {

    @Test
    public void startLogoActivityOpensTheLauncherShowingIconAndName() {
        FileUtils.startLogoActivity(RuntimeEnvironment.getApplication());
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(logoActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed into a built activity, so the screen sees exactly what
        // the start call sent.
        logoActivity activity = Robolectric.buildActivity(logoActivity.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layout holds the icon as its first child and the name as its second.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        ImageView icon = (ImageView) layout.getChildAt(0);
        // Prints the icon's resource name and the shown text to the test output; the assertions
        // below do the checking.
        System.out.println("logoActivity shows " + activity.getResources().getResourceName(R.mipmap.img_iapp)
                + " and \"" + ((TextView) layout.getChildAt(1)).getText() + "\"");
        assertEquals(R.mipmap.img_iapp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.app_name), ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
