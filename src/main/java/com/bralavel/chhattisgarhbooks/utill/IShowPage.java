package com.bralavel.chhattisgarhbooks.utill;

import android.graphics.Bitmap;

/**
 * This File is an Interface used to show a page in ViewPager
 */
public interface IShowPage {
    Bitmap showPage(int pno);
}
