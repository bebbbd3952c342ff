/*
 * Fetches a book's chapter list with a POST request and shows it in a RecyclerView. When a chapter
 * is tapped, its PDF is downloaded into app-private storage and then either opened in
 * PDFViewActivity or offered to an external PDF app. init builds the dialogs, the downloader, the
 * base URLs and the Volley queue, then requests the list and loads a banner and an interstitial
 * ad. A tap stores the chapter index in pos and the action in flag; for some positions the
 * interstitial is shown first, and its dismiss or show-failure callback resumes viewPDF or downPDF
 * according to flag. A failed download switches the shared base URL downloadMy to a mirror or
 * fallback and retries through createDownloadTask.
 */
package com.bralavel.chhattisgarhbooks;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.chhattisgarhbooks.adapter.ChapListAdapter;
import com.bralavel.chhattisgarhbooks.model.ChapterModel;
import com.bralavel.chhattisgarhbooks.model.ItemClickListener;
import com.bralavel.chhattisgarhbooks.utill.GlobalMonitor;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter reports taps through ItemClickListener, passing the chapter id and the list
 * position; only the position is used to find the chapter.
 */
public class ListChapterActivity extends AppCompatActivity implements ItemClickListener {

    RecyclerView recyclerView;
    ActionBar actionBar;
    String title;
    boolean hasPermission;
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int REQUEST_WRITE_Download = 113;
    Context appContext;
    ChapListAdapter chapListAdapter;
    String filePath;
    /**
     * Filled once by setResponse; pos indexes into it, so taps only work after the list has
     * loaded.
     */
    ArrayList<ChapterModel> chapList;
    String sendID;
    /**
     * Book id read from prefs; the four ids compared in init and in each error callback select the
     * special URL set instead of the default one.
     */
    String bID;
    AlertDialog spotsDialog;
    RequestQueue requestQueue;
    HurlStack stack;
    Prefs prefs;
    /**
     * Chapter-list endpoint chosen in init from subjectUrl1 or subjectUrl2 after decrypt, and
     * trimmed before use in startTaskGetMy.
     */
    String subjectUrl = "";
    String subjectUrl1 = "";
    String subjectUrl2 = "";
    /**
     * Current download base URL; the chapter file name is appended to it. Error callbacks reassign
     * it, so later downloads in this activity keep using the URL chosen by the last failure.
     */
    String downloadMy;
    String downloadU1;
    String downloadU2;
    String downloadU3;

    //our downloader
    private FileDownloadListener downloadListener;
    /**
     * The three special URLs (base, mirror, fallback) are used for the four listed book ids; the
     * three default URLs below are used for every other id.
     */
    String specialBaseUrl;
    String specialMirrorUrl;
    String specialFallbackUrl;
    String defaultBaseUrl;
    String defaultMirrorUrl;
    String defaultFallbackUrl;

    //ads
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    AdRequest adRequest;

