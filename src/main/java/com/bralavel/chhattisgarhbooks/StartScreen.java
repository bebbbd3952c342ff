/*
 * Shows a splash layout in a custom font, updates Prefs, then sends one POST request whose JSON
 * reply fills Prefs with version limits, three download URLs, an auth value and a type before
 * MainActivity opens. onCreate builds the Volley queue on a HurlStack that uses the factory from
 * createSslSocketFactory. It sets subjectUrl through MyApplication.decrypt and only then calls
 * startTaskGetMy, which reads that field, so the URL must be assigned first. A reply that fails to
 * parse still opens MainActivity, but a Volley error shows a toast and closes the screen without
 * opening it. The queue is stopped in onDestroy.
 */
package com.bralavel.chhattisgarhbooks;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.chhattisgarhbooks.utill.Prefs;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class StartScreen extends AppCompatActivity {
    String subjectUrl;
    private static int SPLASH_TIME_OUT=2000;
    Prefs prefs;
    /**
     * Static, so the typeface loaded in onCreate stays reachable through the class after this
     * activity is gone.
     */
    public static Typeface custom_font;
    TextView txtNcert,txtLblJEE,txtLblCbse;
    HurlStack stack;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        txtNcert=findViewById(R.id.txtLblNCERT);
        txtLblJEE=findViewById(R.id.txtLblJEE);
        txtLblCbse=findViewById(R.id.txtLblCbse);
        custom_font = Typeface.createFromAsset(getAssets(), "coolvetica.ttf");
        txtNcert.setTypeface(custom_font);
        txtLblJEE.setTypeface(custom_font);
        txtLblCbse.setTypeface(custom_font);
        prefs=new Prefs(StartScreen.this);
        prefs.setAds1();
        prefs.setAds2();
        prefs.setAdsTest();
        // Raises the stored launch count by one each time onCreate runs, so a stored 4 becomes 5.
        prefs.addAppCount(prefs.getAppCount()+1);
        // The queue built on this stack is the one stopped in onDestroy.
        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(StartScreen.this, stack);
        try {
            PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = p.versionName;
            // Set before the version parse, so a version name like "1.2.3", on which
            // Float.parseFloat throws, still leaves the request its URL.
            subjectUrl= MyApplication.decrypt("fY2lfa3ewjq9qVLBhd6njMLkLlNJsYo6XtAEJM5qKyQPPvU74BANCR-NI5_t3KDOnyKMbLqfxidSEv3y4rRmFw==");
            // A versionName of "2.5" stores 2.5f, while a null or non-float name throws into the
            // empty catch and leaves the stored app version as it was.
            prefs.setAppVersion(Float.parseFloat(version));
           } catch (Exception e) {
        }

        // Runs whatever the outcome of the try block, so the request is sent even when the version
        // could not be stored.
        startTaskGetMy();

    }
    /**
     * Queues a POST to subjectUrl with an empty parameter map. Volley calls the listeners below on
     * the main thread, and each path ends by finishing this activity.
     */
    public void startTaskGetMy() {
        // Creating volley request obj
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                subjectUrl.trim(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            // Keys are read in order, and a missing key or a non-numeric value
                            // throws into the catch, so Prefs keeps whatever was stored before the
                            // failing key; a reply without "auth" stores both versions and all
                            // three URLs but neither auth nor type.
                            JSONObject jsonObject = new JSONObject(response);
                            prefs.setMinVersion(Float.parseFloat(jsonObject.getString("minversion")));
                            prefs.setCurVersion(Float.parseFloat(jsonObject.getString("curVersion")));
                            prefs.addDownloadUrl1(jsonObject.getString("downloadU1"));
                            prefs.addDownloadUrl2(jsonObject.getString("downloadU2"));
                            prefs.addDownloadUrl3(jsonObject.getString("downloadU3"));
                            prefs.addAuth(jsonObject.getString("auth"));
                            prefs.addType(Integer.parseInt(jsonObject.getString("type")));
                            Intent intent = new Intent(StartScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        } catch (Exception e) {
                            // A malformed reply still leads to MainActivity, with Prefs holding
                            // only the fields stored before the failure.
                            Intent intent = new Intent(StartScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers any Volley error, including a timeout after the retries set below, and
                // closes the screen without opening MainActivity.
                Toast.makeText(StartScreen.this,"Turn on internet",Toast.LENGTH_LONG).show();
                finish();

            }
        }) {

            /**
             * Passing request parameters (none)
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // An empty map, so the POST carries no form parameters.
                Map<String, String> params = new HashMap<>();
                return params;

            }

        };
        // Each attempt starts with a 15000 ms timeout. Volley's default retry count and backoff
        // multiplier then lengthen the timeout on each retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue

        requestQueue.add(jsonObjReq);

    }
    /**
     * Returns a TLS socket factory from a context built with default key managers and a fresh
     * SecureRandom. It returns null when the context cannot be created or initialised, because
     * both exceptions are caught here.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        SSLSocketFactory result = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
            result = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers along with the activity, so no further queued requests are
        // processed.
        requestQueue.stop();
        super.onDestroy();
    }
}
