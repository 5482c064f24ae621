/*
 * Both methods are abstract, so every implementer must handle per-item results and the final
 * completion call.
 */
package com.iapp.interfaces;

// Told of each download's result and of the end of a FileDownloader's queue.
public interface OnFileDownStatusListener {

    void resultStatus(int index, int status, Object userData);

    void complete(int started, Object completeData);
}
