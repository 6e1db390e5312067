/*
 * Resolves a drawable resource ID to a Drawable by choosing among AppCompat's loader,
 * ResourcesCompat and ContextCompat. Both public entry points go through loadDrawable. There the
 * first context matters only when deciding the error fallback, and the second supplies the
 * resources and the theme. A process-wide flag records once that the AppCompat classes are absent,
 * and after that every call goes straight to ResourcesCompat.
 */
package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.view.ContextThemeWrapper;

public final class DrawableLoader {
    /**
     * Once a NoClassDefFoundError clears it, nothing in this class sets it back to true. Because
     * it is volatile, other threads see the change.
     */
    public static volatile boolean useAppCompat = true;

    // Tries AppCompat first and falls back to ResourcesCompat when it is missing or the resource can't be resolved.
    public static Drawable loadDrawable(Context context, Context context2, int i, Resources.Theme theme) {
        try {
            if (useAppCompat) {
                return loadWithAppCompat(context2, i, theme);
            }
        } catch (NoClassDefFoundError unused) {
            useAppCompat = false;
        } catch (IllegalStateException e) {
            // An IllegalStateException is rethrown when both contexts share a package. Only a
            // context from another package falls back to ContextCompat.
            if (!context.getPackageName().equals(context2.getPackageName())) {
                return ContextCompat.getDrawable(context2, i);
            }
            throw e;
        } catch (Resources.NotFoundException unused2) {
        }
        // Reached when AppCompat is disabled, when its classes are missing, or when it throws
        // NotFoundException. A null theme falls back to the second context's own theme.
        return loadWithResourcesCompat(context2, i, theme == null ? context2.getTheme() : theme);
    }

    public static Drawable loadWithResourcesCompat(Context context, int i, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), i, theme);
    }

    public static Drawable loadWithAppCompat(Context context, int i, Resources.Theme theme) {
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, i);
    }

    public static Drawable getDrawable(Context context, int i, Resources.Theme theme) {
        return loadDrawable(context, context, i, theme);
    }

    public static Drawable getTargetDrawable(Context context, Context context2, int i) {
        return loadDrawable(context, context2, i, null);
    }
}
