/*
 * Drives the app's screens under Robolectric and checks the intents they start, the views they
 * show and the rating dialog. The helpers build an activity through its full lifecycle, take the
 * next intent an activity started from its shadow, and read a view's visibility. Each flow test
 * builds the next screen from the intent the previous one started, as the system would deliver it.
 * Within a test, state carries over through the default SharedPreferences, the static MenuPage
 * field and ShadowDialog's latest-dialog record. The rating test depends on the order pause, open
 * SelectVoice, resume.
 */
package com.dalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * This must equal the intent data AdClass.rateMe builds from the package name.
     */
    static final Uri STORE = Uri.parse("market://details?id=com.dalnoren");

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so layouts and click
        // listeners exist before a test clicks.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Checks that the activity started the given screen, and returns the intent. */
    static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check the
        // started screens in order. If nothing was started, the intent is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static boolean shown(Activity activity, int id) {
        // Only the view's own visibility flag is checked, not whether its parents are visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startPageOnlineAddsAdStripAndAppWall() {
        StartPage page = open(StartPage.class);
        assertTrue(shown(page, R.id.withinternet));
        assertFalse(shown(page, R.id.withoutinternet));
        // Each container must hold exactly one child: the ad strip and the app-wall list that
        // StartPage adds while online.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.admobAD)).getChildCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.recyclerView_layout)).getChildCount());
    }

    @Test
    public void startPageOfflineHidesContainersAndRechecksOnResume() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that the same test can go back online later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network, AppStatus.isOnline returns false.
        network.setActiveNetworkInfo(null);
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class).setup();
        StartPage page = controller.get();
        assertTrue(shown(page, R.id.withoutinternet));
        assertFalse(shown(page, R.id.withinternet));
        assertFalse(shown(page, R.id.admobAD));
        assertFalse(shown(page, R.id.recyclerView_layout));

        network.setActiveNetworkInfo(online);
        // Pausing and resuming the same instance checks that connectivity is read again on resume,
        // not only in onCreate.
        controller.pause().resume();
        assertTrue(shown(page, R.id.withinternet));
        assertFalse(shown(page, R.id.withoutinternet));
        assertTrue(shown(page, R.id.recyclerView_layout));
    }

    @Test
    public void startLeadsThroughAboutPageToMenu() {
        StartPage page = open(StartPage.class);
        page.findViewById(R.id.start).performClick();
        AboutPage about = Robolectric.buildActivity(AboutPage.class, opened(page, AboutPage.class)).setup().get();
        about.findViewById(R.id.next).performClick();
        // Equality with exactly these two flags means any further flag on the intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, opened(about, MenuPage.class).getFlags());
    }

    @Test
    public void privacyPageLoadsPolicyAndBackOpensAboutPage() {
        StartPage page = open(StartPage.class);
        // StartPage's savedfiles button is expected to open the privacy page.
        page.findViewById(R.id.savedfiles).performClick();
        PrivacyPolocy privacy = Robolectric.buildActivity(PrivacyPolocy.class, opened(page, PrivacyPolocy.class)).setup().get();
        // The WebView shadow records the last URL that was passed to loadUrl.
        assertEquals("https://policy.example/privacy", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Back on the privacy page must start AboutPage, not just close the page.
        privacy.onBackPressed();
        opened(privacy, AboutPage.class);
    }

    @Test
    public void backFromStartAsksToExit() {
        StartPage page = open(StartPage.class);
        page.onBackPressed();
        ExitPage exit = Robolectric.buildActivity(ExitPage.class, opened(page, ExitPage.class)).setup().get();
        exit.findViewById(R.id.no).performClick();
        opened(exit, StartPage.class);
        // After no, the page must still be running, and only yes makes it finish.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void menuButtonsOpenRecordSavedStartAndStore() {
        MenuPage menu = open(MenuPage.class);
        menu.findViewById(R.id.voicechanger).performClick();
        opened(menu, RecordPage.class);
        menu.findViewById(R.id.savedaudieos).performClick();
        opened(menu, SavedRecordings.class);
        // Next on the menu opens the store. That intent names no component, so opened cannot check
        // it, and its action and data are compared instead.
        menu.findViewById(R.id.next).performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getData());
        menu.findViewById(R.id.back).performClick();
        opened(menu, StartPage.class);
    }

    @Test
    public void shareSendsTheImageWithTheStoreLink() {
        MenuPage menu = open(MenuPage.class);
        menu.findViewById(R.id.shareit).performClick();
        // The image must already be written to external storage when the chooser is sent.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg").length() > 0);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under the app's provider authority, and the read-grant flag
        // lets the receiving app open it.
        assertEquals(Uri.parse("content://com.dalnoren.fileprovider/shared/temporary_file.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalnoren", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The menu is left for SelectVoice, whose back returns to it. */
    static Dialog returnFromSelectVoice(ActivityController<MenuPage> menu) {
        // Pausing first puts the menu in the background while SelectVoice runs. The resume then
        // runs the menu's return path, whose dialog is taken from ShadowDialog.
        menu.pause();
        SelectVoice select = open(SelectVoice.class);
        select.findViewById(R.id.next).performClick();
        opened(select, MenuPage.class);
        menu.resume();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingPromptAfterSelectVoice() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        ActivityController<MenuPage> menu = Robolectric.buildActivity(MenuPage.class).setup();
        Dialog prompt = returnFromSelectVoice(menu);
        assertTrue(prompt.isShowing());
        // Declining hides the prompt and stores RATEME as true.
        prompt.findViewById(R.id.no).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(pref.getBoolean("RATEME", false));

        // With dialogbocval set to 1, a freshly opened menu must create no dialog, so the latest
        // dialog is still the old prompt.
        MenuPage.dialogbocval = 1;
        open(MenuPage.class);
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Once declined, the prompt still appears on a later return.
        prompt = returnFromSelectVoice(menu);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.yes).performClick();
        // Accepting opens the store and sets RATEME to false. After that, a return creates no new
        // dialog.
        assertEquals(STORE, shadowOf(menu.get()).getNextStartedActivity().getData());
        assertFalse(pref.getBoolean("RATEME", true));
        assertSame(prompt, returnFromSelectVoice(menu));
    }
}
