/*
 * Shows the activity_meitu layout and closes itself when the returnmath image is tapped. It holds
 * no other state and no other logic.
 */
package com.example.myapplication.ui.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.myapplication.R;

public class MeituActivity extends Activity {

    private ImageView returnmath;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meitu);
        returnmath = findViewById(R.id.returnmath);
        returnmath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });



    }
}
