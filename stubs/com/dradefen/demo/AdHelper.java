// Plain stand-in for the ad network's helper: ad services are not rebuilt. It
// shows no ad; a banner is a plain view naming its unit id from Ad_Id.
package com.dradefen.demo;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdHelper {

    public void Banner(RelativeLayout container, int number) {
        TextView banner = new TextView(container.getContext());
        banner.setText(number == 2 ? Ad_Id.banner2 : Ad_Id.banner1);
        container.addView(banner);
    }

    public void Interstial(Context context) {
        Log.e("Interstial", Ad_Id.inter1);
    }
}
