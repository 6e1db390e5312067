/*
 * getModules returns an immutable empty list, so this registry contributes no modules.
 */
package module;

import java.util.Collections;
import java.util.List;

public final class ExcludedModuleRegistry extends BaseRegistry {
    public static List<Class<?>> getModules() {
        return Collections.emptyList();
    }
}
