/*
 * Callbacks the main fragments' host activity must implement; MainFragment calls goToThreePage.
 */
package com.mellerex.smartsite.activitys.mainPageFg;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String uri);
        void goToThreePage();
    }
