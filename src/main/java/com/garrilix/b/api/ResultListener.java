package com.garrilix.b.api;

/**
 * Receives, on the UI thread, what DataWorker brings in: an ItemRecord for a new message, or the
 * update String "url|notes|force".
 */
public interface ResultListener {
	void onResult(Object result);
}
