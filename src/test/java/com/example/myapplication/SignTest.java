/*
 * Robolectric tests for choosing a sign on queryActivity and reading its forecasts in
 * AnecdotesActivity. SIGNS and TILES are parallel arrays, so tile i must launch AnecdotesActivity
 * with SIGNS[i] in the "number" extra. The forecast test passes one such intent to
 * AnecdotesActivity and steps through the five TABS, comparing each view with the JSONObject that
 * StandIn.reading returns for that sign and period. The text, tap, stars and ICONS helpers come
 * from HomeTest.
 */
package com.example.myapplication;

import static com.example.myapplication.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.ui.index.AnecdotesActivity;
import com.example.myapplication.ui.index.queryActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignTest {
    private static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] TILES = {R.id.constellation1, R.id.constellation2, R.id.constellation3,
            R.id.constellation4, R.id.constellation5, R.id.constellation6, R.id.constellation7,
            R.id.constellation8, R.id.constellation9, R.id.constellation10, R.id.constellation11,
            R.id.constellation12};
    private static final int[] TABS = {R.id.today, R.id.tomorrow, R.id.week, R.id.month, R.id.year};

    @ClassRule
    public static final StandIn STAND_IN = new StandIn();

    /**
     * Tile indexes start at zero: tapTile(2) clicks constellation3 and returns the intent for
     * SIGNS[2], 白羊座. Each call builds a fresh queryActivity, so no tap inherits state from an
     * earlier one.
     */
    private static Intent tapTile(int tile) {
        Activity query = Robolectric.buildActivity(queryActivity.class).setup().get();
        return HomeTest.tap(query, TILES[tile]);
    }

    /** Taps a tab, waits for its reading, and checks that only that tab is highlighted. */
    private static void tapTab(Activity activity, int tab, int view, String expected) throws Exception {
        // The wait matches the exact expected text, not just any text. Otherwise the colour and
        // field checks could run against the previous tab's values, which are already non-empty.
        activity.findViewById(TABS[tab]).performClick();
        StandIn.waitFor(() -> text(activity, view).equals(expected));
        for (int i = 0; i < TABS.length; i++) {
            // Example: with tab 3 (month), TABS[3] must show purple_500 and the other four tabs
            // the se colour.
            int color = activity.getResources().getColor(i == tab ? R.color.purple_500 : R.color.se);
            assertEquals(color, ((TextView) activity.findViewById(TABS[i])).getCurrentTextColor());
        }
    }

    @Test
    public void eachTileOpensItsSign() {
        for (int i = 0; i < TILES.length; i++) {
            Intent intent = tapTile(i);
            assertEquals(AnecdotesActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(SIGNS[i], intent.getStringExtra("number"));
        }
    }

    @Test
    public void tabsShowEachPeriodsReading() throws Exception {
        // Built from tile 2's intent, so the screen opens on 白羊座 with today selected.
        Activity activity = Robolectric.buildActivity(AnecdotesActivity.class, tapTile(2)).setup().get();
        for (int tab = 0; tab < 2; tab++) {
            JSONObject day = StandIn.reading("白羊座", tab == 0 ? "today" : "tomorrow");
            // Today shows on launch without a click, so this branch only waits for the title.
            // Tomorrow needs a tab tap and waits for its summary text.
            if (tab == 0) {
                StandIn.waitFor(() -> text(activity, R.id.title).length() > 0);
            } else {
                tapTab(activity, tab, R.id.explain, day.getString("summary"));
            }
            assertEquals("白羊座", text(activity, R.id.title));
            assertEquals(day.getString("summary"), text(activity, R.id.explain));
            assertEquals("健康指数：" + day.getString("health"), text(activity, R.id.healthy));
            assertEquals("幸运颜色：" + day.getString("color"), text(activity, R.id.luckColor));
            assertEquals("幸运数字：" + day.getString("number"), text(activity, R.id.luckNumber));
            assertEquals("速配星座：" + day.getString("QFriend"), text(activity, R.id.matching));
            // ratings and stars are parallel arrays: all, love, work and money map to xinxin1
            // through xinxin4, and each star image is ICONS[rating - 1].
            String[] ratings = {"all", "love", "work", "money"};
            int[] stars = {R.id.xinxin1, R.id.xinxin2, R.id.xinxin3, R.id.xinxin4};
            for (int i = 0; i < stars.length; i++) {
                assertEquals(HomeTest.ICONS[day.getInt(ratings[i]) - 1], HomeTest.stars(activity, stars[i]));
            }
        }
        // Each row holds the period key, the key of its money field and the key of its work field.
        // The field keys differ by period: year uses finance and career, where week uses money and
        // job.
        String[][] keys = {{"week", "money", "job"}, {"month", "money", "work"}, {"year", "finance", "career"}};
        for (int i = 0; i < keys.length; i++) {
            JSONObject period = StandIn.reading("白羊座", keys[i][0]);
            // i + 2 skips the two day tabs, so i = 0 clicks TABS[2], the week tab.
            tapTab(activity, i + 2, R.id.caiyun, period.getString(keys[i][1]));
            // The longer periods hide the day panel and show weekall, whose caiyun, aiqing and
            // gongzuo views take the money, love and work texts.
            assertEquals(View.GONE, activity.findViewById(R.id.day).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.weekall).getVisibility());
            assertEquals(period.getString(keys[i][1]), text(activity, R.id.caiyun));
            assertEquals(period.getString("love"), text(activity, R.id.aiqing));
            assertEquals(period.getString(keys[i][2]), text(activity, R.id.gongzuo));
        }
    }

    @Test
    public void noSignLeavesPanelsAsLaidOut() throws Exception {
        // With no intent extras, no sign arrives in the "number" extra.
        Activity activity = Robolectric.buildActivity(AnecdotesActivity.class).setup().get();
        StandIn.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weekall).getVisibility());
        assertTrue(text(activity, R.id.title).isEmpty());
        assertTrue(text(activity, R.id.healthy).isEmpty());
    }
}
