/*
 * Four modes: the first three apply a chosen or random value, and the last clears it.
 */
package com.taltalio.videoeditor.fx;

/** How a transition or filter choice is applied: to the current clip, to all, random per clip, or cleared. */
public enum OperaMode {
    SET_ONE_SELECT_VALUES, SET_ALL_SELECT_VALUES, SET_ALL_AUTO_VALUES, SET_ALL_NULL
}
