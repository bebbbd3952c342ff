/*
 * Shows a page in a WebView, with a progress dialog while it connects and while each page loads.
 * onCreate decrypts the built-in address into link, and onViewCreated starts a background
 * connectivity probe through isConnected(Context). When the probe finishes, the page is loaded if
 * the network answered, and otherwise a toast is shown. The WebViewClient shows and hides the same
 * pDialog around each page load. decValues and the ping-based isConnected() are separate helpers
 * that are not part of that path.
 */
package com.bralavel.chhattisgarhbooks.fragment;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralavel.chhattisgarhbooks.MyApplication;
import com.bralavel.chhattisgarhbooks.R;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LinkOpenFragment extends Fragment {
    /**
     * Encrypted form of the page address; onCreate replaces it with the output of
     * MyApplication.decrypt and copies that into link.
     */
    String dLink = "L4fA0Np4SKqbbR8-R5pdHk1fAYdn6Z74Q6JUdjIhcA0fiBzGpDgy8xlnMiDzsL74C2dTzQ8v7u251XHy8jWKIg==";
    String link;
    WebView webview;
    ProgressDialog progress;
    ProgressDialog pDialog;
    /**
     * The background task writes this flag and onPostExecute reads it; AsyncTask runs
     * onPostExecute only after doInBackground returns, so the read sees the probe's result.
     */
    boolean isNetAvail;
    String keyold;
    String value;
    String key;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decryption and the argument lookup share one try with an empty catch. If either
        // throws, for example when getArguments() returns null because the fragment was built
        // without arguments, link is left unassigned.
        try {
            dLink = MyApplication.decrypt(dLink);
            // The passed link is read but the decrypted built-in link is always used
            getArguments().getString("link");
            link = dLink;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.advertisefrag, container, false);
    }


    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview = view.findViewById(R.id.webAdvertise);
        progress = new ProgressDialog(getActivity());
        Wave wave = new Wave();
        wave.setColor(Color.parseColor("#000000"));
        // This single dialog uses a Wave spinner and serves both the connectivity task and the
        // page-load callbacks. It is cancelable, so the user can close it with back.
        pDialog = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        pDialog.setMessage("Connecting...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The isShowing checks here and in the page callbacks keep a single dialog on
                // screen when both try to show it.
                if (!pDialog.isShowing()) {
                    pDialog.setMessage("Connecting....");
                    pDialog.show();
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (pDialog.isShowing())
                    pDialog.dismiss();
                // The page is loaded only when the probe succeeded. The toast is guarded by
                // isAdded, so none is attempted after the fragment has left its activity.
                if (isNetAvail)
                    webview.loadUrl(link);
                else if (isAdded())
                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    // isConnected(Context) makes a blocking HTTP request, so it runs here on the
                    // worker thread and not on the main thread.
                    isNetAvail = isConnected(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }
        }.execute();

        // These settings are applied before loadUrl can run, because onPostExecute is posted to
        // the main thread and cannot start until this method returns.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is shown again for every page the WebView starts, including links
                // followed inside it, and onPageFinished hides it.
                if (!pDialog.isShowing()) {
                    pDialog.setMessage("Connected....");
                    pDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down so it does not outlive the
        // fragment's window.
        pDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Stores url under the "link" key that onCreate looks up.
     */
    public static LinkOpenFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("link", url);
        LinkOpenFragment fragment = new LinkOpenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends one ping with a three-second interval and treats exit status 0 as reachable. waitFor
     * blocks the calling thread until the process ends.
     */
    public boolean isConnected() throws InterruptedException, IOException {
        String command = "ping -i 3 -c 1 google.com";
        return (Runtime.getRuntime().exec(command).waitFor() == 0);
    }

    /**
     * Builds an AES key from the UTF-8 bytes of key, Base64-decodes vars and decrypts it with the
     * provider's default AES transformation. Any failure, such as a key of the wrong length or bad
     * padding, is printed, and null is returned.
     */
    String decValues(String vars) {
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            byte[] decrypted = cipher.doFinal(new BASE64Decoder().decodeBuffer(vars));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when there is an active connected network and a request to the Google home
     * page returns 200 with a one-second connect timeout. Any other status, an IOException or no
     * active network gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com/").openConnection());
                urlc.setRequestProperty("User-Agent", "test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1000);
                urlc.connect();
                int code = urlc.getResponseCode();
                urlc.disconnect();
                if (code == HttpURLConnection.HTTP_OK) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
            }
        }
        return false;
    }
}
