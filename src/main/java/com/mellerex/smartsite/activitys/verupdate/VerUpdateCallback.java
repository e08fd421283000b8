/*
 * Reports download progress; returning true asks the download to stop.
 */
package com.mellerex.smartsite.activitys.verupdate;

public interface VerUpdateCallback {
	public boolean onProgressChanged(int progress, int pos, int max);
}
