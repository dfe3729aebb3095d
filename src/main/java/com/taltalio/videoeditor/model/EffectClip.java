/*
 * Carries no data; Timeline keeps a list of these through setEffects.
 */
package com.taltalio.videoeditor.model;

public class EffectClip {
}
