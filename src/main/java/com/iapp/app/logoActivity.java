/*
 * Builds its layout in code, without an XML file: a vertical LinearLayout that centres the icon
 * above the app name.
 */
package com.iapp.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapp.qwertyuiopasdfghjklz.R;

// The launcher screen: the app's icon and name.
public class logoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.mipmap.img_iapp);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        // The order of addView sets the stacking: icon first, then name.
        layout.addView(icon);
        layout.addView(name);
        setContentView(layout);
    }
}
