/*
 * Robolectric tests for the main screen and the screens it reaches. Each test starts MainActivity
 * with start(), then clicks views, reads text views and star images, and inspects the intents
 * started and the dialogs shown. Expected forecast values come from the JSONObject that
 * StandIn.reading returns, so the assertions follow that data rather than fixed strings. The
 * helpers tap, text, stars and ICONS are static and package-visible so that SignTest can reuse
 * them.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myapplication.ui.home.HomeFragment;
import com.example.myapplication.ui.index.AnecdotesActivity;
import com.example.myapplication.ui.index.InfoActivity;
import com.example.myapplication.ui.index.MeituActivity;
import com.example.myapplication.ui.index.queryActivity;
import com.example.myapplication.ui.my.PrivacyActivity;
import com.example.myapplication.ui.my.aboutActivity;
import com.example.myapplication.ui.my.agreementActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit applies a class rule once around all the tests in the class, not around each test.
     */
    @ClassRule
    public static final StandIn STAND_IN = new StandIn();

    /**
     * setup() drives the activity through create, start and resume to a visible state, so its
     * fragment, the consent dialog and its views are ready for clicks on return.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the intent of the activity the click started, or null if none was started. Each call
     * removes that intent from Robolectric's queue, so successive taps see only their own launch.
     */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource id that the ImageView's image was created from, so it can be
     * compared with the R.drawable ids in ICONS.
     */
    static int stars(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Indexed by rating minus one: a rating of 3 maps to ICONS[2], icon_xin3. A rating outside 1
     * to 5 throws ArrayIndexOutOfBoundsException.
     */
    static final int[] ICONS = {R.drawable.icon_xin1, R.drawable.icon_xin2,
            R.drawable.icon_xin3, R.drawable.icon_xin4, R.drawable.icon_xin5};

    @Test
    public void startShowsHome() {
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.xinwen1).isShown());
    }

    @Test
    public void homeShowsTodaysReadingForAquarius() throws Exception {
        final MainActivity activity = start();
        JSONObject reading = StandIn.reading("水瓶座", "today");
        StandIn.waitFor(() -> text(activity, R.id.healthy).length() > 0);
        // Each expected text is its label prefix plus the reading's raw value, and each star image
        // must be ICONS at that rating minus one. On the home screen xinxin2 carries love and
        // xinxin3 carries work.
        assertEquals("健康指数：" + reading.getString("health"), text(activity, R.id.healthy));
        assertEquals("幸运颜色：" + reading.getString("color"), text(activity, R.id.luckColor));
        assertEquals("幸运数字：" + reading.getString("number"), text(activity, R.id.luckNumber));
        assertEquals("速配星座：" + reading.getString("QFriend"), text(activity, R.id.matching));
        assertEquals(ICONS[reading.getInt("all") - 1], stars(activity, R.id.xinxin1));
        assertEquals(ICONS[reading.getInt("work") - 1], stars(activity, R.id.xinxin3));
        assertEquals(ICONS[reading.getInt("love") - 1], stars(activity, R.id.xinxin2));
        assertEquals(ICONS[reading.getInt("money") - 1], stars(activity, R.id.xinxin4));
    }

    @Test
    public void consentDialogAgreeStoresChoiceAndIsNotShownAgain() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《隐私政策》和《用户协议》"));

        // Tapping cancel leaves the dialog showing, so declining does not dismiss it.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores "shi" under key "en" in the "hei" preferences. With that value stored, a
        // second start shows no dialog.
        assertEquals("shi", RuntimeEnvironment.getApplication()
                .getSharedPreferences("hei", Context.MODE_PRIVATE).getString("en", null));

        // reset clears Robolectric's record of dialogs, so a null latest dialog afterwards means
        // the second start opened none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentDialogLinksOpenPrivacyAndAgreement() {
        MainActivity activity = start();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The dialog text must hold exactly two clickable spans, the privacy link first and the
        // agreement link second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick on the span acts like a tap on the linked words. The intent it starts
        // must name PrivacyActivity.
        links[0].onClick(content);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        assertEquals(agreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(queryActivity.class.getName(), tap(activity, R.id.query).getComponent().getClassName());
        assertEquals(queryActivity.class.getName(), tap(activity, R.id.Anecdotes).getComponent().getClassName());
        assertEquals(MeituActivity.class.getName(), tap(activity, R.id.meitu).getComponent().getClassName());
    }

    @Test
    public void newsItemsOpenInfoWithTheirText() {
        MainActivity activity = start();
        // items and articles are parallel arrays: the i-th news view must open InfoActivity with a
        // body that starts with the i-th headline followed by a newline.
        int[] items = {R.id.xinwen1, R.id.xinwen2, R.id.xinwen3};
        String[] articles = {"2021年哪几个星座有发财运气", "【星座百科】十二星座起源于哪个国家？", "这些星座男是直男中的直男"};
        for (int i = 0; i < items.length; i++) {
            // The intent from the tap is passed to buildActivity, so InfoActivity reads the extras
            // the home screen put into it.
            Activity info = Robolectric.buildActivity(InfoActivity.class, tap(activity, items[i])).setup().get();
            assertEquals("星座知识", text(info, R.id.title));
            assertTrue(text(info, R.id.srcs).startsWith(articles[i] + "\n"));
        }
    }

    @Test
    public void returnmathClosesEachScreen() {
        // Each screen is built with no extras, so this also checks that a bare launch can lay out
        // and close.
        Class<?>[] screens = {queryActivity.class, AnecdotesActivity.class, MeituActivity.class, InfoActivity.class,
                aboutActivity.class, agreementActivity.class, PrivacyActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            activity.findViewById(R.id.returnmath).performClick();
            // The simple class name is the failure message, so a failure names the screen that did
            // not finish.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    /**
     * HQtools supplies the installed version code that selectUpdate compares with the served one.
     * When the two match, no update dialog should appear alongside the consent dialog.
     */
    @Test
    public void noUpdateDialogWhenTheInstalledVersionIsServed() throws Exception {
        start();
        StandIn.settle();
        // the consent dialog alone
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
