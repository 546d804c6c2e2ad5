/*
 * Reports the default display's size as a width and height pair ordered to match the current
 * orientation.
 */
package com.bt42.drawingcourse.libs.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;

public class ResolutionUtils {
    public static int[] getDeviceResolution(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int orientation = context.getResources().getConfiguration().orientation;
        int[] dimen = null;
        // Portrait puts the shorter side first, so a 1080 by 1920 display gives {1080, 1920}
        // whichever way the display reports it; landscape gives {1920, 1080}.
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            dimen = new int[2];
            dimen[0] = Math.min(height, width);
            dimen[1] = Math.max(height, width);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dimen = new int[2];
            dimen[0] = Math.max(height, width);
            dimen[1] = Math.min(height, width);
        }
        // Stays null when the orientation is neither portrait nor landscape.
        return dimen;
    }
}
