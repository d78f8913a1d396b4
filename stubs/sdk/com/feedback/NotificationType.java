/*
 * Stand-in for the UMeng feedback SDK enum com.feedback.NotificationType (not the vendor's code): how
 * replies to the user's feedback are announced. The app only uses AlertDialog.
 */
package com.feedback;

public enum NotificationType {
	AlertDialog
}
