package c.f.a.e.model;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so any field change breaks reading older serialized copies.
 */
public class MediaEntry implements Serializable {

    public String mimeType;
    public String filePath;
    public long size;
    public long startTime;
    public long endTime;
    public String title;
    public boolean selected;
}
