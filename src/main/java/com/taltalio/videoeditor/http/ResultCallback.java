/*
 * Both overloads share a name, so callers cast the reply to Object to reach the success one.
 */
package com.taltalio.videoeditor.http;

/** The outcome of a server request: onResult(Object) gets the reply text, onResult(String) a failure. */
public interface ResultCallback {

	void onResult(Object result);

	void onResult(String error);
}
