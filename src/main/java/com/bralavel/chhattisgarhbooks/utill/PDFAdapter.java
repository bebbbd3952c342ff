/*
 * Supplies one page view per position to a ViewPager, with each page's bitmap produced on demand
 * by the IShowPage callback. The page count is fixed at construction. instantiateItem inflates
 * each_page, sets the bitmap on its PDFZoomImageView and adds the root to the container, and
 * destroyItem removes that same root.
 */
package com.bralavel.chhattisgarhbooks.utill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bralavel.chhattisgarhbooks.R;

/**
 * This File is an Adapter extended from PagerAdapter for the ViewPager.
 */
public class PDFAdapter extends PagerAdapter {
    private Context context;
    private IShowPage listener;
    /**
     * Returned as-is by getCount, so the pager requests positions 0 to page_count - 1.
     */
    private int page_count;
    public PDFAdapter(Context context, IShowPage showPage, int page_count){
        this.context = context;
        listener = showPage;
        this.page_count = page_count;
    }
    @Override
    public int getCount() {
        return page_count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View root = LayoutInflater.from(context).inflate(R.layout.each_page,container,false);
        PDFZoomImageView imageView = root.findViewById(R.id.image);
        imageView.setImageBitmap(listener.showPage(position));
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root returned by instantiateItem; the cast assumes the root of
        // each_page is a LinearLayout.
        container.removeView((LinearLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's root view is itself the key object, so a view matches its page only by
        // identity.
        return view==object;
    }
}
