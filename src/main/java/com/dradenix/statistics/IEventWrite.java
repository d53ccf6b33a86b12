package com.dradenix.statistics;

import app.base.api.IApi;
import app.eventlog2.LogEntry;

public interface IEventWrite extends IApi {
    void onEvent(final String eventLog);

    void beforeEventReady(LogEntry logEntry);
}
