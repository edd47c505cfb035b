/*
 * Robolectric tests that drive MainActivity through its views and check what the app changed: the
 * music stream index, the service's LoudnessEnhancer, notification 10494 and the rate counters.
 * start() builds the activity, checks that it asked for VolumeBoosterService, then creates that
 * service, because Robolectric only records started services. Ad loads and closes arrive as
 * messages on the main looper, so tests idle it to let them run. The interstitial must be warmed
 * by one showAd call before it can show.
 */
package vn.telnevia.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import vn.telnevia.adm.fragment.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AudioManager audio;
    private NotificationManager notifications;
    private MainActivity activity;
    private VolumeBoosterService service;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null); // kept from an earlier test
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Starts MainActivity, then creates the service it asked for, as Android would.
    private MainFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the startService intent without starting anything, and this pops it.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(VolumeBoosterService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate, which sets the static instance that setVolume needs and applies the boost
        // saved in prefs; until then setVolume does nothing.
        service = Robolectric.setupService(VolumeBoosterService.class);
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String notificationText() {
        // getNotification returns null when nothing with that id is posted, so the next line then
        // fails the test with a NullPointerException.
        Notification n = shadowOf(notifications).getNotification(10494);
        return n.extras.getString(Notification.EXTRA_TEXT);
    }

    private LoudnessEnhancer enhancer() {
        return ReflectionHelpers.getField(service, "enhancer");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    // Moves a bar as a user's drag does: the listener hears fromUser true.
    private void drag(int id, int progress) {
        // Calls ProgressBar's hidden setProgressInternal(progress, fromUser, animate); the public
        // setProgress would pass fromUser false to the fragment's listener.
        ReflectionHelpers.callInstanceMethod(bar(id), "setProgressInternal",
                ClassParameter.from(int.class, progress),
                ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsFragmentStartsServiceAndRateLogic() {
        assertTrue(start().isVisible());
        assertEquals("Booster is OFF", notificationText());
        assertEquals(1, context.getSharedPreferences("android_rate_pref_file", 0)
                .getInt("android_rate_launch_times", 0));
    }

    @Test
    public void resumeShowsMusicIndexAsPercent() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        start();
        // Index 12 of 15 shows as 12 * 100 / 15 = 80 %.
        assertEquals("80 %", text(R.id.tvVolume));
    }

    @Test
    public void buttonsSetVolumeBoostAndNotification() {
        start();
        click(R.id.btnBoost);
        assertEquals("100 %", text(R.id.tvVolume));
        assertEquals("100 %", text(R.id.tvBoost));
        assertEquals(100, bar(R.id.sBarBoost).getProgress());
        // setVolume maps 100 % to index 100 * 15 / 100 = 15, and boost 100 to a gain of 100 * 1500
        // / 100 = 1500 mB.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1500, (int) enhancer().getTargetGain());
        assertTrue(enhancer().getEnabled());
        assertEquals("Booster is ON", notificationText());

        click(R.id.btnNormal);
        assertEquals("80 %", text(R.id.tvVolume));
        assertEquals("0 %", text(R.id.tvBoost));
        assertEquals(80, bar(R.id.sBarVolume).getProgress());
        // Normal sets volume to 80 %, which is 80 * 15 / 100 = 12, and sets boost to 0, which
        // disables the enhancer.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(enhancer().getEnabled());
        assertEquals("Booster is OFF", notificationText());

        click(R.id.btnMute);
        assertEquals("0 %", text(R.id.tvVolume));
        assertEquals(0, bar(R.id.sBarVolume).getProgress());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Booster is OFF", notificationText());
    }

    @Test
    public void volumeBarAppliesAndEveryFourteenthChangeShowsAdFirst() {
        start();
        // Builds the interstitial and queues its first load; this empty listener runs at once
        // because nothing is loaded yet.
        InterstialUtils.getInstance().showAd(activity, () -> { });
        drag(R.id.sBarVolume, 40);
        // 40 * 15 / 100 = 6.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("40 %", text(R.id.tvVolume));
        // counter starts at 1: the 13th change makes 14
        for (int i = 0; i < 11; i++) drag(R.id.sBarVolume, 20 + i);
        shadowOf(Looper.getMainLooper()).idle(); // the interstitial has loaded
        // This change should show the ad, so the new value waits for the close callback.
        drag(R.id.sBarVolume, 100);
        assertEquals("30 %", text(R.id.tvVolume)); // the ad is showing
        shadowOf(Looper.getMainLooper()).idle(); // ...and is closed
        // The close callback ran the fragment's listener, which only then applied 100 %, index 15.
        assertEquals("100 %", text(R.id.tvVolume));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void boostBarAppliesGainAndFlipsNotificationAtZero() {
        start();
        drag(R.id.sBarBoost, 50);
        assertEquals("50 %", text(R.id.tvBoost));
        // 50 * 1500 / 100 = 750 mB.
        assertEquals(750, (int) enhancer().getTargetGain());
        assertTrue(enhancer().getEnabled());
        assertEquals("Booster is ON", notificationText());
        drag(R.id.sBarBoost, 0);
        assertFalse(enhancer().getEnabled());
        assertEquals("Booster is OFF", notificationText());
    }

    @Test
    public void boostIsSavedAndReadBackAtNextStart() {
        start();
        drag(R.id.sBarBoost, 60);
        // Clears the first notification, so the one read below must come from the second start.
        notifications.cancelAll();
        // A new activity and a new service; the service's onCreate reads boost 60 from its prefs
        // and applies it with no drag.
        start();
        assertEquals("Booster is ON", notificationText());
        // 60 * 1500 / 100 = 900 mB.
        assertEquals(900, (int) enhancer().getTargetGain());
        assertTrue(enhancer().getEnabled());
    }

    @Test
    public void notificationOpensMainActivity() {
        start();
        Intent intent = shadowOf(shadowOf(notifications).getNotification(10494).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnceLoadedAndDisableAdHidesIt() {
        MainFragment fragment = start();
        View layout = activity.getLayoutInflater().inflate(R.layout.sound_control_fragment, null);
        // A separately inflated layout is handed to initAd, so the banner checked is the one in
        // that copy.
        fragment.initAd(layout);
        View adView = layout.findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        fragment.disableAd();
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void interstitialClosesBeforeListenerOrCallsItAtOnce() {
        start();
        boolean[] closed = new boolean[2];
        InterstialUtils ads = InterstialUtils.getInstance();
        ads.showAd(activity, () -> { });
        shadowOf(Looper.getMainLooper()).idle(); // loaded
        ads.showAd(activity, () -> closed[0] = true);
        // The ad is showing, and the listener waits for the close that show() posted.
        assertFalse(closed[0]);
        ads.showAd(activity, () -> closed[1] = true); // the next one is not loaded yet
        assertTrue(closed[1]);
        // Runs the posted close, which calls the pending listener and queues the next load.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
    }
}
