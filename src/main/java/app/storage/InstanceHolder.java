/*
 * Provides one static field that can hold an InstanceHolder.
 */
package app.storage;

public class InstanceHolder {
	public static InstanceHolder instance;
}
