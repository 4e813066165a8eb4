/*
 * Shows a horoscope screen for the constellation given in the "number" intent extra, with five
 * period tabs: today, tomorrow, week, month and year. onCreate styles a tab as selected and calls
 * select. select sends an asynchronous HTTP GET and parses the JSON reply on the OkHttp callback
 * thread into this activity's fields. It then posts a Message that carries the period type to
 * MyHandler, which runs on the main thread and copies those fields into the views. The fields are
 * the only channel between the two threads, so every field must be written before the message is
 * sent.
 */
package com.example.myapplication.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.myapplication.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AnecdotesActivity extends Activity {

    /**
     * The four rating images: xinxin1 shows the overall score, xinxin2 love, xinxin3 career and
     * xinxin4 money. Each shows one of five icon_xin drawables.
     */
    private ImageView xinxin1,xinxin2,xinxin3,xinxin4, returnmath;
    private TextView healthy, luckColor, luckNumber, matching, title, today, tomorrow, week, month, year, caiyun, aiqing, gongzuo;
    /**
     * Daily ratings, read from the JSON integer keys all, work, love and money. handleMessage
     * draws only the values 1 to 5.
     */
    private int summary, career, love, money, num;
    private TextView explain;
    /**
     * Two panels, only one of which is visible at a time: day holds the daily fields and weekall
     * holds the three period texts.
     */
    private LinearLayout day, weekall;
    /**
     * weekmoney, weeklove and weekcareer hold the texts for week, month and year alike.
     * presummary, health, color, number, star and astroname hold the daily results. All of them
     * are written on the network thread and read in MyHandler.
     */
    private String name, astroname, weekmoney, weeklove, weekcareer, presummary, health, color, number, star;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anecdotes);
        healthy = findViewById(R.id.healthy);
        luckColor = findViewById(R.id.luckColor);
        luckNumber = findViewById(R.id.luckNumber);
        matching = findViewById(R.id.matching);
        returnmath = findViewById(R.id.returnmath);
        xinxin1 = findViewById(R.id.xinxin1);
        xinxin2 = findViewById(R.id.xinxin2);
        xinxin3 = findViewById(R.id.xinxin3);
        xinxin4 = findViewById(R.id.xinxin4);
        title = findViewById(R.id.title);
        explain = findViewById(R.id.explain);
        day = findViewById(R.id.day);
        weekall = findViewById(R.id.weekall);
        today = findViewById(R.id.today);
        tomorrow = findViewById(R.id.tomorrow);
        week = findViewById(R.id.week);
        month = findViewById(R.id.month);
        year = findViewById(R.id.year);
        caiyun = findViewById(R.id.caiyun);
        aiqing = findViewById(R.id.aiqing);
        gongzuo = findViewById(R.id.gongzuo);
        // Today starts out styled as the selected tab to match the first select call below, which
        // loads the daily forecast.
        today.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        today.getPaint().setAntiAlias(true);
        today.setTextColor(this.getResources().getColor(R.color.purple_500));
        Intent intent = getIntent();
        // This value is sent to the API as consName. It is final so every tab listener below can
        // capture it and request the same constellation.
        final String nameString = intent.getStringExtra("number");
        select(nameString, "today");
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is decided by comparing each tab's displayed text with this tab's
                // label. The label in the layout must match the literal exactly; otherwise this
                // tab is cleared along with the rest and no tab looks selected.
                int[] id = new int[]{R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};
                for (int i = 0; i < id.length; i++) {
                    TextView textView = findViewById(id[i]);
                    if (textView.getText().toString().equals("今日")) {
                        today.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        today.getPaint().setAntiAlias(true);
                        today.setTextColor(getResources().getColor(R.color.purple_500));
                        today.invalidate();
                    }
                    if (!textView.getText().toString().equals("今日")) {
                        // setFlags(0) removes the underline and the anti-alias flag together,
                        // which is the unselected style. The color se marks it as inactive.
                        textView.getPaint().setFlags(0);
                        textView.setTextColor(getResources().getColor(R.color.se));
                        textView.invalidate();
                    }
                }
                // The tab is restyled at once, but the panels change only when the response for
                // this type reaches MyHandler.
                select(nameString, "today");
            }
        });
        // Same restyle-then-request pattern as the today tab, using this tab's own label and the
        // type tomorrow.
        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] id = new int[]{R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};
                for (int i = 0; i < id.length; i++) {
                    TextView textView = findViewById(id[i]);
                    if (textView.getText().toString().equals("明日")) {
                        tomorrow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tomorrow.getPaint().setAntiAlias(true);
                        tomorrow.setTextColor(getResources().getColor(R.color.purple_500));
                        tomorrow.invalidate();
                    }
                    if (!textView.getText().toString().equals("明日")) {
                        textView.getPaint().setFlags(0);
                        textView.setTextColor(getResources().getColor(R.color.se));
                        textView.invalidate();
                    }
                }
                select(nameString, "tomorrow");
            }
        });
        // Same pattern with the type week. A week response switches the screen from the day panel
        // to the weekall panel.
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] id = new int[]{R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};
                for (int i = 0; i < id.length; i++) {
                    TextView textView = findViewById(id[i]);
                    if (textView.getText().toString().equals("本周")) {
                        week.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        week.getPaint().setAntiAlias(true);
                        week.setTextColor(getResources().getColor(R.color.purple_500));
                        week.invalidate();
                    }
                    if (!textView.getText().toString().equals("本周")) {
                        textView.getPaint().setFlags(0);
                        textView.setTextColor(getResources().getColor(R.color.se));
                        textView.invalidate();
                    }
                }
                select(nameString, "week");
            }
        });
        // Same pattern with the type month. It fills the same weekall TextViews as week.
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] id = new int[]{R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};
                for (int i = 0; i < id.length; i++) {
                    TextView textView = findViewById(id[i]);
                    if (textView.getText().toString().equals("本月")) {
                        month.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        month.getPaint().setAntiAlias(true);
                        month.setTextColor(getResources().getColor(R.color.purple_500));
                        month.invalidate();
                    }
                    if (!textView.getText().toString().equals("本月")) {
                        textView.getPaint().setFlags(0);
                        textView.setTextColor(getResources().getColor(R.color.se));
                        textView.invalidate();
                    }
                }
                select(nameString, "month");
            }
        });
        // Same pattern with the type year. It fills the same weekall TextViews as week and month.
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] id = new int[]{R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};
                for (int i = 0; i < id.length; i++) {
                    TextView textView = findViewById(id[i]);
                    if (textView.getText().toString().equals("本年")) {
                        year.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        year.getPaint().setAntiAlias(true);
                        year.setTextColor(getResources().getColor(R.color.purple_500));
                        year.invalidate();
                    }
                    if (!textView.getText().toString().equals("本年")) {
                        textView.getPaint().setFlags(0);
                        textView.setTextColor(getResources().getColor(R.color.se));
                        textView.invalidate();
                    }
                }
                select(nameString, "year");
            }
        });
        // The back image only closes this activity and returns to the screen that started it.
        returnmath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Fetches the forecast for consName and the period type. type must be today, tomorrow, week,
     * month or year, because both onResponse and handleMessage branch only on those values; any
     * other type updates no view. The call is enqueued, so this method returns at once and its
     * result reaches the screen only through myHandler.
     */
    private void select(String consName, final String type) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String key = "YOUR_JUHE_API_KEY";
        // Example: consName X and type week build consName=X&type=week&key= followed by the key,
        // appended after "?" to the constellation endpoint.
        String param = "consName=" + consName + "&type=" + type + "&key=" + key;
        final Request request = new Request.Builder().url("http://web.juhe.cn:8080/constellation/getAll" + "?" + param).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-200 status is only logged and the response closed; no message is sent, so
                // the screen is not updated.
                if (response.code() == 200) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // getString and getInt throw JSONException when a key is absent. The catch
                        // below then skips sending the message, and any fields already assigned
                        // from this reply stay in place until the next response.
                        astroname = jsonObject.getString("name");
                        System.out.println(jsonObject + "_______________________________");
                        // today and tomorrow read the same keys. QFriend goes into star, which is
                        // shown as the matching constellation.
                        if (type.equals("today")) {
                            presummary = jsonObject.getString("summary");
                            System.out.println("kkdkd\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014"+ presummary);
                            health = jsonObject.getString("health");
                            color = jsonObject.getString("color");
                            star = jsonObject.getString("QFriend");
                            number = jsonObject.getString("number");
                            // The daily ratings are read as integers; handleMessage maps each
                            // value from 1 to 5 to a star image.
                            summary = jsonObject.getInt("all");
                            career = jsonObject.getInt("work");
                            love = jsonObject.getInt("love");
                            money = jsonObject.getInt("money");
                        }
                        if (type.equals("tomorrow")) {
                            System.out.println("\u8fdb\u5165\u8fd9\u91cc\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                            presummary = jsonObject.getString("summary");
                            health = jsonObject.getString("health");
                            color = jsonObject.getString("color");
                            star = jsonObject.getString("QFriend");
                            number = jsonObject.getString("number");
                            summary = jsonObject.getInt("all");
                            career = jsonObject.getInt("work");
                            love = jsonObject.getInt("love");
                            money = jsonObject.getInt("money");
                        }
                        // The three periods use different JSON keys for the same three fields:
                        // week reads money, love and job, month reads money, love and work, and
                        // year reads finance, love and career. Each result lands in weekmoney,
                        // weeklove and weekcareer.
                        if (type.equals("week")) {
                            weekmoney = jsonObject.getString("money");
                            weeklove = jsonObject.getString("love");
                            weekcareer = jsonObject.getString("job");
                        }
                        if (type.equals("month")) {
                            weekmoney = jsonObject.getString("money");
                            weeklove = jsonObject.getString("love");
                            weekcareer = jsonObject.getString("work");
                        }
                        if (type.equals("year")) {
                            weekmoney = jsonObject.getString("finance");
                            weeklove = jsonObject.getString("love");
                            weekcareer = jsonObject.getString("career");
                        }
                        // The message is sent only after every field for this type is assigned, so
                        // the handler reads a complete set. obj carries the type so the handler
                        // knows which panel to fill.
                        Message message=myHandler.obtainMessage();
                        System.out.println(type+"____________aaaaaa");
                        message.obj=type;
                        myHandler.sendMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    System.out.println("出现错误");
                    response.close();
                }
            }
        });
    }
    /**
     * The handler is created during field initialization, on the thread that constructs the
     * activity. Its no-argument constructor binds it to that thread's Looper, so handleMessage
     * runs there, where views may be changed.
     */
    private MyHandler myHandler=new MyHandler();
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            String type = (String) msg.obj;
            System.out.println(type+"\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014w");
            // Daily types hide weekall and show the day panel before filling its texts, so the
            // texts of the other panel are left as they were.
            if (type.equals("today") || type.equals("tomorrow")){
                weekall.setVisibility(View.GONE);
                day.setVisibility(View.VISIBLE);
                healthy.setText("健康指数：" + health);
                luckColor.setText("幸运颜色：" + color);
                luckNumber.setText("幸运数字：" + number);
                matching.setText("速配星座：" + star);
                System.out.println("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014h\u6d3b\u5f97\u597d\u597d\u7684\u597d\u597d\u5730"+presummary);
                explain.setText(presummary);
                title.setText(astroname);
                // Ratings map directly to images: for example, a summary of 3 shows icon_xin3 on
                // xinxin1. A value outside 1 to 5 leaves the image from an earlier response.
                if (summary == 1) {
                    xinxin1.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin1));
                } else if (summary == 2) {
                    xinxin1.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin2));
                } else if (summary == 3) {
                    xinxin1.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin3));
                } else if (summary == 4) {
                    xinxin1.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin4));
                } else if (summary == 5) {
                    xinxin1.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin5));
                }

                if (career == 1) {
                    xinxin3.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin1));
                } else if (career == 2) {
                    xinxin3.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin2));
                } else if (career == 3) {
                    xinxin3.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin3));
                } else if (career == 4) {
                    xinxin3.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin4));
                } else if (career == 5) {
                    xinxin3.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin5));
                }
                // love drives xinxin2 and career drives xinxin3, so the image order does not
                // follow the field order.
                if (love == 1) {
                    xinxin2.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin1));
                } else if (love == 2) {
                    xinxin2.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin2));
                } else if (love == 3) {
                    xinxin2.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin3));
                } else if (love == 4) {
                    xinxin2.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin4));
                } else if (love == 5) {
                    xinxin2.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin5));
                }
                if (money == 1) {
                    xinxin4.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin1));
                } else if (money == 2) {
                    xinxin4.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin2));
                } else if (money == 3) {
                    xinxin4.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin3));
                } else if (money == 4) {
                    xinxin4.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin4));
                } else if (money == 5) {
                    xinxin4.setImageDrawable(getResources().getDrawable(R.drawable.icon_xin5));
                }
            }
            // week, month and year share the same three TextViews, so switching between them
            // overwrites the previous period's text.
            if (type.equals("week") || type.equals("month") || type.equals("year")) {
                day.setVisibility(View.GONE);
                weekall.setVisibility(View.VISIBLE);
                caiyun.setText(weekmoney);
                aiqing.setText(weeklove);
                gongzuo.setText(weekcareer);
            }
        }
    }
}
