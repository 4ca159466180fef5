/*
 * Receives the final result of one SmartLockSDK open attempt.
 */
package com.zaltarex.bluelock;

public interface OpenCallback {

	void onSuccess();

	void onFail();
}
