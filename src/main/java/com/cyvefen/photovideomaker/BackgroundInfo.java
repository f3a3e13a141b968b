/*
 * Holds one background entry's category name, frame height and width, image URL and ID as public
 * strings, and each getter returns its field unchanged.
 */
package com.cyvefen.photovideomaker;

public class BackgroundInfo {

    public String CatName,FrameHight,FrameWidth,BackgroundURL,BackgroundID;


    public String getID() {
        return BackgroundID;
    }

    public String getName() {
        return CatName;
    }

    public String getFramesHight() {
        return FrameHight;
    }

    public String getFramesWidth() {
        return FrameWidth;
    }

    public String getURL() {
        return BackgroundURL;
    }

}
