/*
 * Serializable holder of one media item's path, title, size, timing and resolution, plus a
 * selected flag.
 */
package c.f.a.e.model;

import java.io.Serializable;

public class MediaEntry implements Serializable {

    public String resolution;
    public String title;
    public long size;
    public long dateAdded;
    public long duration;
    public String path;
    public boolean selected;
}
