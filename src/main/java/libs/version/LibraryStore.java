/*
 * Keeps registered libraries in insertion order; a library already present is not added again.
 */
package libs.version;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Libraries registered while the app runs; the set is also the lock that guards it.
 */
public class LibraryStore {
    public final Set<Library> libraries = new LinkedHashSet<>();
}
