/*
 * Whether sources are readied for on-screen preview or for export output.
 */
package hl.productor.fxlib;

public enum PrepareMode {
    Preview, Output
}
