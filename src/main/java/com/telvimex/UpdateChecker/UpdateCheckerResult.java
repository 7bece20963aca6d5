/*
 * Final update-check outcome delivered to the activity: download URL, or pass.
 */
package com.telvimex.UpdateChecker;

public interface UpdateCheckerResult {
	void returnUpdatable(String down_url);
	void returnPassUpdate();
}
