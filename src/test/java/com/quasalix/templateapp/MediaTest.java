/*
 * Checks the shop's media screens. A movie grid leads to a detail list whose thumbnail either
 * offers the player app in a dialog or starts it for result. A photo grid opens a preview activity
 * on tap and queues a download on a confirmed long click. The catalogs, behind the password lock,
 * open a PDF whose pages are laid out and which has no save item in the options menu. openCommon
 * handles the shared route through the Tokyo group and its Common row.
 */
package com.quasalix.templateapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16, J17 and J18: the shop's movies, photos and PDF catalogs.
 */
public class MediaTest extends AppTest {

    /**
     * Clicks the feature on the top grid, picks Tokyo, waits for the group's shops to load and
     * then opens the Common row.
     */
    private void openCommon(MainActivity activity, String feature) {
        click(activity.findViewById(R.id.menu_grid), feature);
        waitForScreen(activity, GroupShopListFragment.class);
        clickItem(activity.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains("Common"));
        clickItem(activity.findViewById(android.R.id.list), "Common");
    }

    @Test
    public void aMovieOpensInTheYouTubeAppOrOffersToInstallIt() {
        MainActivity activity = openTop();
        openCommon(activity, "Videos");
        waitForScreen(activity, MovieGridFragment.class);
        GridView grid = activity.findViewById(android.R.id.list);
        // The first grid item is the thumbnail URL built from the video id used later in the
        // player intent.
        assertEquals("http://img.youtube.com/vi/YE7VzlLtp-4/0.jpg", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        waitForScreen(activity, MovieDetailFragment.class);
        ListView detail = activity.findViewById(android.R.id.list);
        android.view.View row = shownRow(detail, "How we roast");

        // This device has no YouTube app.
        row.findViewById(R.id.thumbnail).performClick();
        // With no app resolving the player intent, a dialog is shown and nothing is started for
        // result.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(activity).peekNextStartedActivityForResult() == null);

        // Registers a ResolveInfo for this exact player intent, so the package manager reports the
        // app as installed and the next click starts it for result with the video id and package.
        Intent play = YouTubeStandalonePlayer.createVideoIntent(activity, app().getString(R.string.google_api_key), "YE7VzlLtp-4", 0, true, true);
        ResolveInfo youtube = new ResolveInfo();
        youtube.activityInfo = new ActivityInfo();
        youtube.activityInfo.packageName = "com.google.android.youtube";
        youtube.activityInfo.name = "StandalonePlayerActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(play, youtube);
        row.findViewById(R.id.thumbnail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("YE7VzlLtp-4", started.getStringExtra("video_id"));
        assertEquals("com.google.android.youtube", started.getPackage());
    }

    @Test
    public void aPhotoOpensItsPreviewAndCanBeSaved() {
        MainActivity activity = openTop();
        openCommon(activity, "Photos");
        PhotoGridFragment photos = waitForScreen(activity, PhotoGridFragment.class);
        GridView grid = activity.findViewById(android.R.id.list);
        // Two photos are listed; position 1 previews p3.png here, and position 0 is the one
        // downloaded below as p2.png.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SERVER + "/img/p3.png", preview.getStringExtra(ImagePreviewActivity.KEY_IMAGE_URL));
        // The preview is built from the captured intent, because the test records the start
        // instead of launching the activity.
        ImagePreviewActivity image = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        waitUntil("the image", () -> ((android.widget.ImageView) image.findViewById(R.id.image_view)).getDrawable() != null);
        image.findViewById(R.id.image_view).performClick();
        // A tap on the image closes the preview.
        assertTrue(image.isFinishing());

        // The long-click handler is called directly with position 0; its dialog names the item,
        // and the positive button must queue exactly one download request for that photo's URL.
        photos.onItemLongClick(grid, null, 0, 0);
        assertTrue(dialogTexts().contains("Counter"));
        pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(SERVER + "/img/p2.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void aCatalogOpensItsPagesWithoutSaving() {
        MainActivity activity = openTop();
        click(activity.findViewById(R.id.menu_grid), "Catalogs");
        // Catalogs sit behind the lock, so the prompt is answered before the group list can
        // appear.
        answerLockPrompt("open-sesame");
        waitForScreen(activity, GroupShopListFragment.class);
        clickItem(activity.findViewById(android.R.id.list), "Tokyo");
        waitUntil("the group's shops", () -> rows((ListView) activity.findViewById(android.R.id.list)).contains("Common"));
        clickItem(activity.findViewById(android.R.id.list), "Common");
        waitForScreen(activity, CatalogListFragment.class);
        RecyclerView list = activity.findViewById(R.id.list);
        // The recycler lays out its rows asynchronously, so the wait ends when exactly one catalog
        // is shown.
        waitUntil("the catalogs", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        PdfViewerFragment pdf = waitForScreen(activity, PdfViewerFragment.class);
        assertEquals("Gift catalogue", activity.getTitle().toString());
        // The PDF is split into one view per page, and this catalog has two pages.
        waitUntil("the pages", () -> ((LinearLayout) activity.findViewById(R.id.pages)).getChildCount() == 2);
        // No item at Menu.FIRST means the viewer offers no save action.
        assertEquals(null, shadowOf(activity).getOptionsMenu().findItem(android.view.Menu.FIRST));
    }
}
