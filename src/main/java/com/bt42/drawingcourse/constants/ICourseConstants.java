package com.bt42.drawingcourse.constants;

/**
 * Marker for the app's classes. Every key in the code is a literal, so no constants live here.
 */
public interface ICourseConstants {
}
