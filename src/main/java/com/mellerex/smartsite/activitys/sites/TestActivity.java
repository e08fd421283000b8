/*
 * Declares an empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.mellerex.smartsite.activitys.sites;

import android.support.v7.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {}
