/*
 * Robolectric tests of Util's static helpers against a bare Activity. They cover when the AppRate
 * dialog appears, package checks through the shadow package manager, Play Store links with a web
 * fallback, storing a bitmap and sharing it to Instagram, the media scan broadcast, bitmap sample
 * sizes and randInt. Robolectric only records started activities and broadcasts, so each test
 * reads them back from the shadows.
 */
package vn.telnevia.adm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import hotchemi.android.rate.AppRate;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // kept from an earlier test
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Uri nextStartedData() {
        // Pops the next recorded startActivity intent; with none left it is null and getData
        // throws, failing the test.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void rateDialogShowsOnceConditionsAreMet() {
        Util.initRateLogic(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // first launch

        // Backdates the install by 3 * 86400000 ms, three days, and sets ten launches; commit
        // writes them before initRateLogic reads them.
        activity.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 3 * 86400000L)
                .putInt("android_rate_launch_times", 10)
                .commit();
        Util.initRateLogic(activity);
        // getLatestAlertDialog gives null if no dialog was shown, so a missing dialog fails at the
        // next line.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(hotchemi.android.rate.R.string.rate_dialog_message),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void installedPackagesAreFound() {
        // The shadow package manager knows neither package until installPackage below.
        assertFalse(Util.isAppInstalled(activity, "com.example.other"));
        assertFalse(Util.isInstagramInstalled(activity));
        for (String name : new String[]{"com.example.other", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertTrue(Util.isAppInstalled(activity, "com.example.other"));
        assertTrue(Util.isInstagramInstalled(activity));
    }

    @Test
    public void marketLinksFallBackToTheWebPage() {
        Util.launchToInstall(activity, "com.example.other");
        // Without checkActivities, Robolectric records startActivity intents whether or not
        // anything resolves them, so the market link is seen as it is.
        assertEquals("market://details?id=com.example.other", nextStartedData().toString());
        Util.lauchToInstallInstagram(activity);
        assertEquals("market://details?id=com.instagram.android", nextStartedData().toString());
        Util.rate(activity);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStartedData().toString());

        // no market app: only a browser handles the link
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.other"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered only for this web link, so the market intent still finds no
        // activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        Util.launchToInstall(activity, "com.example.other");
        assertEquals(web.getData(), nextStartedData());
        Intent rateWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // The rate link uses the app's own package name, so it needs its own resolve entry.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(rateWeb, browser);
        Util.rate(activity);
        assertEquals(rateWeb.getData(), nextStartedData());
    }

    @Test
    public void imageIsStoredAndSharedToInstagram() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // The test expects a content URI back for the stored bitmap.
        Uri stored = Util.getImageUri(activity, bitmap);
        assertEquals("content", stored.getScheme());

        Util.createInstagramIntent("image/*", bitmap, activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as EXTRA_INTENT, the standard wrapping made by
        // Intent.createChooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // A media store that refuses every image.
    public static class RefusingProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void shareShowsToastWhenImageCannotBeStored() {
        // Registered under the authority "media", the one MediaStore URIs use, so the image insert
        // reaches this provider.
        Robolectric.setupContentProvider(RefusingProvider.class, "media");
        Util.createInstagramIntent("image/*", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("There is a problem. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaScanIsBroadcastForUri() {
        Uri uri = Uri.parse("file:///sdcard/a.jpg");
        // Only the first argument is checked, as the data of the first recorded broadcast.
        Util.broadcastMediaAdded(uri, Uri.parse("file:///sdcard"), activity);
        Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        assertEquals(uri, sent.getData());
    }

    @Test
    public void sampleSizeHalvesWhileBothSidesStayAboveTheBounds() throws IOException {
        File big = folder.newFile("big.png");
        // ImageIO writes real PNG files on the test JVM, so the decoder reads true image sizes
        // from disk.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", big);
        File small = folder.newFile("small.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", small);
        // With bounds of 1000 x 1000, a 4000 x 3000 image is expected to give 2, and 800 x 600,
        // below both bounds, gives 1.
        assertEquals(2, Util.calculateBitmapSampleSize(Uri.fromFile(big), 1000, 1000, activity));
        assertEquals(1, Util.calculateBitmapSampleSize(Uri.fromFile(small), 1000, 1000, activity));
        // An absent file is expected to surface as IOException, not as a default size.
        assertThrows(IOException.class, () -> Util.calculateBitmapSampleSize(
                Uri.fromFile(new File(folder.getRoot(), "missing.png")), 1000, 1000, activity));
    }

    @Test
    public void randIntCoversBothEndsAndRejectsReversedBounds() {
        Set<Integer> seen = new HashSet<>();
        // Over 500 draws, the chance that one of the three values never appears is at most 3 *
        // (2/3)^500, so a gap points to an end that cannot be reached.
        for (int i = 0; i < 500; i++) seen.add(Util.randInt(1, 3));
        assertEquals(Set.of(1, 2, 3), seen);
        // Bounds given high first are expected to throw rather than return a value.
        assertThrows(IllegalArgumentException.class, () -> Util.randInt(5, 4));
    }
}
