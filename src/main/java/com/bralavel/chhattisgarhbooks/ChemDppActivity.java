/*
 * Shows a "Chemistry DPP" screen with three buttons and a medium-rectangle ad. It follows the same
 * flow as the ICSE screen: onCreate inflates chemdppactivity, then init configures the action bar,
 * loads the ad into rlContainer and attaches one shared click listener. Each button click is
 * passed to CheckNetMainFrag with the button's view id. onDestroy disposes of the ad view.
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

public class ChemDppActivity extends AppCompatActivity implements View.OnClickListener{

    ActionBar actionBar;
    Button btnInorg;
    Button btnOrg;
    Button btnPhy;

    AdView mAdView ;
    RelativeLayout rlContainer;
    Prefs prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chemdppactivity);
        // init depends on the layout set just above, since it looks up rlContainer and the buttons
        // by id.
        init();
    }

    void init(){
        actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Chemistry DPP");

        prefs = new Prefs(this);
        rlContainer = findViewById(R.id.rlContainer);


        // The ad uses the same prefs-derived unit id as the ICSE screen, passed through
        // MyApplication.decValues.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        mAdView.setAdUnitId(MyApplication.decValues(prefs.getAds2()));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        rlContainer.addView(mAdView);

        btnInorg = findViewById(R.id.btnInorg);
        btnOrg = findViewById(R.id.btnOrg);
        btnPhy = findViewById(R.id.btnPhy);

        btnInorg.setOnClickListener(this);
        btnOrg.setOnClickListener(this);
        btnPhy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is the only information passed on, so each button id decides the
        // outcome.
        new CheckNetMainFrag(v.getId(),this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles the home/up arrow turned on in init by finishing this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // mAdView is always set in init during onCreate, so it is non-null here.
        mAdView.destroy();
        super.onDestroy();
    }

}
