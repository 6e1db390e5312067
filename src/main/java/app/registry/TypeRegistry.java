/*
 * Keeps ResourceEncoders in registration order. find returns the first one whose registered type
 * equals the queried class or is a supertype of it, or null when none matches. Both methods lock
 * on the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class TypeRegistry {

    public static final class TypeEntry<T> {

        public final Class<T> type;
        public final ResourceEncoder<T> factory;

        public TypeEntry(Class<T> type, ResourceEncoder<T> factory) {
            this.type = type;
            this.factory = factory;
        }

        public boolean matches(Class<?> clazz) {
            // For example, an entry for Drawable matches BitmapDrawable.
            return type.isAssignableFrom(clazz);
        }
    }

    public final List<TypeEntry<?>> entries = new ArrayList<>();


    public synchronized <T> void register(Class<T> type, ResourceEncoder<T> factory) {
        entries.add(new TypeEntry<T>(type, factory));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ResourceEncoder<T> find(Class<T> model) {
        // An earlier registration wins over a later, more specific one.
        for (TypeEntry<?> entry : entries) {
            if (entry.matches(model)) {
                return (ResourceEncoder<T>) entry.factory;
            }
        }
        return null;
    }
}
