/*
 * Main screen: on a fresh start it puts MainFragment into R.id.container, and on every create it
 * starts VolumeBoosterService and runs Util's rate logic.
 */
package vn.telnevia.adm;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import vn.telnevia.adm.ad.Util;
import vn.telnevia.adm.fragment.MainFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a restore the fragment manager brings MainFragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MainFragment())
                    .commit();
        }
        // Starting a service that already runs only delivers onStartCommand again, so recreating
        // the activity does not stack services.
        startService(new Intent(this, VolumeBoosterService.class));
        Util.initRateLogic(this);
    }
}
