/*
 * Submits a fresh EventLogUploadRunnable to EventPoster on each call, on the EVENT thread type at
 * LOW priority.
 */
package com.dradenix.statistics.upload;

import androidx.annotation.Keep;

import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import app.log.upload.EventLogUploadRunnable;
import app.util.EventPoster;

@Keep
public class EventUploader {

	public static void uploadEventLog() {
		EventPoster.submitTask(new EventLogUploadRunnable(), ThreadType.EVENT, ThreadPriority.LOW);
	}
}
