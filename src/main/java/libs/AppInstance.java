/*
 * Empty class with no fields or methods; holds no state.
 */
package libs;

public class AppInstance {
}
