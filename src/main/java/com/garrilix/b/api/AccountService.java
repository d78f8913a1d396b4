package com.garrilix.b.api;

import android.content.Context;

/**
 * Account side of the server: where the server is, and opening a shop for the logged-in user.
 * Logging in is the static AccountServiceImpl.login.
 */
public interface AccountService {
	/** Fetches the server list and saves the address; false when none was obtained. */
	boolean checkStatus(String productId, Context context);

	/** Opens a shop for the logged-in user; true when the server accepted it. */
	boolean submitInfo(String name, String keyword, String categoryId, String type,
			String website, String email, String introduction, String address, String phone);
}
