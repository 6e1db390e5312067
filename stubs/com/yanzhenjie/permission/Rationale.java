// Stand-in for AndPermission 1.x (com.yanzhenjie:permission), which cannot be used with androidx (the served build needs the old support library).
package com.yanzhenjie.permission;

/**
 * A request held back for a rationale: resume asks the system, cancel reports the denied
 * permissions as failed.
 */
public interface Rationale {
    void cancel();

    void resume();
}
