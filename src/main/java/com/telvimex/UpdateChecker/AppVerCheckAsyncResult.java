/*
 * Callbacks from the version-check task: update URL found, or no update.
 */
package com.telvimex.UpdateChecker;

public interface AppVerCheckAsyncResult {
	void appUpdatable(String down_url);
	void appUpdatePass();
}
