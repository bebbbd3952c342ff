/*
 * Binds a list of ChapterModel entries to rows that show the chapter name, a 1-based number in a
 * randomly coloured circle, and view and download buttons. Each button passes the chapter id and
 * row position to the ItemClickListener given at construction, and that listener decides what the
 * click does. The constructor keeps the caller's list itself, so later changes to it appear once
 * the adapter is notified.
 */
package com.bralavel.chhattisgarhbooks.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.chhattisgarhbooks.R;
import com.bralavel.chhattisgarhbooks.model.ChapterModel;
import com.bralavel.chhattisgarhbooks.model.ItemClickListener;

import java.util.ArrayList;
import java.util.Random;

public class ChapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


     /**
      * Replaced by the list passed to the constructor, so the caller and the adapter share one
      * list.
      */
     ArrayList<ChapterModel> cList = new ArrayList<>();

    Context mContext;
    ItemClickListener itemClickListener;


    public ChapListAdapter(ArrayList<ChapterModel> cList, Context context, ItemClickListener itemClickListener) {

        this.mContext = context;
        this.itemClickListener = itemClickListener;
        this.cList = cList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chaplistitem, parent, false);
        return new PaheliListItem(view);

    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new colour is drawn on every bind, so a row's circle can change colour when it scrolls
        // away and back.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        Random random = new Random();

        // Each channel is 0 to 149 at full alpha, which keeps circles dark, for example (255, 40,
        // 120, 7). The fill and the 10 px stroke share the colour, so no separate ring shows.
        int color = Color.argb(255, random.nextInt(150), random.nextInt(150), random.nextInt(150));
        shape.setColor(color);
        shape.setStroke(10, color);

        final String chapName = cList.get(position).getChapName();


        chapName.substring(0, 1);

        ((PaheliListItem) holder).number_Title.setText(chapName);
        ((PaheliListItem) holder).txtClassNum.setText("" + (position + 1));
        ((PaheliListItem) holder).txtClassNum.setBackground(shape);

        ((PaheliListItem) holder).btnViewPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the id from cList at the bound index when clicked, so the listener gets
                // the entry at that index at that moment.
                itemClickListener.onClickViewPDF(cList.get(position).getChapId(),position);
            }
        });


        ((PaheliListItem) holder).btnDownPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemClickListener.onClickDownPDF(cList.get(position).getChapId(),position);
            }
        });




    }

    @Override
    public int getItemCount() {
        return cList.size();
    }



    /**
     * Looks up the title, the number badge and both buttons once per inflated view, so binding
     * does no view searches.
     */
    class PaheliListItem extends RecyclerView.ViewHolder {
        TextView number_Title,txtClassNum;
        Button btnViewPDF,btnDownPDF;


        public PaheliListItem(View itemView) {
            super(itemView);
            number_Title = itemView.findViewById(R.id.txtClassName);
            txtClassNum = itemView.findViewById(R.id.txtClassNum);
            btnViewPDF = itemView.findViewById(R.id.btnViewPDF);
            btnDownPDF = itemView.findViewById(R.id.btnDownPDF);

        }

    }


}
