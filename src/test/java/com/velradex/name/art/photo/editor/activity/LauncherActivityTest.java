/*
 * Robolectric tests drive LauncherActivity by clicking its buttons, list items and drawer entries,
 * and check which screen each one starts, with which request code and extras. setUp makes the
 * device look offline, grants media and camera permissions and builds the activity, then waits
 * until fontPanel has a click listener; tests that need downloads call goOnline to restore the
 * saved network. Helpers find views by the text or hint a user sees, type names through a virtual
 * keyboard into the name dialog, and advance the main looper and the drawer's scroller by hand.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.resources.StringRes;
import app.resources.TemplateItem;
import app.resources.ViewIds;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.exitpage_new.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherActivity a;
    /**
     * Network info saved in setUp before the device is made to look offline; goOnline puts it
     * back.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // Offline: the exit-ads sync and the banner make no network calls.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        online = cm.getActiveNetworkInfo();
        // With no active network info and the default network inactive, the launcher's network
        // checks see the device as offline.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // As LanguageSelectionActivity / SplashActivity start it: no extras.
        a = Robolectric.buildActivity(LauncherActivity.class, new Intent(app, LauncherActivity.class)).setup().get();
        // A click listener on fontPanel shows that the launcher has finished wiring its buttons;
        // clicking earlier would do nothing.
        waitFor(() -> a.fontPanel.hasOnClickListeners());
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // Up to 200 checks with a looper idle and a 50 ms sleep between them give about 10
        // seconds; the assignment inside the condition keeps the last result, so the assertion
        // fails only when time runs out.
        for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(met);
    }

    /** Runs what the click posted, including the task runner's short delays. */
    private void idle() {
        // Running the main looper 10 ms ahead also runs tasks posted with short delays, which a
        // plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks the first clickable view of the list item at position. */
    private void clickItem(int recyclerId, int position) {
        RecyclerView rv = a.findViewById(recyclerId);
        rv.scrollToPosition(position);
        // Scrolling only records the target; laying the list out again at its current size binds
        // the holder for position.
        rv.layout(0, 0, rv.getWidth(), rv.getHeight());
        // clickable returns null when no view in the item has a click listener, and the click then
        // fails with a NullPointerException.
        clickable(rv.findViewHolderForAdapterPosition(position).itemView).performClick();
        idle();
    }

    /**
     * Depth-first search that tries the view itself before its children, in child order, so the
     * outermost clickable view wins.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** The next screen started, checked against its class and request code (-1: plain start). */
    private Intent next(Class<?> screen, int requestCode) {
        // A plain startActivity is recorded with request code -1, so one check covers both kinds
        // of start; the null check's message names the expected screen.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(screen.getName(), next);
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Touches the name dialog's field where a user sees it, types a name on the keyboard and touches Done. */
    private void enterName(String name) {
        assertTrue(a.dialogB.isShowing());
        View window = a.dialogB.getWindow().getDecorView();
        // Touching the field by its hint text gives it focus, so the key events below go into it.
        touch(window, app.getString(StringRes.enterName));
        // The virtual keyboard map turns each character into key down and up events, as a soft
        // keyboard would send them.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(name.toCharArray())) {
            window.dispatchKeyEvent(key);
        }
        touch(window, app.getString(StringRes.doneLabel));
        idle();
    }

    @Test
    public void editorAndSeeAllButtonsOpenTheirScreens() {
        // Each row holds the button id, the screen it must start and the request code it must use,
        // with -1 for a plain start.
        Object[][] jobs = {
                {ViewIds.effectLayout, BackgroundsDownloadActivity.class, -1},
                {ViewIds.alignLayout, GlowArtActivity.class, -1},
                {ViewIds.fontPanel, AlphabetsFancyDownloadActivity.class, 45656},
                {ViewIds.shadowPanel, DpBackgroundsDownloadActivity.class, 45876},
                {ViewIds.glowPanel, PhotoInTextDownloadActivity.class, 45834},
                {ViewIds.strokePanel, SmokeArtBackgroundsDownloadActivity.class, 45976},
                {ViewIds.backgroundPanel, ProfileBackgroundDownloadActivity.class, 45276},
                {ViewIds.bottomBar, VisitingCardDownloadActivity.class, 45234}};
        for (Object[] job : jobs) {
            click((Integer) job[0]);
            next((Class<?>) job[1], (Integer) job[2]);
        }
    }

    @Test
    public void threeDNameAsksANameThenOpensTheEditor() {
        click(ViewIds.boldLayout);
        enterName("Anna");
        // The name typed in the dialog reaches the 3D editor unchanged in final_name.
        assertEquals("Anna", next(Nameart3DActivity.class, -1).getStringExtra("final_name"));
    }

    @Test
    public void myCreationsOpensTheCreationsScreen() throws Exception {
        click(ViewIds.bottomLayout);
        // A one-element array lets the lambda store the intent it found, because a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        assertEquals(CreationsDisplay.class.getName(), started[0].intent.getComponent().getClassName());
    }

    @Test
    public void bundledFancyItemOpensFancyWithLettersOnly() {
        clickItem(ViewIds.recyclerView, 1);
        enterName("Jo 2Ann");
        Intent fancy = next(FancyActivity.class, 45656);
        // The space and the digit are dropped while letter case is kept, so "Jo 2Ann" arrives as
        // "JoAnn".
        assertEquals("JoAnn", fancy.getStringExtra("final_name"));
        assertEquals(1, fancy.getIntExtra("select_position", -1));
    }

    @Test
    public void bundledPhotoTextItemOpensTextEditor() {
        clickItem(ViewIds.templateRecycler, 0);
        assertTrue(a.infoDialog.isShowing());
        a.nameEditText.setText("Jo Ann");
        a.effectCard.performClick();
        Intent text = next(TextActivity.class, -1);
        // Here the space is dropped and the letters are upper-cased, so "Jo Ann" arrives as
        // "JOANN"; textCount is 5, the length of that result.
        assertEquals("JOANN", text.getStringExtra("final_name"));
        assertEquals(5, text.getIntExtra("textCount", 0));
        assertFalse(text.getBooleanExtra("isPhotoText", true));
        assertTrue(text.getBooleanExtra("horizontalStyle", false));
    }

    @Test
    public void bundledDpItemOpensDpMaker() {
        clickItem(ViewIds.textureRecycler, 1);
        enterName("Anna");
        Intent dp = next(DpMakerActivity.class, 45876);
        assertEquals(1, dp.getIntExtra("position", -1));
        assertEquals("Anna", dp.getStringExtra("final_name"));
    }

    @Test
    public void bundledSmokeItemOpensSmokeArt() {
        clickItem(ViewIds.frameRecycler, 0);
        enterName("Anna");
        Intent smoke = next(SmokeArtActivity.class, 45976);
        assertEquals(0, smoke.getIntExtra("position", -1));
        assertEquals("Anna", smoke.getStringExtra("final_name"));
    }

    @Test
    public void bundledProfileItemPicksAPhotoThenOpensProfileEditor() {
        clickItem(ViewIds.effectRecycler, 0);
        Intent gallery = next(GalleryActivity.class, 123);
        assertTrue(gallery.getBooleanExtra("fromProfile", false));
        // The gallery's crop path must reach the profile editor as FinalGalleryPath, together with
        // the tapped position.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("save_path", "/x/crop.png"));
        Intent edit = next(ProfilePicEditActivity.class, 45276);
        assertEquals("/x/crop.png", edit.getStringExtra("FinalGalleryPath"));
        assertEquals(0, edit.getIntExtra("selectedProfilePosition", -1));
    }

    @Test
    public void bundledVisitingCardOpensCardEditor() {
        clickItem(ViewIds.stickerRecycler, 0);
        Intent card = next(VisitingCardActivity.class, 45234);
        assertEquals(0, card.getIntExtra("frame_selected_position", -1));
        // The card editor receives the frame position and a serialized visiting_data object.
        assertNotNull(card.getSerializableExtra("visiting_data"));
    }

    @Test
    public void nameOnPhotoOpensGalleryInNamePhotoMode() {
        click(ViewIds.italicLayout);
        assertTrue(next(GalleryActivity.class, 123).getBooleanExtra("namePhoto", false));
    }

    @Test
    public void downloadedFancyItemsComeBackOffline() {
        click(ViewIds.fontPanel);
        Intent seeAll = next(AlphabetsFancyDownloadActivity.class, 45656);
        TemplateItem done = new TemplateItem();
        done.setPosition(2);
        ArrayList<TemplateItem> list = new ArrayList<>();
        list.add(done);
        // The returned list marks position 2 as downloaded, so its item no longer needs the
        // network.
        shadowOf(a).receiveResult(seeAll, Activity.RESULT_OK, new Intent().putExtra("download_item_list", list));
        // Offline, an online item would only toast; now it opens the name dialog.
        clickItem(ViewIds.recyclerView, 2);
        assertTrue(a.dialogB.isShowing());
    }

    @Test
    public void languageChipRelabelsInThatLanguageAndChecksItself() {
        TextView alignLabel = a.findViewById(ViewIds.alignLabel);
        // Before any chip is tapped, the label shows the app's default string.
        assertEquals(app.getString(StringRes.alignLabel), alignLabel.getText().toString());
        Chip hindi = a.findViewById(ViewIds.chipHindi);
        // The chips sit in the drawer's language entry, which opens them.
        click(ViewIds.menuImageView);
        settleDrawer();
        // The chip is in the layout but hidden until the drawer's language entry, fontLayout, is
        // tapped.
        assertFalse(hindi.isShown());
        click(ViewIds.fontLayout);
        assertTrue(hindi.isShown());
        click(ViewIds.chipHindi);
        assertEquals("hi", a.languageCode);
        // Both the stored code and the locale of the activity's context change to Hindi.
        assertEquals("hi", a.context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(hindi.isChecked());
        click(ViewIds.chipHindi); // a second tap leaves it checked
        assertTrue(hindi.isChecked());
        assertEquals("hi", a.languageCode);
        // Checking Hindi leaves the Italian chip unchecked.
        assertFalse(((Chip) a.findViewById(ViewIds.chipItalian)).isChecked());
        // The title is set last, after every label.
        assertTrue(((TextView) a.findViewById(ViewIds.titleView)).getText().toString().startsWith("नाम"));
    }

    @Test
    public void afterAFancyDownloadTheOtherListsStillOpen() throws Exception {
        goOnline();
        // Item 2 is online here, so the name dialog opens only after its download, which the test
        // waits for.
        clickItem(ViewIds.recyclerView, 2);
        waitFor(() -> a.dialogB.isShowing());
        enterName("Anna");
        // After a download the fancy item still opens with its position, and the dp list then
        // opens with its own position too.
        assertEquals(2, next(FancyActivity.class, 45656).getIntExtra("select_position", -1));
        clickItem(ViewIds.textureRecycler, 1);
        enterName("Anna");
        assertEquals(1, next(DpMakerActivity.class, 45876).getIntExtra("position", -1));
    }

    /** Downloads the smoke item at position, names it and returns the SmokeArtActivity intent. */
    private Intent downloadSmoke(int position) throws Exception {
        // The dialog follows the item's download, so the test waits for it before typing the name.
        clickItem(ViewIds.frameRecycler, position);
        waitFor(() -> a.dialogB.isShowing());
        enterName("Anna");
        return next(SmokeArtActivity.class, 45976);
    }

    @Test
    public void smokeItemWithFontOnDiskAndNoForegroundOpensWithItsOwnFiles() throws Exception {
        goOnline();
        downloadSmoke(7); // font14, no foreground
        assertNotNull(downloadSmoke(4).getStringExtra("downloadForeGroundImage")); // font19, a foreground
        // Item 2 shares font14 with item 7, so the intent points at the font already saved under
        // .nameArtPresetFonts and carries no foreground, even after item 4 set one.
        Intent smoke = downloadSmoke(2); // font14 already on disk, no foreground
        assertTrue(smoke.getStringExtra("download_font").endsWith("/.nameArtPresetFonts/font14.ttf"));
        assertEquals(null, smoke.getStringExtra("downloadForeGroundImage"));
    }

    private void touch(String word) {
        touch(a.getWindow().getDecorView(), word);
    }

    /** Touches the first shown word or hint {@code word} in {@code window} where it is drawn, as a finger does. */
    private static void touch(View window, String word) {
        TextLayersTest.touch(shown(window, word));
    }

    private static View shown(View view, String word) {
        // Only shown text views match, by text or by hint; a missing hint becomes the string
        // "null" through String.valueOf.
        if (view instanceof TextView && view.isShown() && (word.equals(((TextView) view).getText().toString())
                || word.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        // Children are searched depth-first in order, so the first shown match in that order is
        // the one touched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void drawerOpensFromMenuAndClosesFromBackOrHome() {
        touch("Menu");
        settleDrawer();
        assertTrue(a.drawerLayout.isDrawerOpen(a.scrollContainer));
        // The drawer's own back entry closes it, found by its label like the Menu word above.
        touch(app.getString(StringRes.backLabel));
        settleDrawer();
        assertFalse(a.drawerLayout.isDrawerOpen(a.scrollContainer));
        touch("Menu");
        settleDrawer();
        assertTrue(a.drawerLayout.isDrawerOpen(a.scrollContainer));
        click(ViewIds.homeButton);
        // The home button closes the drawer through a delayed task, so 300 ms are run before the
        // scroller is stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settleDrawer();
        assertFalse(a.drawerLayout.isDrawerOpen(a.scrollContainer));
    }

    /** The drawer slides on draw frames; Robolectric draws none, so step its scroller. */
    private void settleDrawer() {
        // Sixty 16 ms steps, about one second of frames, each followed by computeScroll to move
        // the drawer.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.drawerLayout.computeScroll();
        }
    }

    @Test
    public void shareTermsSupportAndMoreAppsLeaveTheApp() {
        click(ViewIds.shareButton);
        // The share is sent through a chooser, so the real share intent is read from its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));
        int[][] links = {{ViewIds.termsButton, StringRes.termsUrl}, {ViewIds.rowThree, StringRes.supportUrl},
                {ViewIds.moreAppsButton, StringRes.moreAppsUrl}};
        // Each row pairs a button id with the string resource whose text must be the data of the
        // intent it starts.
        for (int[] link : links) {
            click(link[0]);
            assertEquals(app.getString(link[1]), shadowOf(a).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void crossPromotionWithoutStoreShowsToast() {
        // With activity checking on, intents that no installed activity handles fail to start, so
        // each promotion button falls back to its toast.
        shadowOf(app).checkActivities(true);
        int[] apps = {ViewIds.birthdayAppButton, ViewIds.voiceDiaryAppButton, ViewIds.diaryAppButton,
                ViewIds.photoFramesAppButton, ViewIds.funnyEditorAppButton, ViewIds.voiceChangerAppButton};
        for (int button : apps) {
            click(button);
        }
        // One toast per button, the last of them the store-not-found text.
        assertEquals(apps.length, ShadowToast.shownToastCount());
        assertEquals(app.getString(StringRes.storeNotFound), ShadowToast.getTextOfLatestToast());
    }

    private void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(cm).setDefaultNetworkActive(true);
        // Wi-Fi capabilities on the active network satisfy launcher checks that look at the
        // transport as well as the network info.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @Test
    public void bannerWithNoFillAddsNoAdView() {
        goOnline();
        a.loadBannerAd();
        idle();
        ViewGroup adContainer = a.findViewById(ViewIds.adContainer);
        // The container is visible yet empty, so no ad view was added without a filled ad.
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void backClosesAnOpenDrawerInsteadOfLeaving() {
        click(ViewIds.menuImageView);
        settleDrawer();
        // Back with the drawer open closes the drawer and starts nothing.
        a.onBackPressed();
        settleDrawer();
        assertFalse(a.drawerLayout.isDrawerOpen(a.scrollContainer));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backOpensExitPageAndItsReturnFinishes() {
        a.onBackPressed();
        // Back opens the exit page with request code 40; a cancelled result from it finishes the
        // launcher.
        Intent exit = next(ExitActivity.class, 40);
        shadowOf(a).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
