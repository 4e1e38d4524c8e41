// Stand-in for the TwoWayGridView library's grid, which is not served: it shows
// its adapter's items as a GridView does and reports taps to its listener.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;

public class TwoWayGridView extends TwoWayAdapterView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
