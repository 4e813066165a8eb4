/*
 * Shows the activity_privacy layout and closes when its returnmath image is tapped. The consent
 * dialog's privacy link opens this screen.
 */
package com.example.myapplication.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.myapplication.R;

public class PrivacyActivity extends Activity {
    private ImageView returnmath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        returnmath=findViewById(R.id.returnmath);
        returnmath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whichever screen launched it.
                finish();
            }
        });
    }
}
