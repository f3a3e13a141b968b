/*
 * Empty marker type for the progress screen; ProgressUpdater casts it to ProgressActivity.
 */
package app.gallery;

public interface ProgressTarget {
}
