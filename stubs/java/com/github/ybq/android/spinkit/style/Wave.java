/*
 * Plain stand-in for SpinKit's Wave animation (not served by any registry reached here):
 * a solid blue drawable.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.drawable.ColorDrawable;

public class Wave extends ColorDrawable {

    public Wave() {
        super(0xFF1E88E5);
    }
}
