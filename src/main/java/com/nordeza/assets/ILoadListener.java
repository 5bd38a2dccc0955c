/*
 * Callbacks notified when loading begins, reports float progress, and finishes.
 */
package com.nordeza.assets;

public interface ILoadListener
{
	void OnBegin();
	void OnLoading(float progress);
	void OnFinished();
}
