/*
 * Fetches the version JSON from the update service on OkHttp's background thread and compares its
 * versionCode with the one HQtools stored in a static field. When the served code is larger, it
 * posts an empty message to a Handler, which shows the newest version name in a dialog on the
 * Handler's thread. The served name passes between threads through the versionName field, which
 * onResponse writes before it sends the message. If HQtools.getAppinfo has not run, the installed
 * code is still zero, so any served code above zero counts as newer.
 */
package com.example.myapplication.ui.appinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Asks the update service for the newest version and, when it is newer than the installed one that
 * HQtools read, tells the user in a dialog.
 */
public class selectUpdate {
    /**
     * Set by select and read by the handler when it runs, so a second select call replaces it for
     * any answer still pending.
     */
    private Activity activity;
    private String versionName;           // 服务器上的版本名
    private MyHandler myHandler = new MyHandler();

    /**
     * Created with its selectUpdate object and given no Looper, so it delivers on the looper of
     * the thread that constructs selectUpdate.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            // The answer can come after the screen is gone, and a dialog can't be shown on it then.
            if (activity.isDestroyed()) {
                return;
            }
            // A positive button with a null listener only dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage("最新版本：" + versionName)
                    .setPositiveButton("知道了", null)
                    .show();
        }
    }

    /**
     * Returns at once, and both callbacks below run on an OkHttp thread, not the caller's.
     */
    public void select(Activity activity) {
        this.activity = activity;
        String url = "http://update.example.com/myapplication/version";
        Request request = new Request.Builder().url(url).build();
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged: no dialog and no retry.
                Log.d("更新", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 does nothing beyond closing the response. A 200 body
                // without either key throws JSONException, which is caught below, so no dialog
                // shows.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int versionCode = jsonObject.getInt("versionCode");
                        versionName = jsonObject.getString("versionName");
                        // Example: a served code of 2 against an installed 1 shows the dialog, and
                        // equal codes show nothing.
                        if (versionCode > HQtools.versionCode) {
                            myHandler.sendMessage(myHandler.obtainMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }
        });
    }
}
