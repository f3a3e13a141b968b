/*
 * Implementers supply one method that returns a text describing them.
 */
package libs.version;

public interface Reportable {
    String describe();
}
