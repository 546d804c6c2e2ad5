package com.bt42.drawingcourse.libs.fragment;

/**
 * Marker for the fragment hosts. The fragment keys ("id_fragment", "name_fragment",
 * "name_screen") are written as literals where they are used.
 */
public interface IBaseFragmentConstants {
}
