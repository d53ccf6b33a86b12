/*
 * Event writer API: take a serialized event, or park an early log entry.
 */
package com.dradenix.statistics;

import app.api.ApiInterface;
import app.eventlog2.LogEntry;

public interface IEventWrite extends ApiInterface {
    void onEvent(final String eventLog);

    void beforeEventReady(LogEntry logEntry);
}
