package com.garrilix.b.api;

import android.content.Context;

/**
 * Reports this device (id, version, operator) to the server.
 */
public interface MachineReporter {
	void reportMachine(Context context);
}
