/*
 * Empty activity that adds nothing to AppCompatActivity.
 */
package com.sylavex.lib;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
