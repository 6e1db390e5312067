/*
 * Keeps encoders in registration order. get returns the first one whose registered type equals the
 * queried class or is a supertype of it, or null when none matches. Both methods lock on the
 * registry.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public static final class EncoderEntry<Z> {

        public final Class<Z> type;
        public final Encoder<Z> encoder;

        public EncoderEntry(Class<Z> type, Encoder<Z> encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        /**
         * For example, an entry for InputStream handles FileInputStream, but not the reverse.
         */
        public boolean handles(Class<?> dataClass) {
            return type.isAssignableFrom(dataClass);
        }
    }

    public final List<EncoderEntry<?>> entries = new ArrayList<>();

    public synchronized <Z> void add(Class<Z> dataClass, Encoder<Z> encoder) {
        entries.add(new EncoderEntry<>(dataClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z> Encoder<Z> get(Class<Z> dataClass) {
        // The first match wins, so a broad type registered early hides later, more specific
        // entries.
        for (EncoderEntry<?> entry : entries) {
            if (entry.handles(dataClass)) {
                return (Encoder<Z>) entry.encoder;
            }
        }
        return null;
    }
}
