/*
 * Puts the launching intent's "name" extra into the title view and its "srcs" extra into the body
 * view, and closes when the returnmath image is tapped. HomeTest opens it from each news item.
 */
package com.example.myapplication.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myapplication.R;

/**
 * Shows one news item: the "name" extra as its title and the "srcs" extra as its text.
 */
public class InfoActivity extends Activity {
    private ImageView returnmath;
    private TextView title, srcs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        returnmath = findViewById(R.id.returnmath);
        title = findViewById(R.id.title);
        srcs = findViewById(R.id.srcs);
        Intent intent = getIntent();
        title.setText(intent.getStringExtra("name"));
        srcs.setText(intent.getStringExtra("srcs"));
        returnmath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() pops this screen so the one that started it shows again. HomeTest
                // checks isFinishing() after this click.
                finish();
            }
        });
    }
}
