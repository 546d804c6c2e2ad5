/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.bt42.drawingcourse.libs.executor;

public interface IBaseCallback {
    void onAction();
}
