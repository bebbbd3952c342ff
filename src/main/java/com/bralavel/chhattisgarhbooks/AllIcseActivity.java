/*
 * Shows an "ICSE Solutions" screen with three buttons above a medium-rectangle ad. onCreate
 * inflates the layout and then calls init, which sets up the action bar, loads the ad into
 * rlContainer and makes this activity the click listener for each button. Every click is passed to
 * CheckNetMainFrag along with the clicked view's id. onDestroy disposes of the ad built in init.
 */
package com.bralavel.chhattisgarhbooks;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.chhattisgarhbooks.utill.CheckNetMainFrag;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AllIcseActivity extends AppCompatActivity implements View.OnClickListener{

    ActionBar actionBar;
    Button btnIcseAllied;
    Button btnIcseGoyal;
    Button btnIcseDorothy;
    AdView mAdView ;
    RelativeLayout rlContainer;
    Prefs prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allicseactivity);
        // init must come after setContentView, because its findViewById calls search the layout
        // inflated there.
        init();
    }

    void init(){
        actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("ICSE Solutions");

        prefs = new Prefs(this);
        rlContainer = findViewById(R.id.rlContainer);

        // The ad view is built in code and added to rlContainer; it is not declared in the layout.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        // The unit id is whatever MyApplication.decValues returns for the stored prefs value.
        mAdView.setAdUnitId(MyApplication.decValues(prefs.getAds2()));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        rlContainer.addView(mAdView);


        btnIcseAllied = findViewById(R.id.btnIcseAllied);
        btnIcseGoyal = findViewById(R.id.btnIcseGoyal);
        btnIcseDorothy = findViewById(R.id.btnIcseDorothy);

        btnIcseAllied.setOnClickListener(this);
        btnIcseGoyal.setOnClickListener(this);
        btnIcseDorothy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A single handler serves all three buttons, and the view id tells them apart.
        new CheckNetMainFrag(v.getId(),this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This is the up arrow enabled in init; it closes this screen instead of opening another.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad created in init before the activity is torn down.
        mAdView.destroy();
        super.onDestroy();
    }

}
