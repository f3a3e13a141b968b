package libs.version;

/**
 * A library the app reports, by name and version (see LibraryVersion).
 */
public abstract class Library {
}
