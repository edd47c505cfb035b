/*
 * Screen that sets music volume and boost, each 0 to 100, through two seek bars and three preset
 * buttons. Each change updates the volume and boost fields, mirrors them on the labels and bars,
 * and passes them to VolumeBoosterService.setVolume, sometimes after an interstitial ad. An
 * ongoing notification tells whether boost is on. onViewCreated must run before onResume, which
 * reads the AudioManager stored by initVar.
 */
package vn.telnevia.adm.fragment;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chartboost.sdk.Chartboost;

import vn.telnevia.adm.Constants;
import vn.telnevia.adm.InterstialUtils;
import vn.telnevia.adm.MainActivity;
import vn.telnevia.adm.R;
import vn.telnevia.adm.VolumeBoosterService;

public class MainFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.tvVolume)
    TextView tvVolume;
    @BindView(R.id.tvBoost)
    TextView tvBoost;
    @BindView(R.id.sBarBoost)
    SeekBar sBarBoost;
    @BindView(R.id.sBarVolume)
    SeekBar sBarVolume;
    /**
     * Levels in percent; onResume refreshes volume from the music stream, while boost keeps its
     * saved or last value.
     */
    int volume = 0, boost = 0;
    /**
     * Pre-incremented per user seek change, so starting at 1 the 13th change reaches 14 and goes
     * through the ad path, then every 14th after that (28, 42, ...).
     */
    int counter = 1;
    int THRESH_HOLD_SHOW_AD = 14;
    private SharedPreferences mySettings;
    private AudioManager audio;

    public MainFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sound_control_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        sBarBoost.setOnSeekBarChangeListener(this);
        sBarVolume.setOnSeekBarChangeListener(this);

        initAd(view);
        initVar();

    }

    private void initVar() {
        // The saved boost decides whether the first notification says ON or OFF.
        mySettings = getContext().getSharedPreferences("VATSpkPro", Context.MODE_PRIVATE);
        boost = mySettings.getInt("boost", 0);
        audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (boost == 0) {
            displayNotification(false);
        } else {
            displayNotification(true);
        }
    }

    /**
     * With false the levels apply at once. With true, a Chartboost interstitial is tried first and
     * the levels apply right after it is shown; otherwise InterstialUtils shows its ad and the
     * levels apply only in onAdClosed.
     */
    private void setVolume(boolean isShowAd) {
        if (isShowAd) {
            if(isShowChartboost()){
                updateVolumeInfo();
                VolumeBoosterService.setVolume(volume, boost);
            }else{
                InterstialUtils.getInstance().showAd(getActivity(), new InterstialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        updateVolumeInfo();
                        VolumeBoosterService.setVolume(volume, boost);
                    }
                });
            }

        } else {
            updateVolumeInfo();
            VolumeBoosterService.setVolume(volume, boost);
        }


    }

    private boolean isShowChartboost() {
        // Returns true only when an interstitial for "Default" was cached, ads are enabled and it
        // was shown, letting setVolume skip the other ad path.
        if (Chartboost.hasInterstitial("Default")) {
            if (!Constants.IS_SHOW_AD) return false;
            Chartboost.showInterstitial("Default");
            return true;
        } else {
            return false;
        }
    }

    private void updateVolumeInfo() {
        // Prints, for example, 80 %, since %% yields a literal percent sign.
        tvVolume.setText(String.format("%d %%", volume));
        tvBoost.setText(String.format("%d %%", boost));
        setPrg();
    }

    @OnClick({R.id.btnMute, R.id.btnNormal, R.id.btnBoost})
    public void onClick(View view) {

        // Mute and normal both leave boost at 0, so they report OFF; only the boost preset reports
        // ON.
        switch (view.getId()) {

            case R.id.btnMute:
                mute();

                displayNotification(false);
                break;
            case R.id.btnNormal:
                normal();
                displayNotification(false);
                break;
            case R.id.btnBoost:
                boost();
                displayNotification(true);
                break;
        }
    }

    private void boost() {
        volume = 100;
        boost = 100;

        // controlDsp always passes true, so every preset tap goes through the ad path.
        controlDsp();
    }

    private void normal() {

        volume = 80;
        boost = 0;
        controlDsp();
    }

    private void mute() {
        volume = 0;
        boost = 0;

        controlDsp();
    }

    private void controlDsp() {
        setPrg();

        setVolume(true);
    }

    private void setPrg() {
        sBarVolume.setProgress(volume);
        sBarBoost.setProgress(boost);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Integer division turns the stream index into percent: index 7 of 15 gives 700 / 15 = 46.
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100  / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d("binhdt","resume , volume "+volume);
        updateVolumeInfo();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setPrg's setProgress calls arrive here with fromUser false; returning keeps them from
        // re-applying levels or advancing the counter.
        if (!fromUser)
            return;

        if (seekBar == sBarVolume) {
            volume = progress;
        } else {
            // The old boost is compared before it is overwritten, so the notification changes only
            // when boost crosses zero: 0 to 30 shows ON, 30 to 0 shows OFF, 30 to 60 posts
            // nothing.
            if (boost == 0 && progress > 0) {
                displayNotification(true);

            } else if (progress == 0 && boost > 0) {//turn off
                displayNotification(false);
            }

            boost = progress;

        }

        if(++counter % THRESH_HOLD_SHOW_AD ==0)
            setVolume(true);
        else setVolume(false);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    private void displayNotification(boolean show) {
        NotificationManager mNotifyMgr =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyMgr != null) {
            // Channels exist from Android O on; creating one whose ID already exists adds no
            // second channel, so repeating this each call leaves one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String CHANNEL_ID = "volume_up_channel_01";// The id of the channel.
                CharSequence name = "volume_up_channel";// The user-visible name of the channel.
                String description = "This is Volume Up channel";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                // Configure the notification channel.
                mChannel.setDescription(description);

                mChannel.enableLights(true);
                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                mChannel.setLightColor(Color.RED);

                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                mChannel.setShowBadge(false);

                mNotifyMgr.createNotificationChannel(mChannel);
            }


            final int icon = R.drawable.ic_volume_up;

            Intent myIntent = new Intent(getActivity(), MainActivity.class);

            // Together these flags bring an existing MainActivity to the front on tap rather than
            // stacking a new one.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent;
            // From Android S on a PendingIntent must declare its mutability, hence FLAG_MUTABLE
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(getActivity(), 0, myIntent,
                        PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getActivity(), 0, myIntent,
                        PendingIntent.FLAG_ONE_SHOT);
            }
            // This channel ID must match CHANNEL_ID above for the notification to post on Android
            // O and later.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity(), "volume_up_channel_01")

                    .setContentTitle("Sound Booster")
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setAutoCancel(true);
            mBuilder.setSmallIcon(icon);

            final String SHOW = "Booster is ON";
            final String HIDE = "Booster is OFF";
            // Each call posts under one fixed notification ID, so the ON or OFF text replaces the
            // earlier notification instead of adding another.
            if (show) {
                mBuilder.setTicker(SHOW).setContentText(SHOW);
            } else {
                mBuilder.setTicker(HIDE).setContentText(HIDE);
            }


            // Pass the Notification to the NotificationManager:
            mNotifyMgr.notify(10494,
                    mBuilder.build());
        }
    }


    /**
     * The null check covers calls made before initAd has run in onViewCreated.
     */
    public void disableAd() {

        if (adView!=null)
            adView.setVisibility(View.GONE);


    }
}
