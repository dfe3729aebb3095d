/*
 * AdLoader passes a List of FileInfo, or an HTTP status or exception text.
 */
package com.taltalio.videoeditor.control;

/**
 * Answer of a background load, given on the loading thread.
 */
public interface ResultCallback {

    void onSuccess(Object data);

    void onFailure(String message);
}
