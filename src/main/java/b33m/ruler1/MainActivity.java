/*
 * Sets up a screen with two ruler views and a banner ad, and keeps the chosen unit in shared
 * preferences. onCreate reads the stored unit (millimetres by default). It gives both rulers the
 * display's pixel density and width, marking the first to draw from its top edge and the second
 * from its bottom edge, and then applies the unit. The menu title names the unit the user can
 * switch to. onUnit flips the flag, passes it to both rulers and saves it, so the next launch
 * starts with the last choice.
 */
package b33m.ruler1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

    private OneRuler mRuler1;
    private OneRuler mRuler2;
    private SharedPreferences myPrefs;
    private SharedPreferences.Editor myEditor;
    private boolean unitmm;
    private MenuItem myMItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Admob
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Settings
        myPrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // The editor is kept as a field so onUnit can reuse it for every toggle.
        myEditor = myPrefs.edit();
        unitmm = myPrefs.getBoolean("Unit", true);

        // Get rulers
        mRuler1 = findViewById(R.id.MA_R1);
        mRuler2 = findViewById(R.id.MA_R2);

        // Get pixels per inch
        DisplayMetrics dis_met = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis_met);
        // The rulers space their ticks by xdpi, and the boolean picks which edge their ticks grow
        // from.
        mRuler1.setDpi(dis_met.xdpi, dis_met.ydpi, true, dis_met.widthPixels);
        mRuler2.setDpi(dis_met.xdpi, dis_met.ydpi, false, dis_met.widthPixels);

        mRuler1.setUnit(unitmm);
        mRuler2.setUnit(unitmm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        myMItem = menu.findItem(R.id.MA_MU1);
        // The title offers the other unit, so it reads Inches while millimetres are active.
        if (unitmm) {
            myMItem.setTitle("Inches");
        } else {
            myMItem.setTitle("Millimeters");
        }

        return true;
    }


    public void onUnit(MenuItem item) {
        // The title is set before the flag flips because it must name the unit now being left,
        // which becomes the alternative.
        if (unitmm) {
            item.setTitle("Millimeters");
        } else {
            item.setTitle("Inches");
        }

        unitmm = !unitmm;
        mRuler1.setUnit(unitmm);
        mRuler2.setUnit(unitmm);

        myEditor.putBoolean("Unit", unitmm);
        // commit writes synchronously, so the choice is stored before this method returns.
        myEditor.commit();
    }
}
