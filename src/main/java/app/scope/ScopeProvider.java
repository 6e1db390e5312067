package app.scope;

/**
 * The screen on whose behalf a permission is requested; it is told when the user denies it.
 */
public interface ScopeProvider {
    void onPermissionDenied();
}
