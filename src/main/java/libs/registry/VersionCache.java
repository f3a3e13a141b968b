/*
 * Built from an app instance and a dependency provider; its constructor stores no fields.
 */
package libs.registry;

import libs.AppInstance;
import libs.components.internal.Dependency;
import libs.inject.Provider;

import java.util.HashMap;

public class VersionCache {

    public VersionCache(AppInstance appInstance, Provider<Dependency> provider) {
        new HashMap();
    }
}
