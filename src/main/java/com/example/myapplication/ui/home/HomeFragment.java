/*
 * Builds the home screen: it inflates the layout, wires tiles that open the query, picture and
 * info activities, and fetches today's reading for one fixed sign over HTTP. The request runs on
 * an OkHttp worker thread. Its callback stores the parsed values in the fragment's fields and
 * posts an empty message to MyHandler, which copies those fields into the text views and star
 * images on the handler's thread. When no consent flag is stored, a non-cancelable dialog links to
 * the privacy and agreement pages. Pressing agree saves the flag, so the dialog does not appear
 * again.
 */
package com.example.myapplication.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.myapplication.R;
import com.example.myapplication.ui.appinfo.HQtools;
import com.example.myapplication.ui.appinfo.selectUpdate;
import com.example.myapplication.ui.index.InfoActivity;
import com.example.myapplication.ui.index.MeituActivity;
import com.example.myapplication.ui.index.queryActivity;
import com.example.myapplication.ui.my.PrivacyActivity;
import com.example.myapplication.ui.my.agreementActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;  //主页视图模型
    private View root;                    // 视图树最顶级
    private ImageView xinxin1;            // 信息对应星星
    private ImageView xinxin2;            // 信息对应星星
    private ImageView xinxin3;            // 信息对应星星
    private ImageView xinxin4;            // 信息对应星星
    private LinearLayout anecdotes;       // 匹配按钮
    private LinearLayout meitu;           // 美图按钮
    private LinearLayout questions;       // 问题按钮
    private LinearLayout query;           // 查询按钮
    private LinearLayout xinwen1;         // 新闻东西
    private LinearLayout xinwen2;         // 新闻东西
    private LinearLayout xinwen3;         // 新闻东西
    private Context context;              // 上下文环境
    private TextView healthy;             //健康
    private TextView luckColor;           //幸运颜色
    private TextView luckNumber;          //幸运数字
    private TextView matching;            //速配星座

    /**
     * Ratings parsed from the response keys all, work, love and money. They stay 0 until a reading
     * arrives, and handleMessage only changes a star image for values 1 to 5.
     */
    private int summary = 0;              // 主页接口
    private int career = 0;               // 主页接口
    private int love = 0;                 // 主页接口
    private int money = 0;                // 主页接口
    /**
     * Text values from the health, color, number and QFriend keys. They are null until parsed,
     * written on the OkHttp thread and read in handleMessage.
     */
    private String health;                // 主页接口
    private String color;                 // 主页接口
    private String number;                // 主页接口
    private String star;                  // 主页接口
    /**
     * Created with the no-argument constructor, so the handler binds to the looper of the thread
     * that constructs the fragment. Messages sent from the network callback are handled there
     * instead of on the worker thread.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * 对应于handler的对象，用于向主线程发送信息
     */
    class MyHandler extends Handler {
        /**
         * The message itself carries nothing. The reading is taken from the fields that onResponse
         * assigned just before sending it.
         */
        public void handleMessage(Message msg) {
            // A reading that arrives after the fragment has left its activity is dropped, as
            // getResources() below needs the activity.
            if (!isAdded()) {
                return;
            }
            // 对应的就是xml视图，进行视图更新
            healthy.setText("健康指数："+health);
            luckColor.setText("幸运颜色："+color);
            luckNumber.setText("幸运数字："+number);
            matching.setText("速配星座："+star);
            // Each rating picks one of five drawables by value: for example, "all": 3 puts
            // icon_xin3 on xinxin1. A value of 0 or above 5 leaves the image from the layout
            // unchanged.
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
            // The work rating goes to xinxin3 and the love rating to xinxin2, so the image order
            // does not match the field declaration order.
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
            // The money rating drives xinxin4 with the same 1 to 5 mapping.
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
    }

    /**
     * 主页默认展示的视图
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        root = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        // Both helpers receive the host activity before any view is bound, and this fragment uses
        // no result from either of them.
        HQtools hQtools = new HQtools();
        hQtools.getAppinfo(context);
        selectUpdate update = new selectUpdate();
        update.select(getActivity());

        //获取对应的所有控件
        xinwen1= root.findViewById(R.id.xinwen1);
        xinwen2= root.findViewById(R.id.xinwen2);
        xinwen3= root.findViewById(R.id.xinwen3);
        xinxin1= root.findViewById(R.id.xinxin1);
        xinxin2= root.findViewById(R.id.xinxin2);
        xinxin3= root.findViewById(R.id.xinxin3);
        xinxin4= root.findViewById(R.id.xinxin4);
        meitu= root.findViewById(R.id.meitu);
        query= root.findViewById(R.id.query);
        healthy = root.findViewById(R.id.healthy);
        luckColor = root.findViewById(R.id.luckColor);
        luckNumber = root.findViewById(R.id.luckNumber);
        matching = root.findViewById(R.id.matching);
        // select() returns at once, and the reading reaches the screen later through MyHandler.
        select();

        //速配按钮
        anecdotes =root.findViewById(R.id.Anecdotes);
        // The query tile and the anecdotes tile both open queryActivity, with no extras.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, queryActivity.class);
                startActivity(intent);
            }
        });

        anecdotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, queryActivity.class);
                startActivity(intent);
            }
        });
        meitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeituActivity.class);
                startActivity(intent);
            }
        });
        // Each news tile opens InfoActivity with the same title under the "name" extra and its own
        // full article text under "srcs".
        xinwen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("name", "星座知识");
                intent.putExtra("srcs", "2021年哪几个星座有发财运气\n" + "　白羊座在2021年是比较有发财运气的，因为白羊座其实一直都是比较努力的，但是因为运气不太好，所以一直都没有显出特别显著的效果，但是到了2021年的时候就不一样，他们一直以来的努力都要有效果了，比如说他们会一下子收到一大笔回款，事业也会有起色。\n" +
                                "　双子座：修复财路\n" +
                                "　　双子座在2020年里面过得是比较动荡而辛酸的，但是他们也同时明白了很多之前想不明白的道理，所以说也算是有所收获吧，唯一可惜的就是因为没有控制住脾气，把自己一直以来的财路断了，不过在2021年，他们的财路会有所修复，所以运气也会变得好一些。\n" +
                                "　巨蟹座：回报丰厚\n" +
                                "　　巨蟹座的发财运气也不错，在2021年的时候，不过他们的这笔财富并不是依靠他们辛勤耕耘得来的，而是依靠他们对别人的帮助，别人出于感激和报答的想法，主动送给他们的，但是巨蟹座得来的也很正常，毕竟他们付出了智慧，也算是智慧入股了。\n" +
                                "\n" +
                                "　　双鱼座：夫妻同心\n" +
                                "　　双鱼座在2021年的时候，会稍微发一笔小财，然后其后几年这种情况会一直持续下去。他们之所以会这样，是因为他们有一个很好的伴侣，两个人和和睦睦，心往一块想，劲往一块使，所以事业就会搞得不错，也会有些收获");
                startActivity(intent);
            }
        });
        // Same pattern as the first tile, with a different article under "srcs".
        xinwen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("name", "星座知识");
                intent.putExtra("srcs", "【星座百科】十二星座起源于哪个国家？\n" +
                        "　我们常常会听到有人问新认识的朋友，你是什么星座的？似乎星座已经是我们与陌生朋友交际的一个百搭话题了。\n" +
                        "　　但是你了解十二星座的起源吗？\n" +
                        "　　接下来就随小编到星座百科看看十二星座起源于哪个国家吧！\n" +
                        "\n" +
                        "　星座起源于四大文明古国之一的古巴比伦，他们在公元前1000年前后已提出30个星座。\n" +
                        "\n" +
                        "　　那里有底格里斯河与幼发拉底河从西北流向东南，注入波斯湾，所以人们也把那里叫“两河流域”地区。\n" +
                        "\n" +
                        "　　两河流域文化传到古希腊以后，推动了古希腊的文化发展。古希腊天文学家对巴比伦的星座进行了补充和发展，编制出了古希腊星座表。\n" +
                        "\n" +
                        "　　公元2世纪，古希腊天文学家托勒玫综合了当时的天文成就，编制了48个星座。\n" +
                        "\n" +
                        "　　中世纪以后，欧洲资本主义兴起，需要向外扩张，航海事业得到了很大的发展。船舶在大海上航行，随时需要导航，星星就是最好的指路灯。\n" +
                        "\n" +
                        "　　而在星星中，星座的形状比较特殊，最容易观测，因此，星座受到了普遍关注。\n" +
                        "16世纪麦哲伦环球航行时，不仅利用星座导航定向，而且还对星座进行了研究。\n" +
                        "\n" +
                        "1922年，国际天文学联合会大会将天空划分为88个星座，其名称基本依照历史上的名称。\n" +
                        "\n" +
                        "1928年，国际天文联合会正式公布了88个星座的名称。这88个星座分成3个天区，北半球29个，南半球47个，黄道附近12个。\n" +
                        "\n" +
                        "　　而我们平时所讲的星座也就是黄道上的12星座。它们各有关于自己的一些神话传说。");
                startActivity(intent);
            }
        });
        // Same pattern again, with the third article.
        xinwen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("name", "星座知识");
                intent.putExtra("srcs", "这些星座男是直男中的直男\n" +
                        "　直男是一个新鲜的名词，通常就是用来形容那些性取向为女生，但是固执地活在自己的审美观和价值观里，不懂得变通，有些大男子主义的，而且对女性有着各种苛刻要求的男性。这不是一个绝对的贬义词，但是却直男的存在却让无数女性感到无奈，下面我们就来看看十二星座中的那些患“癌”严重的直男吧！\n" +
                        "　白羊男：不懂得说情话\n" +
                        "　　白羊男是直男中的直男，不管是谈恋爱还是结婚之后，他们的情商都让另一半觉得十分头疼，有一说一的白羊男从来不会顺势赞美另一半，也不懂得说情话去让对方开心。甚至大多数时候白羊男会觉得情话是油腔滑调，是一种欺骗，因此白羊男太直的说话方式让另一半非常无奈。\n" +
                        "　　狮子男：不支持女性的工作\n" +
                        "　　狮子男的大男子主义是公认的，他们总是在外人面前表现出一种大气、有格调的气质，坚信女人要完全依靠男人、要男人养，这样才显得自己有面子，所以狮子男经常不支持女人出去工作。他们往往不能正视自己的能力又无法接受另一半出去赚钱，还是保持着传统的女人就要在家相夫教子的思想观念。");
                startActivity(intent);
            }
        });

        // Consent is kept in the private preferences file "hei" under key "en". The agree button
        // writes to this same file and key.
        SharedPreferences shared = getActivity().getSharedPreferences("hei",Context.MODE_PRIVATE);
        String agreed = shared.getString("en",null);
        // Any stored value counts as agreement, so only a missing key shows the dialog. The check
        // runs on every view creation, so the dialog can appear each time the screen is built
        // until the user agrees.
        if(agreed == null){
            startDialog();
        }
        return root;
    }

    /**
     * Builds a GET request from the endpoint plus a query naming the sign, the period "today" and
     * the key. Enqueuing it keeps the network call off the calling thread.
     */
    private void select() {
        String api = "http://web.juhe.cn:8080/constellation/getAll?";
        String param = "consName=水瓶座&type=today&key=YOUR_JUHE_API_KEY";
        String url = api + param;
        Request request = new Request.Builder().url(url).build();
        // A new client is built on every call to select().
        OkHttpClient httpClient = new OkHttpClient();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("方法", "onFailure: " + e.getMessage());

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 is parsed. Other codes just print and close the response, and the
                // stars and texts keep their layout defaults.
                if (response.code() == 200) {
                    try {
                        // body().string() reads the whole body and closes it, so this branch needs
                        // no separate close().
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println("就加大加肥激将法分解纠纷" + career);
                        // getString and getInt throw if a key is missing, and getInt also throws
                        // if the value is not a number. The catch below then skips sending the
                        // message, but fields assigned before the failing key keep their new
                        // values.
                        color = jsonObject.getString("color");
                        star = jsonObject.getString("QFriend");
                        summary = jsonObject.getInt("all");
                        career = jsonObject.getInt("work");
                        love = jsonObject.getInt("love");
                        money = jsonObject.getInt("money");
                        health = jsonObject.getString("health");
                        number = jsonObject.getString("number");
                        // Taking the message from myHandler sets it to target that handler.
                        // sendMessage queues it on the handler's looper, where updating the views
                        // is allowed.
                        Message msg = myHandler.obtainMessage();

                        myHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply is not parsed, and the response is closed here because its
                    // body was never read.
                    System.out.println("出现错误");
                    response.close();
                }
            }
        });
    }
    /**
     * 首页展示用户协议与隐私政策弹窗
     */
    private void startDialog(){
        // show() runs before the window content is replaced, and the custom widget_user_dialog
        // layout is then installed on the shown dialog's window.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        // Non-cancelable, so the back key and outside taps do not close the dialog. Only the agree
        // button's cancel() dismisses it.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        // If getWindow() returns null, no content or buttons are set up, and the shown dialog
        // cannot be dismissed by the user.
        if (window != null) {
            window.setContentView(R.layout.widget_user_dialog);
            window.setGravity(Gravity.CENTER);
            TextView mTextView = window.findViewById(R.id.tv_content);
            LinearLayout layout = window.findViewById(R.id.nans);
            TextView cancelButton = window.findViewById(R.id.tv_cancel);
            TextView okButton = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append("    请你务必认真阅读，充分理解'用户协议'和'隐私协议'条款，包括但不限于：为了向您提供数据，分析等服务所要获取的权限信息。您可以阅读《隐私政策》和《用户协议》了解详细信息。如您同意请点击'同意'开始接受我们的服务。");
            // The span ranges 69–75 and 76–82 are fixed character offsets into the sentence above.
            // Any edit to the text before or inside them changes which characters become
            // clickable.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    System.out.println("隐私协议");
                    Intent intent = new Intent(context,PrivacyActivity.class);
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Each link is drawn in the purple_500 colour with no underline, overriding
                    // the default link look.
                    ds.setColor(getResources().getColor(R.color.purple_500));
                    ds.setUnderlineText(false);
                }
            } ,69,75,0);
            // The second range opens agreementActivity, and the first range opens PrivacyActivity.
            text.setSpan( new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, agreementActivity.class);
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.purple_500));
                    ds.setUnderlineText(false);
                }
            },76,82,0);

            // The movement method delivers taps to the ClickableSpans. Without it the coloured
            // text would still show but would not respond to taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE keeps the spans attached to the text when the view stores it.
            mTextView.setText(text,TextView.BufferType.SPANNABLE);
            // Disagreeing only prints to the console. The dialog stays open, and no preference is
            // written.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("不同意");
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the non-null value that onCreateView checks for. commit() writes
                    // synchronously, so the flag is on disk before the dialog closes.
                    SharedPreferences.Editor ed = context.getSharedPreferences("hei",Context.MODE_PRIVATE).edit();
                    ed.putString("en","shi");
                    ed.commit();
                    alertDialog.cancel();
                }
            });
        }
    }
}
