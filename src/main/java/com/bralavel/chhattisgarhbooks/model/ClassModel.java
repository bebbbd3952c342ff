/*
 * Plain holder for one class row: its id, display name and the int isContent, which BrowseTest
 * shows deciding whether a tapped class opens its subjects or its chapters.
 */
package com.bralavel.chhattisgarhbooks.model;

public class ClassModel {
    String id, name;
    int isContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsContent() {
        return isContent;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }
}
