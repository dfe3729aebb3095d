/*
 * A pause arrives as onUpdateError with a null exception and msg "pause"; progress is reported
 * after every chunk.
 */
package com.taltalio.videoeditor.materialdownload;

/** Follows material downloads; item is the download's SiteInfoBean. Called on the download thread. */
public interface DownloadListener {

	void onUpdateProgress(Object item);

	void onUpdateFinish(Object item);

	void onUpdateError(Exception e, String msg, Object item);
}
