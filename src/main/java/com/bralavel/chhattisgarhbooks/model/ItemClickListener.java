package com.bralavel.chhattisgarhbooks.model;

public interface ItemClickListener {
    void onClickViewPDF(String data,int position);
    void onClickDownPDF(String name,int position);
}
