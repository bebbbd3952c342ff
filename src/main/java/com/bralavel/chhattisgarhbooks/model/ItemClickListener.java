/*
 * Callback for a row's view and download actions, each given the row's cid and position.
 */
package com.bralavel.chhattisgarhbooks.model;

public interface ItemClickListener {
    void onClickViewPDF(String cid,int position);
    void onClickDownPDF(String cid,int position);
}
