/*
 * Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb), which the registry does
 * not serve. Passes the screen's lifecycle on to the web view.
 */
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
