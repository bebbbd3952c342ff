/*
 * Shows the subjects of one class as a tappable list, with a banner ad. init applies the saved
 * night mode, places the banner, reads the class id and title from the intent, prepares the list,
 * loading dialog and request queue, then calls startTaskGetMy, which posts the class id with a
 * tabname field. setResponse turns the returned subject array into rows in the shared subList,
 * which the click listener indexes to open ListChapterActivity; onDestroy frees the ad and cancels
 * pending requests.
 */
package com.bralavel.chhattisgarhbooks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.chhattisgarhbooks.adapter.SubListAdapter;
import com.bralavel.chhattisgarhbooks.model.SubjectModel;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.bralavel.chhattisgarhbooks.utill.RecyclerItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSubjectActivitySup extends AppCompatActivity {

    ActionBar actionBar;
    String title, sendID, subjectUrl1 = "";
    RecyclerView recyclerView;
    /**
     * Recreated at the start of each startTaskGetMy call and filled by setResponse; the adapter
     * and click listener index this same list.
     */
    ArrayList<SubjectModel> subList;
    RequestQueue requestQueue;
    SubListAdapter subListAdapter;
    AlertDialog spotsDialog;
    HurlStack stack;
    Prefs prefs;
    /**
     * subjectUrl is set once in init and used by startTaskGetMy; bID and type are only forwarded
     * to screens opened from a row.
     */
    String subjectUrl, bID, type;
    AdRequest adRequest;
    AdView mAdView;
    RelativeLayout rlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listsubjectactivity);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    void init() {
        // One try block wraps all setup, so a failure at any step, such as a missing view or
        // action bar, skips the rest, including the request.
        try {

            prefs = new Prefs(ListSubjectActivitySup.this);
            if (prefs.getNightMode()) {
                // set mode night
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                // set mode light
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            //advert
            adRequest = new AdRequest.Builder().build();


            //advert
            mAdView = new AdView(ListSubjectActivitySup.this);
            // The banner's unit id is decoded from Prefs through MyApplication.decrypt, and the
            // view is added to rlAdContainer before loading.
            mAdView.setAdUnitId(MyApplication.decrypt(prefs.getAds2()));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            rlContainer = findViewById(R.id.rlAdContainer);


            rlContainer.addView(mAdView);

            //  Admob load
            mAdView.loadAd(adRequest);


            bID = prefs.getBookId();


            // The endpoint here does not depend on the book id.
            subjectUrl = MyApplication.decrypt("");



            title = getIntent().getStringExtra("title");

            actionBar = getSupportActionBar();

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);



            // The title extra is shown exactly as received, with nothing appended.
            actionBar.setTitle(title);


            sendID = getIntent().getStringExtra("cid");

            type = getIntent().getStringExtra("type");

            recyclerView = findViewById(R.id.recyclerSubject);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Both must exist before startTaskGetMy runs at the end of init, which shows the
            // dialog and enqueues the request.
            spotsDialog = new SpotsDialog.Builder().setContext(this).build();
            spotsDialog.setMessage("loading....");
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(this, stack);

            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Content rows open the chapter list with the subject's id and name
                            // and the book id; other rows open another copy of this screen with
                            // the same class id, type, book id and title.
                            if (subList.get(position).getIsContent() == 1) {
                                Intent i = new Intent(ListSubjectActivitySup.this, ListChapterActivity.class);
                                i.putExtra("sid", subList.get(position).getSubID());
                                i.putExtra("bid", bID);
                                i.putExtra("title", subList.get(position).getSubName());
                                startActivity(i);
                            } else {
                                Intent i = new Intent(ListSubjectActivitySup.this, ListSubjectActivitySup.class);
                                i.putExtra("cid", sendID);
                                i.putExtra("type", type);
                                i.putExtra("bid", bID);
                                i.putExtra("title", title);
                                startActivity(i);
                            }
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );
            startTaskGetMy();
        } catch (Exception e) {

        }
    }

    public void startTaskGetMy() {
        // A new list per request means a repeated call does not append to the previous rows.
        subList = new ArrayList<>();
        spotsDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, subjectUrl.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    spotsDialog.dismiss();
                    setResponse(response);
                } catch (Exception e) {
                    spotsDialog.dismiss();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                spotsDialog.dismiss();
                Toast.makeText(ListSubjectActivitySup.this, "Turn on internet", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The class id from the intent is sent under the key classId, alongside a tabname
                // field, as the POST form body.
                params.put("classId", sendID);
                params.put("tabname", "");

                return params;

            }
        };

        // Each attempt may wait up to 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    void setResponse(String response) {
        try {
            SubjectModel subjectModel;
            JSONObject jsonObject = new JSONObject(response);

            // Only a status of true in any letter case yields rows; any other status shows
            // nothing, and bad JSON or a missing key falls into the catch below.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray sub = data.getJSONArray("subject");
                // Each element needs sId and sName: {"sId":"7","sName":"Hindi"} adds a row named
                // Hindi with id 7. If a later element fails, earlier rows remain in subList but no
                // adapter is set.
                for (int i = 0; i < sub.length(); i++) {
                    JSONObject subobj = sub.getJSONObject(i);
                    String ID = subobj.getString("sId");
                    String NAME = subobj.getString("sName");


                    subjectModel = new SubjectModel();
                    subjectModel.setSubID(ID);
                    subjectModel.setSubName(NAME);
                    // Every row is marked as content, so a tap always goes to the chapter list.
                    subjectModel.setIsContent(1);

                    subList.add(subjectModel);
                }
                subListAdapter = new SubListAdapter(subList, ListSubjectActivitySup.this);
                recyclerView.setAdapter(subListAdapter);



            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ListSubjectActivitySup.this, "Turn on internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a TLS socket factory with the platform's default key and trust managers; returns
     * null if TLS is unavailable or initialisation fails.
     */
    private static SSLSocketFactory createSslSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers, so server certificates are verified
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {

        }

        return ssfFactory;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();

        // Handles the up arrow enabled in init by closing this screen.
        if (itemID == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        if (requestQueue != null) {
            spotsDialog.dismiss();
            // Cancelling all queued requests stops callbacks from reaching the dialog or list
            // after destruction; the dialog exists whenever the queue does, because init creates
            // it first.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
