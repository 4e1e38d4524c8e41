// Stand-in for the TwoWayGridView library's adapter view, which is not served:
// the platform's GridView with the library's item-click listener.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public abstract class TwoWayAdapterView extends GridView {

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView parent, View v, int position, long id);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listener.onItemClick(TwoWayAdapterView.this, v, position, id);
            }
        });
    }
}