    //relative layout
    RelativeLayout rlContainer;
    /**
     * 0 means download and then ask to open externally, 1 means download and open in
     * PDFViewActivity; the ad callbacks read it to resume the right action.
     */
    int flag;
    ProgressDialog pDialog;
    /**
     * Index of the last tapped chapter, read later by viewPDF and downPDF, possibly after the ad
     * delay.
     */
    int pos;
    FileDownloadQueueSet queueSet;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listchapteractivity);
        // All setup is in init, which runs after the layout is set so findViewById can find the
        // views.
        init();
    }

    void init() {
        try {
            prefs = new Prefs(this);
            // Applies the stored night-mode preference through AppCompatDelegate before the rest
            // of the screen is set up.
            if (prefs.getNightMode()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Non-cancelable progress dialog shown during the 2 second wait before an interstitial
            // is displayed.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Showing Ads");
            Wave wave = new Wave();
            wave.setColor(Color.parseColor("#292cb4"));
            pDialog.setIndeterminateDrawable(wave);
            pDialog.setCancelable(false);
            adRequest = new AdRequest.Builder().build();

            // Sets the downloader's save root and global monitor before any download can be
            // started.
            initDownloadMana();

            bID = prefs.getBookId();
            specialBaseUrl = MyApplication.decrypt("");
            specialMirrorUrl = MyApplication.decrypt("");
            specialFallbackUrl = MyApplication.decrypt("");
            defaultBaseUrl = MyApplication.decrypt("");
            defaultMirrorUrl = MyApplication.decrypt("");
            defaultFallbackUrl = MyApplication.decrypt("");

            // A matching book id selects both the special chapter-list URL and the special
            // download base; any other id uses the default pair.
            if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                subjectUrl = MyApplication.decrypt(subjectUrl1);
                downloadMy = specialBaseUrl;
            } else {
                subjectUrl = MyApplication.decrypt(subjectUrl2);
                downloadMy = defaultBaseUrl;
            }
            title = getIntent().getStringExtra("title");
            //actionBar
            actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
            // filePath is built under external storage here, while every download below goes to
            // getFilesDir()/ChhattisGarhBooks/.
            filePath = Environment.getExternalStorageDirectory() + File.separator + "CurrentAffairGK";

            int status = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasPermission = status == PackageManager.PERMISSION_GRANTED;
            appContext = this;
            chapList = new ArrayList<>();

            sendID = getIntent().getStringExtra("sid");
            recyclerView = findViewById(R.id.recyclerChapter);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The spots dialog is the single loading indicator shared by the list request and
            // every download callback.
            spotsDialog = new SpotsDialog.Builder().setContext(this).setCancelable(true).build();
            spotsDialog.setMessage("loading");
            // Volley uses HurlStack with the socket factory from createSslSocketFactory for all
            // requests in this queue.
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(this, stack);
            // Must run after spotsDialog and requestQueue are built, because it shows the dialog
            // and adds a request to the queue.
            startTaskGetMy();
            setAds();
        } catch (Exception ec) {

        }
    }

    /**
     * Requests the interstitial first, then creates the banner in code and adds it to
     * rlAdContainer. Both ad unit ids come from prefs through MyApplication.decrypt.
     */
    void setAds() {
        try {
            loadAds();
            mAdView = new AdView(this);
            mAdView.setAdUnitId(MyApplication.decrypt(prefs.getAds2()));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            rlContainer = findViewById(R.id.rlAdContainer);
            rlContainer.addView(mAdView);
            mAdView.loadAd(adRequest);
        } catch (Exception ec) {

        }
    }

    void loadAds() {
        try {
            // The load is asynchronous; mInterstitialAd stays null until onAdLoaded runs, so taps
            // made before that go straight to the download.
            InterstitialAd.load(ListChapterActivity.this, MyApplication.decrypt(prefs.getAds1()), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // If the ad can't be shown, the pending action still runs, so the tap
                            // that triggered the ad still gets its PDF.
                            if (flag == 0) {
                                downPDF();
                            } else {
                                viewPDF();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // A shown interstitial can't be shown again, so the field is cleared;
                            // a new ad is requested after dismissal.
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Resumes the action the user tapped, using flag and pos as they were
                            // set by that tap.
                            if (flag == 0) {
                                downPDF();
                            } else {
                                viewPDF();
                            }
                            // Preloads the next interstitial so a later tap can show it.
                            loadAds();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load leaves the field null, and no new load is requested here.
                    mInterstitialAd = null;
                }
            });
        } catch (Exception ec) {

        }
    }


    public void startTaskGetMy() {

        // The dialog stays up until either the response listener or the error listener dismisses
        // it.
        spotsDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, subjectUrl.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            spotsDialog.dismiss();
                            // Dismisses before parsing, so a parse failure in setResponse never
                            // leaves the dialog showing.
                            setResponse(response);
                        } catch (Exception e) {
                            spotsDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                }, error -> {
            // Every network or HTTP error gives the same "Turn on internet" toast and leaves the
            // list empty.
            spotsDialog.dismiss();
            Toast.makeText(ListChapterActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // The map returned by getParams is sent as the form-encoded POST body, so sid
                // travels as a body parameter, not as an HTTP header.
                Map<String, String> headers = new HashMap<>();
                headers.put("sid", sendID);
                return headers;
            }
        };

        // 15 second socket timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15 * 1000,//socket timeout
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,//max number of retry
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    void setResponse(String response) {
        try {
            // Expects {"status": ..., "data": {"chap": [{"cId", "cName", "cLink"}, ...]}}. If
            // status is not "true" (case-insensitive), nothing is added and no message is shown.
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equalsIgnoreCase("true")) {
                JSONObject jdata = json.getJSONObject("data");
                JSONArray jarray = jdata.getJSONArray("chap");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    String cID = jobj.getString("cId");
                    // Removes the literal marker "%gdfgff" from the id, e.g. "12%gdfgff" becomes
                    // "12".
                    String cIDD = cID.replace("%gdfgff", "");
                    String cIDD2 = cIDD.replace("", "");
                    String cName = jobj.getString("cName");
                    // cLink holds a file name, not a full URL; the download code appends it to
                    // downloadMy and to the storage folder path.
                    String dLink = jobj.getString("cLink");

                    ChapterModel chapterModel = new ChapterModel();
                    chapterModel.setChapId(cIDD2);
                    chapterModel.setChapName(cName);
                    chapterModel.setChapPDF(dLink);
                    chapList.add(chapterModel);
                }
                // The adapter is created once, after the whole array is parsed; an empty "chap"
                // array gives an empty list.
                chapListAdapter = new ChapListAdapter(chapList, this, this);
                recyclerView.setAdapter(chapListAdapter);
            }
        } catch (Exception e) {
            // A missing key or malformed JSON shows the same toast as a network failure.
            e.printStackTrace();
            Toast.makeText(ListChapterActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns null if the TLS context can't be created or initialized, and that null is passed to
     * HurlStack.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the system's default certificate validation is used
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException ignored) {
        }
        return sslSocketFactory;
    }


    /**
     * The default save root is the same getFilesDir()/ChhattisGarhBooks/ folder that viewPDF and
     * downPDF write into.
     */
    void initDownloadMana() {
        downloadListener = createLis();
        FileDownloadMonitor.setGlobalMonitor(GlobalMonitor.getImpl());
        FileDownloadUtils.setDefaultSaveRootPath(getFilesDir() + "/ChhattisGarhBooks/");
        // The queue set gets the listener from createLis, whose only action is to pause a task on
        // error.
        queueSet = new FileDownloadQueueSet(downloadListener);
    }


    /**
     * Every callback here is empty except error, which pauses the failed task.
     */
    private FileDownloadListener createLis() {
        return new FileDownloadListener() {
            @Override
            protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void completed(final BaseDownloadTask task) {


            }


            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {

            }

            @Override
            protected void error(final BaseDownloadTask task, final Throwable e) {
                task.pause();


            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

    }

    @Override
    public void onClickViewPDF(final String cid, int pos) {
        this.pos = pos;
        // Must be set before the ad is shown, because the ad callbacks read flag to choose
        // viewPDF.
        flag = 1;
        if (mInterstitialAd != null && pos % 5 == 0) {
            if (!pDialog.isShowing()) {
                pDialog.show();
                pDialog.setMessage("Showing Ads");
            }
            // Handler() binds to this thread's looper, so the ad is shown on the UI thread after
            // the 2000 ms delay and the progress dialog is then closed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mInterstitialAd.show(ListChapterActivity.this);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                        pDialog.cancel();
                    }
                }
            }, 2000);
        } else {
            // Without an ad, the spots dialog is shown right away and the download starts at once.
            if (!spotsDialog.isShowing()) {
                spotsDialog.show();
                spotsDialog.setMessage("Loading....");
            }
            viewPDF();
        }
    }

    void viewPDF() {
        try {
            // All chapter PDFs live in one folder under app-private storage; mkdirs creates it on
            // the first download.
            File dir = new File(getFilesDir() + "/ChhattisGarhBooks/");
            if (!dir.mkdirs()) {
                dir.mkdirs();
            }
            chapList.get(pos).getChapId();
            // The server-provided file name serves as both the local file name and the URL suffix.
            String slName = chapList.get(pos).getChapPDF();
            String folderPath = getFilesDir() + "/ChhattisGarhBooks/" + slName;
            // Canonical-path check: a name such as "../x.pdf" resolves outside the folder, so the
            // dialog is closed and nothing is downloaded.
            if (!isInsideFolder(dir, folderPath)) {
                spotsDialog.dismiss();
                return;
            }
            String downloadUrl = downloadMy + slName;
            String title = chapList.get(pos).getChapName();
            // setPath(..., false) treats folderPath as the target file, not a directory. Progress
            // is reported at most 300 times, speed is updated at least every 400 ms, and the
            // Authorization header comes from prefs through decrypt.
            FileDownloader.getImpl().create(downloadUrl)
                    .setPath(folderPath, false).setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400).setTag(1).setListener(new FileDownloadSampleListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.pending(task, soFarBytes, totalBytes);
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.progress(task, soFarBytes, totalBytes);
                    // Multiplying by 100L avoids int overflow, e.g. 30,000,000 bytes × 100 =
                    // 3,000,000,000, which is above the int maximum of 2,147,483,647.
                    int percent = (int) (soFarBytes * 100L / totalBytes);
                    String dow = getStringSizeLengthFile(soFarBytes);
                    String total = getStringSizeLengthFile(totalBytes);
                    spotsDialog.setMessage(percent + "% Download" + "\n\n" + dow + " - " + total + "\n\n" + "Speed -" + " " + task.getSpeed() + "KB/sec");
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    super.error(task, e);
                    // If the current base contains "samplehost", it switches to the mirror;
                    // otherwise it switches to the fallback. The special or default set is chosen
                    // by book id, as in init.
                    if (downloadMy.contains("samplehost")) {
                        if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                            downloadMy = specialMirrorUrl;
                        } else {
                            downloadMy = defaultMirrorUrl;
                        }
                    } else {
                        if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                            downloadMy = specialFallbackUrl;
                        } else {
                            downloadMy = defaultFallbackUrl;
                        }
                    }
                    // Retries with the new base and flag "1", so the retry's completion also opens
                    // PDFViewActivity.
                    createDownloadTask(folderPath, downloadMy + slName, slName, title, "1").start();
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    // On the ad path only pDialog was shown, so the spots dialog first appears
                    // here once the connection is made.
                    spotsDialog.show();
                    spotsDialog.setMessage("0% Download");
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.paused(task, soFarBytes, totalBytes);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    super.completed(task);
                    // Opens the in-app viewer with only the file name; PDFViewActivity must
                    // resolve it against the same folder.
                    spotsDialog.cancel();
                    Intent intent = new Intent(ListChapterActivity.this, PDFViewActivity.class);
                    intent.putExtra("fname", slName);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    super.warn(task);
                }
            }).addHeader("Authorization", MyApplication.decrypt(prefs.getAuth())).start();
        } catch (Exception ec) {

        }
    }

    @Override
    public void onClickDownPDF(final String cid, int pos) {
        this.pos = pos;
        // Set before the delayed ad, so the ad callbacks resume downPDF rather than viewPDF.
        flag = 0;
        if (mInterstitialAd != null && pos > 0 && pos % 3 == 0) {
            if (!pDialog.isShowing()) {
                pDialog.show();
                pDialog.setMessage("Showing Ads");
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mInterstitialAd.show(ListChapterActivity.this);
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                        pDialog.cancel();
                    }
                }
            }, 2000);
        } else {
            if (!spotsDialog.isShowing()) {
                spotsDialog.show();
                spotsDialog.setMessage("Loading....");
            }
            downPDF();
        }
    }

    /**
     * Same download setup and URL switching as viewPDF; only the completion action (the open-file
     * dialog) and the retry flag "2" differ.
     */
    void downPDF() {
        try {
            File dir = new File(getFilesDir() + "/ChhattisGarhBooks/");
            if (!dir.mkdirs()) {
                dir.mkdirs();
            }
            chapList.get(pos).getChapId();
            String slName = chapList.get(pos).getChapPDF();
            String folderPath = getFilesDir() + "/ChhattisGarhBooks/" + slName;
            // Rejects file names that resolve outside the chapter folder, as in viewPDF.
            if (!isInsideFolder(dir, folderPath)) {
                spotsDialog.dismiss();
                return;
            }
            String downloadUrl = downloadMy + slName;
            String title = chapList.get(pos).getChapName();
            FileDownloader.getImpl().create(downloadUrl)
                    .setPath(folderPath, false).setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400).setTag(1).setListener(new FileDownloadSampleListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.pending(task, soFarBytes, totalBytes);
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.progress(task, soFarBytes, totalBytes);
                    int percent = (int) (soFarBytes * 100L / totalBytes);
                    String dow = getStringSizeLengthFile(soFarBytes);
                    String total = getStringSizeLengthFile(totalBytes);
                    spotsDialog.setMessage(percent + "% Download" + "\n\n" + dow + " - " + total + "\n\n" + "Speed -" + " " + task.getSpeed() + "KB/sec");
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    super.error(task, e);
                    if (downloadMy.contains("samplehost")) {
                        if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                            downloadMy = specialMirrorUrl;
                        } else {
                            downloadMy = defaultMirrorUrl;
                        }
                    } else {
                        if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                            downloadMy = specialFallbackUrl;
                        } else {
                            downloadMy = defaultFallbackUrl;
                        }
                    }
                    // Flag "2" makes the retried task's completion show the open dialog instead of
                    // the in-app viewer.
                    createDownloadTask(folderPath, downloadMy + slName, slName, title, "2").start();
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    spotsDialog.show();
                    spotsDialog.setMessage("0% Download");
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.paused(task, soFarBytes, totalBytes);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    super.completed(task);
                    spotsDialog.cancel();
                    // Rebuilds the absolute path of the saved file to pass to the external-viewer
                    // dialog.
                    File file = new File(getFilesDir() + "/ChhattisGarhBooks/" + slName);
                    showAlertDialog(file.getAbsolutePath());
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    super.warn(task);
                }
            }).addHeader("Authorization", MyApplication.decrypt(prefs.getAuth())).start();

        } catch (Exception ec) {

        }
    }

    /**
     * Asks whether to open the downloaded file; "yes" hands it to an external PDF app, and "no"
     * just closes the dialog.
     */
    void showAlertDialog(final String filePath) {
        new AlertDialog.Builder(ListChapterActivity.this)
                .setTitle("  Open")
                .setIcon(R.mipmap.ic_open)
                .setMessage("View Downloaded PDF file ?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File file = new File(filePath);
                        file.exists();
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // The FileProvider authority string must match the provider declared for
                        // this app, or getUriForFile throws.
                        Uri fileUri = FileProvider.getUriForFile(ListChapterActivity.this, "com.bralavel.chhattisgarhbooks.provider", file);
                        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Grants each app that matches the intent access to the content URI, in
                        // addition to the read flag set on the intent below.
                        grantAllPermision(fileUri, target);
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        target.setDataAndType(fileUri, "application/pdf");
                        try {
                            startActivity(target);
                        } catch (ActivityNotFoundException e) {
                            // Shown when no installed app handles application/pdf; other failures
                            // are only logged.
                            Toast.makeText(ListChapterActivity.this, "No App found to open PDF file", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

    }

    /**
     * Queries the activities that handle the intent with MATCH_DEFAULT_ONLY and grants each
     * package both read and write permission on the URI.
     */
    void grantAllPermision(Uri fileUri, Intent intent) {
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up button, enabled in init, simply finishes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The trailing separator stops sibling folders from matching by prefix, e.g.
     * ".../ChhattisGarhBooks2/a.pdf" does not start with ".../ChhattisGarhBooks/".
     */
    private static boolean isInsideFolder(File base, String path) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(basePath);
    }

    /**
     * Builds a task configured like the one in viewPDF and downPDF but does not start it; callers
     * call start(). The flag "1" opens the in-app viewer on completion, and any other value shows
     * the open dialog.
     */
    private BaseDownloadTask createDownloadTask(String folderPath, String downloadUrl, String slName, String title, String flag) {
        return FileDownloader.getImpl().create(downloadUrl)
                .setPath(folderPath, false).setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400).setTag(1).setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        int percent = (int) (soFarBytes * 100L / totalBytes);
                        String dow = getStringSizeLengthFile(soFarBytes);
                        String total = getStringSizeLengthFile(totalBytes);
                        spotsDialog.setMessage(percent + "% Download" + "\n\n" + dow + " - " + total + "\n\n" + "Speed -" + " " + task.getSpeed() + "KB/sec");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Applies the same mirror or fallback switch and recurses with the same
                        // flag, so each further failure creates one more task.
                        super.error(task, e);
                        if (downloadMy.contains("samplehost")) {
                            if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                                downloadMy = specialMirrorUrl;
                            } else {
                                downloadMy = defaultMirrorUrl;
                            }
                        } else {
                            if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")) {
                                downloadMy = specialFallbackUrl;
                            } else {
                                downloadMy = defaultFallbackUrl;
                            }
                        }
                        createDownloadTask(folderPath, downloadMy + slName, slName, title, flag).start();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        spotsDialog.show();
                        spotsDialog.setMessage("0% Download");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        spotsDialog.cancel();
                        if (flag.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(ListChapterActivity.this, PDFViewActivity.class);
                            intent.putExtra("fname", slName);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        } else {
                            File file = new File(getFilesDir() + "/ChhattisGarhBooks/" + slName);
                            showAlertDialog(file.getAbsolutePath());
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
    }

    /**
     * Formats a byte count in binary units with two decimals, e.g. 512 gives "0.50 Kb" and
     * 1,572,864 gives "1.50 Mb"; 1024^4 bytes or more returns an empty string.
     */
    public String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pauses every task known to the FileDownloader instance, so no download callback touches
        // the dialogs after this screen is gone.
        FileDownloader.getImpl().pauseAll();
        // requestQueue is null only if init failed before it was built; spotsDialog is created
        // earlier in init, so it exists whenever the queue does.
        if (requestQueue != null) {
            spotsDialog.dismiss();
            // Cancels every queued request so no response listener runs after destroy, then stops
            // the queue's threads.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        if (mAdView != null) {
            // Releases the banner, which exists only if setAds got as far as creating it.
            mAdView.destroy();
        }
        super.onDestroy();
    }


}
