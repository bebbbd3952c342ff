/*
 * Lists the classes of the book whose id is saved in Prefs, fetched with one POST request and
 * shown in a RecyclerView, and tapping a row opens the next screen. onCreate chooses the endpoint
 * from the saved book id by decrypting one of the stored strings. init builds the list, the
 * loading dialog and the Volley queue, sends the request and attaches the click listener.
 * setResponse fills classList and sets the adapter, and the click listener reads that same list by
 * position. onDestroyView stops the queue so no callback arrives after the view is gone.
 */
package com.bralavel.chhattisgarhbooks.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.bralavel.chhattisgarhbooks.ListChapterActivity;
import com.bralavel.chhattisgarhbooks.ListSubjectActivity;
import com.bralavel.chhattisgarhbooks.MyApplication;
import com.bralavel.chhattisgarhbooks.R;
import com.bralavel.chhattisgarhbooks.adapter.ClassListAdapter;
import com.bralavel.chhattisgarhbooks.model.ClassModel;
import com.bralavel.chhattisgarhbooks.utill.Prefs;
import com.bralavel.chhattisgarhbooks.utill.RecyclerItemClickListener;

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

public class UrduBookFrag extends Fragment {

    /**
     * Starts as an encrypted value and is replaced in onCreate by the decrypted endpoint;
     * startTaskGetMy trims it before use.
     */
    String classUrl = "GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tV4YScgDOnAUne8lgsuiekI";
    String classURL1 = "fY2lfa3ewjq9qVLBhd6njAKocDtxd7Li58DTaZyfKDwkFyJLFsaqnKuuZRPouFWn";
    String classUrl2 = "fY2lfa3ewjq9qVLBhd6njMLkLlNJsYo6XtAEJM5qKyRFJR1AyA7H2a8VNbD2D7WLz8Xyvy81s0IWoRsBAbP1Sg==";

    RecyclerView recyclerView;
    ClassListAdapter classListAdapter;
    ArrayList<ClassModel> classList;
    AlertDialog spotsDialog;
    HurlStack stack;
    RequestQueue requestQueue;
    /**
     * bID is read from Prefs and type from the fragment arguments; both are forwarded in the
     * intents opened when a row is tapped.
     */
    String bID,type;
    Prefs prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            prefs = new Prefs(getActivity());
            bID = prefs.getBookId();
            type = getArguments().getString("type");
            // Book ids 18091, 387, 1002 and 505 select classURL1 and every other id selects
            // classUrl2; for example bID "505" gives decrypt(classURL1).
            if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387")){
                classUrl =  MyApplication.decrypt(classURL1);
            }else if (bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")){
                classUrl =  MyApplication.decrypt(classURL1);
            }else {
                classUrl =  MyApplication.decrypt(classUrl2);
            }
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listclassesfrag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    void init(View v){
        // A fresh list each time the view is created, so re-creating the view does not append rows
        // to an older list.
        classList = new ArrayList<ClassModel>();
        recyclerView = v.findViewById(R.id.listClassRecycle);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loading dialog shown while the request is in flight; the success and error listeners
        // both dismiss it.
        spotsDialog = new SpotsDialog.Builder().setContext(getActivity()).build();
        spotsDialog.setMessage("loading");
        // The queue is built on a HurlStack that uses the TLS socket factory from
        // createSslSocketFactory, so every request from this fragment goes through that stack.
        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(getActivity(), stack);
        startTaskGetMy();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // For the same four ids that choose classURL1 in onCreate, a tap always
                        // opens ListSubjectActivity with the row id as "cid". For any other id the
                        // row's isContent flag decides which screen opens.
                        if (bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387")) {
                            Intent intent = new Intent(getActivity(), ListSubjectActivity.class);
                            intent.putExtra("cid", classList.get(position).getId());
                            intent.putExtra("type", type);
                            intent.putExtra("bid", bID);
                            intent.putExtra("title", classList.get(position).getName());
                            getActivity().startActivity(intent);
                        }else if (bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")){
                            Intent intent = new Intent(getActivity(), ListSubjectActivity.class);
                            intent.putExtra("cid", classList.get(position).getId());
                            intent.putExtra("type", type);
                            intent.putExtra("bid", bID);
                            intent.putExtra("title", classList.get(position).getName());
                            getActivity().startActivity(intent);
                        }
                        else {
                            // isContent is the parsed "cLang" field. A value of 1 opens the
                            // chapter list with the row id as "sid"; any other value opens the
                            // subject list with it as "cid".
                            if (classList.get(position).getIsContent() == 1){
                                Intent intent = new Intent(getActivity(), ListChapterActivity.class);
                                intent.putExtra("sid", classList.get(position).getId());
                                intent.putExtra("bid", bID);
                                intent.putExtra("title", "" + classList.get(position).getName());
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), ListSubjectActivity.class);
                                intent.putExtra("cid", classList.get(position).getId());
                                intent.putExtra("type", type);
                                intent.putExtra("bid", bID);
                                intent.putExtra("title", classList.get(position).getName());
                                getActivity().startActivity(intent);
                            }
                        }

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    @Override
    public void onDestroyView() {
        // Dismiss first, then cancel every pending request (the predicate accepts all) and stop
        // the queue, so no listener runs against a destroyed view.
        spotsDialog.dismiss();
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroyView();
    }

    public void startTaskGetMy() {
        spotsDialog.show();
        // POST to the endpoint chosen in onCreate; the form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, classUrl.trim(),
                new Response.Listener<String>() {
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
            public void onErrorResponse(VolleyError error) {
                // Reached on network errors and timeouts after the retry policy is used up; the
                // list stays empty and a toast is shown.
                spotsDialog.dismiss();
                Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();

                parms.put("bid", bID);
                parms.put("lang", "3");

                return parms;
            }
        };
        // Each attempt waits up to 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    void setResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The expected shape is {"status":"true","data":{"class":[{"cID":"7","cName":"Class
            // 7","cLang":"1"}]}}, and status is compared ignoring case. Any other status adds no
            // rows and sets no adapter.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray classes = data.getJSONArray("class");
                for (int i = 0; i < classes.length(); i++) {
                    JSONObject obj = classes.getJSONObject(i);
                    String id = obj.getString("cID");
                    String name = obj.getString("cName");
                    // cLang arrives as a string and is parsed to an int. A non-numeric value
                    // throws into the catch and ends the loop: rows parsed before it stay in
                    // classList, but no adapter is set.
                    int isContent = Integer.parseInt(obj.getString("cLang"));

                    ClassModel classModel = new ClassModel();
                    classModel.setId(id);
                    classModel.setName(name);
                    classModel.setIsContent(isContent);
                    classList.add(classModel);
                }
                // The adapter is created once, after every row has been added, and is given the
                // same list the click listener indexes, so adapter positions match list positions.
                classListAdapter = new ClassListAdapter(classList,getActivity());
                recyclerView.setAdapter(classListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a TLS socket factory with no client keys and a fresh SecureRandom. It returns null if
     * the context cannot be created or initialised.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        SSLSocketFactory sf = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Default trust managers, so server certificates are verified
            sslContext.init(null, null, new SecureRandom());
            sf = sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {

        }
        return sf;
    }

}
