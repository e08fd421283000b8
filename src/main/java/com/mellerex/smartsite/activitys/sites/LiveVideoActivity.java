/*
 * Declares an empty class with no fields or methods.
 */
package com.mellerex.smartsite.activitys.sites;

public class LiveVideoActivity {}
