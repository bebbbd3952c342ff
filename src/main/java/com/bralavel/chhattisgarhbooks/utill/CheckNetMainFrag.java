/*
 * Checks for a working connection off the main thread, then opens the class list for the
 * home-screen image that was tapped. The constructor builds a progress dialog the user cannot
 * cancel. onPreExecute shows it, doInBackground runs isConnected, and onPostExecute either saves
 * the matching book id in Prefs and starts ListClassActivity or shows a toast, then closes the
 * dialog. The book id is written before the activity is started, and later screens read it back
 * through Prefs.getBookId.
 */
package com.bralavel.chhattisgarhbooks.utill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.chhattisgarhbooks.ListClassActivity;
import com.bralavel.chhattisgarhbooks.R;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckNetMainFrag extends AsyncTask<Void, Void, Boolean> {
   AppCompatActivity mContext;
   ProgressDialog pDialog;
   Activity activity;
   Wave wave;
   /**
    * View id of the tapped image; it selects the case in onPostExecute.
    */
   int id;
   Prefs prefs;
   String packLink1, packLink2;

   public CheckNetMainFrag(int id, AppCompatActivity mContext) {
      prefs = new Prefs(mContext);
      this.id = id;
      this.mContext = mContext;
      wave = new Wave();
      // The spinner is drawn as a black Wave animation instead of the default indeterminate
      // drawable.
      wave.setColor(Color.parseColor("#000000"));
      pDialog = new ProgressDialog(mContext,R.style.Theme_MyDialog);
      pDialog.setOwnerActivity(this.mContext);
      pDialog.setMessage("Wait loading...");
      // The user cannot dismiss the dialog while the check runs; it closes only in onPostExecute
      // or onCancelled.
      pDialog.setCancelable(false);
      pDialog.setIndeterminateDrawable(wave);
      activity = pDialog.getOwnerActivity();
   }


   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      // Guards against showing the dialog a second time if it is already visible.
      if (!pDialog.isShowing()) {
         pDialog.setMessage("Loading....");
         pDialog.show();
      }
   }

   @Override
   protected Boolean doInBackground(Void... voids) {
      // Runs on a worker thread, so the blocking network probe does not stall the UI.
      return isConnected(mContext);
   }

   @Override
   protected void onPostExecute(Boolean aBoolean) {
      super.onPostExecute(aBoolean);
      if (aBoolean) {
         // Each case writes a book id to Prefs and then starts ListClassActivity with "limit",
         // "type" and "title" extras. An id not listed opens nothing, but the dialog is still
         // closed below. For example, ivNotes stores "1002" with limit "2", and UrduBookFrag later
         // routes that id to its classURL1 branch.
         switch (id) {
            case R.id.ivChattiEnglish:
               Intent i11 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("9542");
               i11.putExtra("limit", "1");
               i11.putExtra("type", "sub");
               i11.putExtra("title", "English Class");
               mContext.startActivity(i11);
               break;
            case R.id.ivChattiEnglishNew:
               Intent i12 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("29439");
               i12.putExtra("limit", "1");
               i12.putExtra("type", "sub");
               i12.putExtra("title", "English Class New");
               mContext.startActivity(i12);
               break;
            case R.id.ivChattiHindi:
               Intent i13 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("2385");
               i13.putExtra("limit", "1");
               i13.putExtra("type", "sub");
               i13.putExtra("title", "Hindi Class");
               mContext.startActivity(i13);
               break;
            case R.id.ivChattiHindiNew:
               Intent i14 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("29472");
               i14.putExtra("limit", "1");
               i14.putExtra("type", "sub");
               i14.putExtra("title", "Hindi Class New");
               mContext.startActivity(i14);
               break;
            case R.id.ivDKGoel:
               Intent i5 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("387");
               i5.putExtra("limit", "3");
               i5.putExtra("type", "sub");
               i5.putExtra("title", "Old NCERT Books");
               mContext.startActivity(i5);
               break;
            case R.id.ivChattiModel1:
               Intent i3 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("12345");
               i3.putExtra("limit", "1");
               i3.putExtra("type", "sub");
               i3.putExtra("title", "Model Paper 1");
               mContext.startActivity(i3);
               break;
            case R.id.ivModelPaper:
               Intent i4 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("14053");
               i4.putExtra("limit", "1");
               i4.putExtra("type", "sub");
               i4.putExtra("title", "Model Paper");
               mContext.startActivity(i4);
               break;
            case R.id.ivPrevPaper:
               Intent i8 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("25569");
               i8.putExtra("limit", "1");
               i8.putExtra("type", "sub");
               i8.putExtra("title", "Previous Paper");
               mContext.startActivity(i8);
               break;
            case R.id.ivUpSolClass10:
               Intent i9 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("505");
               i9.putExtra("limit", "2");
               i9.putExtra("type", "sub");
               i9.putExtra("title", "NCERT Sol.");
               mContext.startActivity(i9);
               break;
            case R.id.ivNotes:
               Intent i7 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("1002");
               i7.putExtra("limit", "2");
               i7.putExtra("type", "sub");
               i7.putExtra("title", "NCERT Notes");
               mContext.startActivity(i7);
               break;
            case R.id.ivSyllabus:
               Intent i1 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("13944");
               i1.putExtra("limit", "1");
               i1.putExtra("type", "sub");
               i1.putExtra("title", "Syllabus");
               mContext.startActivity(i1);
               break;
            case R.id.ivTSGrewal:
               Intent i6 = new Intent(mContext, ListClassActivity.class);
               prefs.addBookId("18091");
               i6.putExtra("limit", "3");
               i6.putExtra("type", "sub");
               i6.putExtra("title", "New NCERT Books (2021)");
               mContext.startActivity(i6);
               break;
         }
      } else {
         Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_LONG).show();
      }
      // Runs after both branches, so the dialog closes whether or not a screen was opened.
      if (pDialog.isShowing()) {
         pDialog.cancel();
      }
   }

   @Override
   protected void onCancelled() {
      super.onCancelled();
      if (pDialog.isShowing()) {
         pDialog.cancel();
      }
   }

   /**
    * Two-stage check. First the system must report an active, connected network. Then an HTTP
    * request to google.com must return 200 within a 1000 ms connect timeout. An IOException or any
    * other status, such as 404, gives false.
    */
   public boolean isConnected(Context context) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.isConnected())
         try {
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com/").openConnection());
            urlc.setRequestProperty("User-Agent", "test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1000);
            // getResponseCode blocks until the status line arrives; the connection is closed
            // before the result is returned.
            urlc.connect();
            int netval = urlc.getResponseCode();
            urlc.disconnect();
            if (netval == HttpURLConnection.HTTP_OK) {
               return true;
            } else {
               return false;
            }
         } catch (IOException e) {
            return false;
         }
      else
         return false;
   }
}
