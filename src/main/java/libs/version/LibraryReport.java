/*
 * Builds a readable "name/version" list of libraries. The fixed part comes from the set given at
 * construction, followed by whatever libraries the shared store holds when describe is called.
 */
package libs.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryReport implements Reportable {

    /**
     * Each entry is cast to LibraryVersion and written as name/version, with single spaces between
     * entries in the set's iteration order; {a 1.0, b 2.1} gives "a/1.0 b/2.1", and an empty set
     * gives an empty string.
     */
    public static String joinLibraries(Set<Library> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<Library> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = (LibraryVersion) it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String description;
    public final LibraryStore store;

    public LibraryReport(Set<Library> set, LibraryStore libraryStore) {
        this.description = joinLibraries(set);
        this.store = libraryStore;
    }

    @Override
    public String describe() {
        // The first look under the lock only decides whether anything needs appending; for example
        // "a/1.0" with the store holding c 3 gives "a/1.0 c/3".
        Set<Library> snapshot;
        synchronized (this.store.libraries) {
            snapshot = Collections.unmodifiableSet(this.store.libraries);
        }
        if (snapshot.isEmpty()) {
            return this.description;
        }
        StringBuilder builder = new StringBuilder().append(this.description).append(' ');
        Set<Library> current;
        // A copy taken under the lock, so entries added meanwhile can't break the iteration.
        synchronized (this.store.libraries) {
            current = Collections.unmodifiableSet(new LinkedHashSet<>(this.store.libraries));
        }
        return builder.append(joinLibraries(current)).toString();
    }
}
