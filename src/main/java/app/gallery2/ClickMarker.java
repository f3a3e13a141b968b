/*
 * Empty marker interface that declares no methods.
 */
package app.gallery2;

public interface ClickMarker {
}
