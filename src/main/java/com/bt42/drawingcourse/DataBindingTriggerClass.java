/*
 * An empty public class that declares no fields or methods.
 */
package com.bt42.drawingcourse;

public class DataBindingTriggerClass {
}
