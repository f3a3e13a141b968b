/*
 * Holds a category's name, ID, visibility and URL as public strings, and each getter returns its
 * field unchanged.
 */
package com.cyvefen.photovideomaker;

public class CategoryInfo {
    public String CatName,CatID,CatVisibility,CatURL;


    public String getID() {
        return CatID;
    }

    public String getName() {
        return CatName;
    }

    public String getVisibility() {
        return CatVisibility;
    }

    public String getURL() {
        return CatURL;
    }
}
