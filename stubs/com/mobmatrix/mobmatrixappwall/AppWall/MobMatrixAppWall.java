/*
 * Stand-in for the app-wall library, which is not served: it fetches no list from the wall's
 * server, and layout_recycle hands back an empty list layout for StartPage to add.
 */
package com.mobmatrix.mobmatrixappwall.AppWall;

import android.app.Activity;
import android.widget.LinearLayout;

public class MobMatrixAppWall {
    public void MobMatrixAppWall(Activity activity, String key) {
    }

    public LinearLayout layout_recycle(Activity activity) {
        return new LinearLayout(activity);
    }
}
