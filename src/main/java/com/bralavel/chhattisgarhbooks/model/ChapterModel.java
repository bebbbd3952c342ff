/*
 * Plain holder for one chapter row: its id, its display name and the PDF file name that the view
 * and download buttons use.
 */
package com.bralavel.chhattisgarhbooks.model;

public class ChapterModel {
    /**
     * All three stay null until set; no setter checks its value.
     */
    String chapId, chapName, chapPDF;

    public String getChapId() {
        return chapId;
    }

    public void setChapId(String chapId) {
        this.chapId = chapId;
    }

    public String getChapName() {
        return chapName;
    }

    public void setChapName(String chapName) {
        this.chapName = chapName;
    }

    public String getChapPDF() {
        return chapPDF;
    }

    public void setChapPDF(String chapPDF) {
        this.chapPDF = chapPDF;
    }
}
