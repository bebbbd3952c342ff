/*
 * Binds ClassModel names to rows that show the full name and a short badge taken from the start of
 * the name. These rows have no click handling.
 */
package com.bralavel.chhattisgarhbooks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.chhattisgarhbooks.R;
import com.bralavel.chhattisgarhbooks.model.ClassModel;

import java.util.ArrayList;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    ArrayList<ClassModel> cList = new ArrayList<>();

    Context mContext;


    public ClassListAdapter(ArrayList<ClassModel> cList, Context context) {

        this.mContext = context;
        this.cList = cList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classlistitem, parent, false);
        return new PaheliListItem(view);

    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String className = cList.get(position).getName();

        // The badge is the int from the first two characters when they parse: "10th" gives 10 and
        // "09 class" gives 9. Otherwise the first character is used, so "5th" shows "5" and
        // "Nursery" shows "N". One-character names also take that path. Names must have at least
        // one character for the fallback to work.
        try {
            int cNum = Integer.parseInt(className.substring(0, 2));
            ((PaheliListItem) holder).tvClassNum.setText("" + cNum);
        } catch (Exception e) {
            String firstChar = className.substring(0, 1);
            ((PaheliListItem) holder).tvClassNum.setText("" + firstChar);
        }


        ((PaheliListItem) holder).number_Title.setText(className);


    }

    @Override
    public int getItemCount() {
        return cList.size();
    }



    class PaheliListItem extends RecyclerView.ViewHolder {
        TextView number_Title, tvClassNum;

        public PaheliListItem(View itemView) {
            super(itemView);
            number_Title = itemView.findViewById(R.id.txtClassName);
            tvClassNum = itemView.findViewById(R.id.txtClassNum);

        }

    }


}
