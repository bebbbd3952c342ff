/*
 * Builds the home screen: a grid of book tiles, two banner ads and an options menu. onCreate sets
 * up Prefs and asks for a menu, then onViewCreated binds the tiles, checks the stored app version
 * against the minimum and current versions and loads the ads. setImage then fills each tile from
 * the app's assets. A tapped tile's view id is passed to CheckNetMainFrag, which takes over the
 * navigation. The menu either opens this app's store page or switches night mode and saves the
 * choice in Prefs.
 */
package com.bralavel.chhattisgarhbooks.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.bralavel.chhattisgarhbooks.MyApplication;
import com.bralavel.chhattisgarhbooks.R;
import com.bralavel.chhattisgarhbooks.utill.CheckNetMainFrag;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.labo.kaji.fragmentanimations.PushPullAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class MainFragment extends Fragment implements View.OnClickListener {
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * The twelve tappable tiles; initObjects binds each one and setImage fills each one.
     */
    ImageView ivChattiHindiNew,ivChattiEnglishNew,ivTSGrewal, ivDKGoel,ivChattiHindi, ivChattiEnglish, ivChattiModel1, ivSyllabus, ivPrevPaper, ivModelPaper,
            ivUpSolClass10, ivNotes;
    String packLink1, packLink2;
    Prefs prefs;
    AdView mAdView,mAdView1;
    AdRequest adRequest;
    RelativeLayout rlAdContainer1, rlContainer;
    String baseU;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        prefs = new Prefs(getActivity());
        setHasOptionsMenu(true);
    }

    Context mContext;


    /**
     * Creates two medium-rectangle AdViews that share the unit id decrypted from prefs.getAds2()
     * and one AdRequest, places them in the two containers and loads both. Any exception is
     * printed and swallowed, so the screen still appears without ads.
     */
    void setAds(View view) {
        try {
            adRequest = new AdRequest.Builder().build();
            mAdView= new AdView(getActivity());
            mAdView.setAdUnitId(MyApplication.decrypt(prefs.getAds2()));
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView1 = new AdView(getActivity());
            mAdView1.setAdUnitId(MyApplication.decrypt(prefs.getAds2()));
            mAdView1.setAdSize(AdSize.MEDIUM_RECTANGLE);
            rlContainer = view.findViewById(R.id.rlAdContainer);
            rlAdContainer1 = view.findViewById(R.id.rlAdContainer1);
            rlAdContainer1.addView(mAdView1);
            rlContainer.addView(mAdView);
            mAdView.loadAd(adRequest);
            mAdView1.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Both ad views are released here, before the view hierarchy they sit in is destroyed.
        mAdView.destroy();
        mAdView1.destroy();
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mainframent, container, false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering and leaving both use a push/pull slide from the right lasting 500 ms.
        return PushPullAnimation.create(PushPullAnimation.RIGHT, enter, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initObjects must run before setImage, because setImage loads into the views that
        // initObjects looks up.
        super.onViewCreated(view, savedInstanceState);
        initObjects(view);
        setImage();
    }


    void initObjects(View view) {
        prefs = new Prefs(getActivity());
        ivTSGrewal = view.findViewById(R.id.ivTSGrewal);
        ivDKGoel = view.findViewById(R.id.ivDKGoel);
        ivChattiHindi = view.findViewById(R.id.ivChattiHindi);
        ivChattiEnglish = view.findViewById(R.id.ivChattiEnglish);
        ivChattiModel1 = view.findViewById(R.id.ivChattiModel1);
        ivPrevPaper = view.findViewById(R.id.ivPrevPaper);
        ivSyllabus = view.findViewById(R.id.ivSyllabus);
        ivModelPaper = view.findViewById(R.id.ivModelPaper);
        ivUpSolClass10 = view.findViewById(R.id.ivUpSolClass10);
        ivNotes = view.findViewById(R.id.ivNotes);
        ivChattiHindiNew = view.findViewById(R.id.ivChattiHindiNew);
        ivChattiEnglishNew = view.findViewById(R.id.ivChattiEnglishNew);

        // Every tile uses this fragment as its listener, so onClick tells tiles apart only by view
        // id.
        ivTSGrewal.setOnClickListener(this);
        ivDKGoel.setOnClickListener(this);
        ivChattiHindi.setOnClickListener(this);
        ivChattiEnglish.setOnClickListener(this);
        ivChattiModel1.setOnClickListener(this);
        ivPrevPaper.setOnClickListener(this);
        ivSyllabus.setOnClickListener(this);
        ivModelPaper.setOnClickListener(this);
        ivUpSolClass10.setOnClickListener(this);
        ivNotes.setOnClickListener(this);
        ivChattiHindiNew.setOnClickListener(this);
        ivChattiEnglishNew.setOnClickListener(this);

        // The mandatory check comes first. For example, version 5 with minimum 6 gets the
        // must-update dialog; version 6 with minimum 5 and current 7 gets the optional one;
        // version 7 gets neither.
        if (prefs.getAppVersion() < prefs.getMinVersion())
            showAlertMustUpdateDialog();
        else if (prefs.getAppVersion() < prefs.getCurVersion())
            showAlertUpdateDialog();

        // Ads are set up after any update dialog has been requested, using the same inflated view.
        setAds(view);
    }

    void setImage() {
        Picasso.get().load("file:///android_asset/2.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivChattiHindi);
        Picasso.get().load("file:///android_asset/4.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivChattiEnglish);
        Picasso.get().load("file:///android_asset/1.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivChattiModel1);
        Picasso.get().load("file:///android_asset/3.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivSyllabus);
        Picasso.get().load("file:///android_asset/5.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivPrevPaper);
        Picasso.get().load("file:///android_asset/6.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivModelPaper);
        Picasso.get().load("file:///android_asset/15.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivUpSolClass10);
        Picasso.get().load("file:///android_asset/16.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivNotes);
        Picasso.get().load("file:///android_asset/17.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivTSGrewal);
        Picasso.get().load("file:///android_asset/18.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivDKGoel);
        Picasso.get().load("file:///android_asset/47.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivChattiHindiNew);
        Picasso.get().load("file:///android_asset/48.jpg").placeholder(R.mipmap.loading).error(R.mipmap.noimage).into(ivChattiEnglishNew);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the activity's inflater instead of the one passed in; both
        // read the same opmenu3 resource.
        getActivity().getMenuInflater().inflate(R.menu.opmenu3, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_star) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } else if (item.getItemId() == R.id.action_addgroup) {
            // Flips the stored flag first, then applies the matching mode app-wide through
            // AppCompatDelegate, so the saved value and the current mode stay in step.
            if (prefs.getNightMode()) {
                prefs.setNightMode(false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                prefs.setNightMode(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Starts a new CheckNetMainFrag on each tap, giving it the tapped tile's id and the host
        // activity.
        new CheckNetMainFrag(v.getId(), (AppCompatActivity) getActivity()).execute();
    }

    /**
     * Optional update prompt: Update opens the store listing, and Later just cancels the dialog.
     * Any exception while building or showing it is ignored.
     */
    void showAlertUpdateDialog() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("  Update")
                    .setIcon(R.mipmap.ic_update)
                    .setMessage("Update available please update app")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Mandatory update prompt: it has only an Update button that opens the store listing, and no
     * Later option.
     */
    void showAlertMustUpdateDialog() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("  Update")
                    .setIcon(R.mipmap.ic_update)
                    .setMessage("Please update app")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
                            startActivity(i);
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is reset on every resume, so it reads "Home" again after returning from
        // another screen.
        getActivity().setTitle("Home");
    }
}
