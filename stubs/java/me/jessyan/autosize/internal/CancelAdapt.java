// Stand-in for AndroidAutoSize's CancelAdapt (not served here): a marker for activities left at their own sizes (no screen adaptation runs here).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
