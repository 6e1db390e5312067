/*
 * Caches lists of classes keyed by a triple of classes. Lookups borrow one MultiClassKey held in
 * an AtomicReference, so most queries allocate no key. put builds a fresh key because a stored key
 * must never be the reused one. Both paths lock on the map.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;
import androidx.collection.ArrayMap;

public class ClassListCache {
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public List<Class<?>> getTypes(
            Class<?> dataClass, Class<?> resourceClass, Class<?> registeredResourceClass) {
        // getAndSet(null) gives the shared key to one caller only. A concurrent caller sees null
        // and builds its own key.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, registeredResourceClass);
        } else {
            key.set(dataClass, resourceClass, registeredResourceClass);
        }
        List<Class<?>> types;
        synchronized (cache) {
            // Null when this triple was never put.
            types = cache.get(key);
        }
        // The key goes back for reuse only after the lookup, since the next caller overwrites its
        // classes.
        reusableKey.set(key);
        return types;
    }


    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            List<Class<?>> types) {
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), types);
        }
    }
}
