/*
 * Displays the fixed about screen from activity_about and closes itself when the back image is
 * tapped. Its only behaviour is that single click handler, attached in onCreate.
 */
package com.example.myapplication.ui.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.myapplication.R;

public class aboutActivity extends Activity {
    private Context context;
    private ImageView returnmath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        returnmath=findViewById(R.id.returnmath);
        context=this;
        returnmath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
