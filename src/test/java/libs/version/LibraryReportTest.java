/*
 * Checks that LibraryReport.describe writes name/version pairs separated by spaces. The fixed set
 * comes first, in insertion order, which the LinkedHashSet keeps. Then come the libraries the
 * store holds at the time of the call, so one added later shows up on the next call.
 */
package libs.version;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class LibraryReportTest {

    @Test
    public void describesTheFixedLibrariesThenTheRegisteredOnes() {
        LibraryStore store = new LibraryStore();
        LibraryReport report = new LibraryReport(new LinkedHashSet<Library>(Arrays.asList(
                new LibraryVersion("app", "1.0"), new LibraryVersion("glide", "4.11.0"))), store);
        assertEquals("app/1.0 glide/4.11.0", report.describe());
        store.libraries.add(new LibraryVersion("dexter", "6.2.3"));
        assertEquals("app/1.0 glide/4.11.0 dexter/6.2.3", report.describe());
    }
}
