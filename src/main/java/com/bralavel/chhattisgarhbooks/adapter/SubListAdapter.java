/*
 * Binds SubjectModel names to rows that show the subject name beside a 1-based number in a
 * randomly coloured dark circle. The rows have no click handling, and the list given to the
 * constructor is shared with the caller.
 */
package com.bralavel.chhattisgarhbooks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.chhattisgarhbooks.R;
import com.bralavel.chhattisgarhbooks.model.SubjectModel;

import java.util.ArrayList;
import java.util.Random;

public class SubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    ArrayList<SubjectModel> cList = new ArrayList<>();

    Context mContext;


    public SubListAdapter(ArrayList<SubjectModel> cList, Context context) {

        this.mContext = context;
        this.cList = cList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sublistitem, parent, false);
        return new PaheliListItem(view);

    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The circle is rebuilt on every bind with a fresh random colour, so a recycled row can
        // change colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        Random random = new Random();

        // Each channel is limited to 0 to 149 at full alpha, for example (255, 12, 99, 140). Fill
        // and stroke use the same colour.
        int color = Color.argb(255, random.nextInt(150), random.nextInt(150), random.nextInt(150));
        shape.setColor(color);
        shape.setStroke(10, color);

        final String subName = cList.get(position).getSubName();


        ((PaheliListItem) holder).number_Title.setText(subName);
        subName.substring(0, 1);
        ((PaheliListItem) holder).txtClassNum.setText("" + (position + 1));
        ((PaheliListItem) holder).txtClassNum.setBackground(shape);

    }

    @Override
    public int getItemCount() {
        return cList.size();
    }



    /**
     * Looks up the name and number views once per inflated row, so binding reuses them.
     */
    class PaheliListItem extends RecyclerView.ViewHolder {
        TextView number_Title, txtClassNum;

        public PaheliListItem(View itemView) {
            super(itemView);
            number_Title = itemView.findViewById(R.id.txtClassName);
            txtClassNum = itemView.findViewById(R.id.txtClassNum);

        }

    }


}
