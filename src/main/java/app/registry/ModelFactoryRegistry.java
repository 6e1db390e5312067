/*
 * Groups ResourceDecoder entries into buckets named by string keys and answers queries by walking
 * the buckets in keyOrder. An entry matches when its data class is a supertype of the requested
 * data class, and the requested resource class is a supertype of its own resource class.
 * getFactories collects every matching decoder, and getDataClasses collects the distinct resource
 * classes of matching entries. setKeyOrder reorders the buckets. All methods lock on the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelFactoryRegistry {

    public static class FactoryEntry<T, R> {

        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> factory;

        public FactoryEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> factory) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        /**
         * Example: an entry (InputStream, Bitmap) handles a request (FileInputStream, Object) but
         * not one for (Object, Bitmap).
         */
        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    /**
     * Gives the order in which buckets are scanned. getOrCreateEntries keeps each key in it once.
     */
    public final List<String> keyOrder = new ArrayList<>();

    public final Map<String, List<FactoryEntry<?, ?>>> entriesByKey = new HashMap<>();


    public synchronized <T, R> void add(
            String key,
            ResourceDecoder<T, R> factory,
            Class<T> dataClass,
            Class<R> resourceClass) {
        // A key not seen before is appended to the end of keyOrder.
        getOrCreateEntries(key).add(new FactoryEntry<>(dataClass, resourceClass, factory));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<ResourceDecoder<T, R>> getFactories(
            Class<T> dataClass, Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        // Results come out by bucket position first, then by insertion order within each bucket.
        for (String key : keyOrder) {
            List<FactoryEntry<?, ?>> entries = entriesByKey.get(key);
            // A key can be in keyOrder with no bucket when setKeyOrder named it before anything
            // was added under it.
            if (entries == null) {
                continue;
            }
            for (FactoryEntry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    result.add((ResourceDecoder<T, R>) entry.factory);
                }
            }
        }
        return result;
    }

    public final synchronized List<FactoryEntry<?, ?>> getOrCreateEntries(String key) {
        if (!keyOrder.contains(key)) {
            keyOrder.add(key);
        }
        List<FactoryEntry<?, ?>> entries = entriesByKey.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            entriesByKey.put(key, entries);
        }
        return entries;
    }


    public synchronized <T, R> List<Class<R>> getDataClasses(
            Class<T> modelClass, Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keyOrder) {
            List<FactoryEntry<?, ?>> entries = entriesByKey.get(key);
            if (entries == null) {
                continue;
            }
            for (FactoryEntry<?, ?> entry : entries) {
                if (entry.handles(modelClass, resourceClass)) {
                    // Each resource class is kept once, at the position of its first match.
                    if (!result.contains((Class<R>) entry.resourceClass)) {
                        result.add((Class<R>) entry.resourceClass);
                    }
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public synchronized void setKeyOrder(List<String> keys) {
        // The old order is copied before clearing, because keys not named in the new list must
        // still be kept.
        List<String> preExistingKeys = new ArrayList<>(keyOrder);
        keyOrder.clear();
        for (String key : keys) {
            keyOrder.add(key);
        }
        // Old keys missing from the new list go after it in their previous order. Example: with
        // [a, b, c], setKeyOrder([c, x]) gives [c, x, a, b].
        for (String key : preExistingKeys) {
            if (!keys.contains(key)) {
                keyOrder.add(key);
            }
        }
    }

}
