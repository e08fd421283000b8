/*
 * An empty Fragment subclass without members of its own.
 */
package com.mellerex.smartsite.activitys.mainPageFg;

import android.support.v4.app.Fragment;

public class VideoFragTestment extends Fragment {
}
