/*
 * Empty class with no fields or methods; holds no state.
 */
package libs.components.internal;

public class Dependency {
}
