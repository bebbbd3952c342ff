/*
 * Shows a web page in a WebView once a connectivity check succeeds. onCreate runs the encoded
 * dLink through MyApplication.decrypt and puts the result in link. onViewCreated builds pDialog
 * and starts an AsyncTask: its background step calls isConnected(Context), and its post step
 * either loads link or shows a toast. The WebViewClient reuses the same pDialog, showing it when a
 * page starts and hiding it when the page finishes, and onDestroyView dismisses it. isNetAvail is
 * written on the worker thread and read in onPostExecute, which AsyncTask runs only after
 * doInBackground has returned.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralavel.chhattisgarhbooks.MyApplication;
import com.bralavel.chhattisgarhbooks.R;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DisclaimerOpenFragment extends Fragment {
    WebView webview;
    ProgressDialog progress;
    ProgressDialog pDialog;
    String link;
    boolean isNetAvail;
    String placeholderText;
    //For AES algorithm
    String key;
    String keyold;
    /**
     * Encoded form of the page address; onCreate replaces it with the output of
     * MyApplication.decrypt before anything reads it.
     */
    String dLink="L4fA0Np4SKqbbR8-R5pdHk1fAYdn6Z74Q6JUdjIhcA0xSPmuRxcmC6kz7dIp4Ty_InMIpXPW2bDMZ_kTvZiL8w==";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception in this block, from decrypt or from getArguments, is caught and
            // ignored, so link keeps whatever value it held when the exception occurred.
            dLink= MyApplication.decrypt(dLink);

            link=getArguments().getString("link");
            link=dLink;
        }catch (Exception ex){

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.advertisefrag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webview =view.findViewById(R.id.webAdvertise);
        progress=new ProgressDialog(getActivity());


        // Spinkit drawable, coloured black, used as the indeterminate spinner of pDialog.
        Wave wave=new Wave();
        wave.setColor(Color.parseColor("#000000"));

        // pDialog is shared by the connectivity task and the page callbacks. Each of them checks
        // isShowing before calling show or dismiss, so the phases hand the dialog over instead of
        // stacking a second one.
        pDialog = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        pDialog.setMessage("Connecting...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);

        // The check runs on a worker thread because isConnected(Context) opens an HTTP connection,
        // and Android throws NetworkOnMainThreadException for network calls on the UI thread.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!pDialog.isShowing()) {
                    pDialog.setMessage("Connecting....");
                    pDialog.show();
                }
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // isNetAvail starts false and stays false if the check threw, so a failed check is
                // treated as offline. The isAdded test keeps the toast from using a null activity
                // after the fragment detaches.
                if(isNetAvail){
                    webview.loadUrl(link);
                }else if (isAdded()) {
                    Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // getActivity can be null if the fragment was detached by now. That exception
                    // escapes isConnected, which catches only IOException, is printed here, and
                    // leaves isNetAvail false.
                    isNetAvail=isConnected(getActivity());
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                return null;
            }
        }.execute();


        // This and the client below are set before any load. onPostExecute is posted to the main
        // thread and cannot run until this method returns.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted fires for each navigation, including redirects, so the dialog is
                // shown only if it is not already up.
                if (!pDialog.isShowing()) {
                    pDialog.setMessage("Connected....");
                    pDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog window from outliving the fragment's view.
        pDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Stores the given link under the "link" key of the fragment arguments.
     */
    public static DisclaimerOpenFragment newInstance(String link) {

        Bundle args = new Bundle();

        args.putString("link",link);
        DisclaimerOpenFragment fragment = new DisclaimerOpenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isConnected()throws InterruptedException, IOException
    {
        String command = "ping -i 3 -c 1 google.com";
        return (Runtime.getRuntime().exec (command).waitFor() == 0);
    }

    //for AES decrypt
    //For decrypt values
    String decValues(String encryptedText){
        String decryptedText=null;

        try {
            SecretKeySpec secKey=new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] bytes = decoder.decodeBuffer(encryptedText);
            byte[] decrypted = cipher.doFinal(bytes);
            decryptedText = new String(decrypted);

        }catch (Exception e){

            e.printStackTrace();
        }

        return decryptedText;
    }

    /**
     * Works in two stages: it first asks ConnectivityManager for the active network, then makes a
     * real HTTP request. It returns true only when the network reports connected and the server
     * answers 200. An IOException, such as a timeout, gives false; other exceptions propagate to
     * the caller.
     */
    public boolean isConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isConnected();
            if(!connected)
            {
                connected = false;
            }else
            {
                HttpURLConnection con =  (HttpURLConnection) new URL("http://www.google.com/").openConnection();
                con.setRequestProperty("User-Agent", "test");
                con.setRequestProperty("Connection", "close");
                // The connect timeout is 1000 ms. No read timeout is set, so getResponseCode waits
                // for the platform default.
                con.setConnectTimeout(1000); // for 1 second timeout
                con.connect();
                int responseCode = con.getResponseCode();
                con.disconnect();
                // HttpURLConnection follows same-protocol redirects by default, so the final
                // status is the one compared. For example, a captive portal answering 302 to an
                // https page, or any 204 or 500, yields false.
                connected = responseCode == HttpURLConnection.HTTP_OK;
            }
            return connected;
        } catch (IOException e) {
            return false;
        }
    }

}
