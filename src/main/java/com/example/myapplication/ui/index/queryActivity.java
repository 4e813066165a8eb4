/*
 * Shows twelve tappable zodiac-sign entries and opens AnecdotesActivity for the one the user taps,
 * passing that sign's Chinese name as the string extra "number". A back image closes the screen.
 * All wiring happens once in onCreate: views are looked up after the layout is set, then each
 * entry gets its own listener, which builds a fresh Intent on every click. No state changes
 * between clicks, so the listeners never depend on one another.
 */
package com.example.myapplication.ui.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.myapplication.R;

public class queryActivity extends Activity {
    private ImageView returnmath;
    /**
     * The number in each field name follows sign order from Aquarius (1) through Capricorn (12).
     * It does not follow the order in which the fields are declared here.
     */
    private LinearLayout constellation1,constellation3,constellation5,constellation7,constellation9,constellation11,constellation2,constellation4,constellation6,constellation8,constellation10,constellation12;
    private TextView t1;
    /**
     * Holds the activity so the anonymous listeners can hand it to Intent, because inside those
     * listeners this refers to the listener object, not to a Context.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById call below; without the layout the lookups return
        // null and the setOnClickListener calls throw.
        setContentView(R.layout.activity_query);
        returnmath=findViewById(R.id.returnmath);
        constellation1=findViewById(R.id.constellation1);
        constellation2=findViewById(R.id.constellation2);
        constellation3=findViewById(R.id.constellation3);
        constellation4=findViewById(R.id.constellation4);
        constellation5=findViewById(R.id.constellation5);
        constellation6=findViewById(R.id.constellation6);
        constellation7=findViewById(R.id.constellation7);
        constellation8=findViewById(R.id.constellation8);
        constellation9=findViewById(R.id.constellation9);
        constellation10=findViewById(R.id.constellation10);
        constellation11=findViewById(R.id.constellation11);
        constellation12=findViewById(R.id.constellation12);
        t1=findViewById(R.id.t1);

        // Assigned before any listener exists. The listeners read it only when a click arrives, so
        // it is never null when they use it.
        context=this;
        constellation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Intent rather than reusing one, so the extra always holds
                // only this entry's sign.
                Intent intent = new Intent(context, AnecdotesActivity.class);
                // The key is "number", yet the value is the sign's name, here Aquarius. The eleven
                // listeners below differ only in this string.
                intent.putExtra("number","水瓶座");
                startActivity(intent);
            }
        });
        constellation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                // Pisces follows Aquarius, matching entry 2.
                intent.putExtra("number","双鱼座");
                startActivity(intent);
            }
        });
        constellation3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","白羊座");
                startActivity(intent);
            }
        });
        constellation4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","金牛座");
                startActivity(intent);
            }
        });
        constellation5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","双子座");
                startActivity(intent);
            }
        });
        constellation6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","巨蟹座");
                startActivity(intent);
            }
        });
        constellation7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","狮子座");
                startActivity(intent);
            }
        });
        constellation8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","处女座");
                startActivity(intent);
            }
        });
        constellation9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","天秤座");
                startActivity(intent);
            }
        });
        constellation10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","天蝎座");
                startActivity(intent);
            }
        });
        constellation11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                intent.putExtra("number","射手座");
                startActivity(intent);
            }
        });
        constellation12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnecdotesActivity.class);
                // Capricorn is entry 12, closing the cycle that began with Aquarius at entry 1.
                intent.putExtra("number","摩羯座");
                startActivity(intent);
            }
        });

        returnmath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this screen so the user returns to the previous activity in the back stack;
                // nothing is sent back to it.
                finish();
            }
        });
    }
}
