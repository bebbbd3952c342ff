/*
 * Fetches and lists the classes of the current book for lang "0", and routes row taps to subject
 * or chapter screens. The book id stored in Prefs drives three things: which encrypted address
 * onCreate decrypts into classUrl, the bid parameter of the POST, and the routing on tap. Once
 * onViewCreated has a view, init wires the RecyclerView, the SpotsDialog and a Volley queue over a
 * TLS socket factory, then calls startTaskGetMy. Its success callback passes the body to
 * setResponse, which appends to classList and sets the adapter. The view must exist before the
 * request starts, because the callbacks touch spotsDialog and recyclerView; onDestroyView cancels
 * outstanding requests so late callbacks do not reach a dead view.
 */
package com.bralavel.chhattisgarhbooks.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class HindiBooksFrag extends Fragment {

    RequestQueue requestQueue;
    RecyclerView recyclerView;
    ClassListAdapter classListAdapter;
    ArrayList<ClassModel> classList;
    HurlStack stack;
    AlertDialog spotsDialog;
    String bID;
    String type;
    Prefs prefs;

    /**
     * Replaced in onCreate by the decrypted classURL1 or classUrl2; the string shown here is used
     * only if that step throws.
     */
    String classUrl="GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tV4YScgDOnAUne8lgsuiekI";
    String classURL1="fY2lfa3ewjq9qVLBhd6njAKocDtxd7Li58DTaZyfKDwkFyJLFsaqnKuuZRPouFWn";

    String classUrl2="fY2lfa3ewjq9qVLBhd6njMLkLlNJsYo6XtAEJM5qKyRFJR1AyA7H2a8VNbD2D7WLz8Xyvy81s0IWoRsBAbP1Sg==";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            prefs=new Prefs(getActivity());
            bID=prefs.getBookId();
            type=getArguments().getString("type");

            // A match against any of 18091, 387, 1002 or 505, ignoring case, selects classURL1;
            // for example, "1002" does and "1003" does not. Exceptions from Prefs, the arguments
            // or decrypt are ignored, so the fields keep whatever they held at that point.
            if(bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")){
                classUrl=MyApplication.decrypt(classURL1);
            }else {
                classUrl = MyApplication.decrypt(classUrl2);
            }
        }catch (Exception ex){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.listclassesfrag, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);

    }
    void init(View view)
    {
        // Recreated with each view, so a rebuilt view does not add new rows on top of rows parsed
        // for an earlier one.
        classList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.listClassRecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        spotsDialog = new SpotsDialog.Builder().setContext(getActivity()).build();
        spotsDialog.setMessage("loading");

        //For SSL Connection
        stack = new HurlStack(null, createSslSocketFactory());
        // The request queue is tied to this fragment's HurlStack and is stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity(), stack);

        // Must run after spotsDialog and recyclerView are set, because startTaskGetMy shows the
        // dialog and its callbacks fill the list.
        startTaskGetMy();

        //SetUp the class click Event
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Routing: the four fixed book ids always go to ListSubjectActivity, passing the
                // row id as "cid" along with type and bid. Other books branch on the row's
                // isContent value.
                if(bID.equalsIgnoreCase("18091") || bID.equalsIgnoreCase("387") || bID.equalsIgnoreCase("1002") || bID.equalsIgnoreCase("505")){
                    Intent bookIndex = new Intent(getActivity(), ListSubjectActivity.class);
                    bookIndex.putExtra("cid", classList.get(position).getId());
                    bookIndex.putExtra("type", type);
                    bookIndex.putExtra("bid", bID);
                    bookIndex.putExtra("title", classList.get(position).getName());
                    getActivity().startActivity(bookIndex);
                }else {
                    // isContent equal to 1 means the row's id is passed as "sid" to
                    // ListChapterActivity. Any other value, such as 0, goes to ListSubjectActivity
                    // instead.
                    if (classList.get(position).getIsContent()==1) {
                        Intent bookChaptreIntent = new Intent(getActivity(), ListChapterActivity.class);
                        bookChaptreIntent.putExtra("sid", classList.get(position).getId());
                        bookChaptreIntent.putExtra("bid", bID);
                        bookChaptreIntent.putExtra("title", classList.get(position).getName() + "");
                        startActivity(bookChaptreIntent);
                    }

                    else {
                        Intent bookIndex = new Intent(getActivity(), ListSubjectActivity.class);
                        bookIndex.putExtra("cid", classList.get(position).getId());
                        bookIndex.putExtra("type", type);
                        bookIndex.putExtra("bid", bID);
                        bookIndex.putExtra("title", classList.get(position).getName());
                        getActivity().startActivity(bookIndex);
                    }
                }
            }
            @Override public void onLongItemClick(View view, int position) {

            }
        })
        );
    }

    /**
     * Initialises SSLContext "TLS" with null managers, so the platform defaults apply. On
     * NoSuchAlgorithmException or KeyManagementException the result is null.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }
        return ssf;
    }

    @Override
    public void onDestroyView() {
        // Dismiss first, then cancel every request with an always-true filter and stop the queue,
        // so no Volley callback reaches this fragment after its view is gone.
        spotsDialog.dismiss();
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroyView();
    }

    //For stating ther services
    public void startTaskGetMy() {
        // Shown before the request is queued; both Volley callbacks dismiss it.
        spotsDialog.show();
        // The POST goes to the trimmed decrypted address; whitespace around it would otherwise end
        // up in the URL.
        StringRequest send = new StringRequest(Request.Method.POST, classUrl.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spotsDialog.dismiss();
                    setResponse(response);
                } catch (Exception ex) {
                    spotsDialog.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, including the 15 s timeout after its retries, is reported
                // with this one message.
                spotsDialog.dismiss();
                Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These form fields make up the POST body. The server is told the book through bid
                // and the language through lang.
                Map<String, String> parameters = new HashMap<>();

                parameters.put("bid", bID);
                // lang "0" is the only parameter value that differs from EnglishBookFrag, which
                // sends "1" to the same kind of request.
                parameters.put("lang", "0");

                return parameters;
            }
        };
        // The initial timeout is 15000 ms with Volley's default retry count and backoff multiplier
        // (1 retry, multiplier 1). The retry therefore waits 30000 ms, for up to about 45 s in
        // total before onErrorResponse.
        send.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(send);


    }

    /**
     * Entries are appended only when "status" is "true". Any missing key or a "cLang" that is not
     * numeric throws, which stops parsing partway and shows the same message as a failed request.
     */
    void setResponse(String response){
        try{
            JSONObject jsonObject=new JSONObject(response);
            // The comparison ignores case, so "True" is accepted too.
            if(jsonObject.getString("status").equalsIgnoreCase("true"))
            {
                JSONObject objectData=jsonObject.getJSONObject("data");
                JSONArray classdata=objectData.getJSONArray("class");

                for(int i=0;i<classdata.length();++i)
                {
                    JSONObject clsObject=classdata.getJSONObject(i);

                    String cID=clsObject.getString("cID");
                    String cName=clsObject.getString("cName");
                    // A JSON value like "2" becomes 2 and sends the row to ListSubjectActivity on
                    // tap; only 1 selects ListChapterActivity.
                    int isContent=Integer.parseInt(clsObject.getString("cLang"));

                    ClassModel model=new ClassModel();
                    model.setId(cID);
                    model.setName(cName);
                    model.setIsContent(isContent);
                    classList.add(model);
                }

                // Set once after the loop, so the list appears in one step with every parsed row.
                classListAdapter = new ClassListAdapter(classList, getActivity());
                recyclerView.setAdapter(classListAdapter);

            }

        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
        }

    }

}
