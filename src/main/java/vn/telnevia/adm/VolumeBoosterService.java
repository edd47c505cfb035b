package vn.telnevia.adm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;

/**
 * Holds a LoudnessEnhancer on the global output mix (session 0) while it runs. setVolume applies
 * the percentages that MainFragment shows and keeps boost for the next start.
 */
public class VolumeBoosterService extends Service {

    // Gain in millibels at boost 100 %.
    static final int MAX_GAIN_MB = 1500;

    private static VolumeBoosterService instance;
    private LoudnessEnhancer enhancer;
    private SharedPreferences mySettings;
    private AudioManager audio;

    @Override
    public void onCreate() {
        super.onCreate();
        mySettings = getSharedPreferences("VATSpkPro", MODE_PRIVATE);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        enhancer = new LoudnessEnhancer(0);
        instance = this;
        applyBoost(mySettings.getInt("boost", 0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        enhancer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * volume and boost are 0..100 %. Does nothing until the service has been created.
     */
    public static void setVolume(int volume, int boost) {
        if (instance == null) return;
        AudioManager audio = instance.audio;
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume * max / 100, 0);
        instance.applyBoost(boost);
        instance.mySettings.edit().putInt("boost", boost).apply();
    }

    private void applyBoost(int boost) {
        enhancer.setTargetGain(boost * MAX_GAIN_MB / 100);
        enhancer.setEnabled(boost > 0);
    }
}
