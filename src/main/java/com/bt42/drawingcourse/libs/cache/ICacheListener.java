/*
 * Declares one method that supplies a File used as a save location.
 */
package com.bt42.drawingcourse.libs.cache;

import java.io.File;

public interface ICacheListener {
    File getSavePath();
}
