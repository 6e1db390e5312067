/*
 * Caches Glide LoadPath objects per data, resource and transcode class triple. put stores EMPTY in
 * place of null, so get can tell two cases apart: it returns null for a triple never cached and
 * EMPTY for one cached as having no path, which isEmpty detects. get borrows a reusable key
 * through obtainKey and hands it back after the lookup, while put always builds a new key for
 * storage. The map is guarded by locking on it.
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.ResourceDecoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;
import androidx.collection.ArrayMap;

public class TranscodeCache {

    @SuppressWarnings("rawtypes")
    public static final LoadPath<?, ?, ?> EMPTY = new LoadPath(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.<ResourceDecoder<Object, Object>>emptyList(), new UnitTranscoder<>(), null)),null);
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> transcoders = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> path) {
        synchronized (transcoders) {
            transcoders.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass), path != null ? path : EMPTY);
        }
    }
    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> result;
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (transcoders) {
            result = (LoadPath<Data, TResource, Transcode>) transcoders.get(key);
        }
        // The key is returned for reuse only once the lookup is done. It is never stored in the
        // map.
        reusableKey.set(key);
        return result;
    }

    public final MultiClassKey obtainKey(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = reusableKey.getAndSet(null);
        // Null while another thread is using the reusable key
        if (key == null) {
            // A bare key is enough here, because set fills in all three classes right after.
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmpty(LoadPath<?, ?, ?> result) {
        return EMPTY.equals(result);
    }
}
