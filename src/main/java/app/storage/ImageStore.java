/*
 * Static slot for the last image written by SaveImageTask.
 */
package app.storage;

import c.f.a.e.model.ImageData;

public class ImageStore {

	static public ImageData current;
}
