/*
 * Shows a guide screen whose title comes from the guide_type extra, and finishes on a tap on the
 * fl_guide view. A missing extra counts as 1, so the notification title is shown.
 */
package com.pridatra.notification.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pridatra.notification.R;

public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // guide_type 2 is the overlay guide; any other is the notification guide.
        int title = getIntent().getIntExtra("guide_type", 1) == 2 ? R.string.text_allow_pop_title : R.string.text_allow_title;
        ((TextView) findViewById(R.id.tv_allow_title)).setText(title);
        findViewById(R.id.fl_guide).setOnClickListener(v -> finish());
    }
}
