/*
 * Holds one MaterialStore, reached through the application instance.
 */
package com.taltalio.videoeditor.materialdownload;

/** The application's local stores. */
public class DataManager {

	public final MaterialStore materialStore = new MaterialStore();
}
