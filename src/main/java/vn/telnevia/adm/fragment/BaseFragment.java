/*
 * Base fragment that loads a banner ad into its layout's adView and keeps the banner hidden until
 * an ad has loaded.
 */
package vn.telnevia.adm.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.telnevia.adm.Constants;
import vn.telnevia.adm.R;

public class BaseFragment extends Fragment {

    protected AdView adView;
    public void  initAd(View v){
        // The layout passed in must contain R.id.adView; when Constants.IS_SHOW_AD is false no
        // request is sent, so the banner stays GONE.
        adView = v.findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("490485491C5CCC92456A94A18965D1E2")
                .build();
        if (Constants.IS_SHOW_AD)
            adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

}
