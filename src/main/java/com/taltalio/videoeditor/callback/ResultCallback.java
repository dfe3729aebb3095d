/*
 * The result comes as a plain Object, so each receiver casts it to the type it expects.
 */
package com.taltalio.videoeditor.callback;

/** The outcome of a background load: the result, or an error text. */
public interface ResultCallback {

	void onResult(Object result);

	void onError(String errorMsg);
}
