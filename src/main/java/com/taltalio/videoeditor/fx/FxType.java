/*
 * Tags which random pool, filters or transitions, an automatic effect pick is drawn from.
 */
package com.taltalio.videoeditor.fx;

/** Which table an automatic choice is drawn from: filters or transitions. */
public enum FxType {
    FX_AUTO, TR_AUTO
}
