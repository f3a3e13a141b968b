/*
 * Immutable value holding a library name and a version, both required to be non-null. equals
 * compares both fields and treats any Library argument as a LibraryVersion. hashCode mixes the
 * same two fields with the multiplier 1000003, so equal objects hash alike and can serve as
 * members of the Library sets that LibraryReport joins.
 */
package libs.version;

public final class LibraryVersion extends Library {
    public final String libraryName;
    public final String version;

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof Library) {
            Library library = (Library) obj;
            LibraryVersion other = (LibraryVersion) library;
            if (!this.libraryName.equals(other.libraryName) || !this.version.equals(other.version)) {
                result = false;
            }
            return result;
        }
        return false;
    }

    /**
     * Each null argument is rejected with a NullPointerException that names the field.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName != null) {
            this.libraryName = libraryName;
            if (version != null) {
                this.version = version;
                return;
            }
            throw new NullPointerException("Null version");
        }
        throw new NullPointerException("Null libraryName");
    }

    @Override
    public int hashCode() {
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        builder.append(this.version);
        builder.append("}");
        return builder.toString();
    }
}
