/*
 * Generic interface declaring no methods; T appears nowhere else.
 */
package libs.inject;

public interface Provider<T> {
}
