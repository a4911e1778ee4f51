/* Stand-in for the Cast framework (not served here): the expanded controller screen, a plain activity here. */
package com.google.android.gms.cast.framework.media.widget;

import android.support.v7.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
