/*
 * Server path matching RealtimeServerHandler: filtered events are only logged, invalid ones go to
 * sendEntity as a LogEntry flagged false, and valid ones are logged at info level and sent as
 * their server string.
 */
package app.eventlog;

import app.logfilter.LogFilterManager;
import app.eventlog2.LogEntry;
import app.log.LogReporter;

import com.dradenix.statistics.EventEntity;

public class ServerHandler implements EventHandler
{

	@Override
	public void handle(EventEntity entity)
	{
		// A true isFiltered result means the event is filtered out and only logged.
		if (LogFilterManager.INSTANCE.isFiltered(entity))
		{
			LogReporter.debug("EventServerHelper", "被过滤 " + entity.toServerString());
		}
		else if (!entity.isValid())
		{
			EventWriterHelper.sendEntity(new LogEntry(entity, false));
		}
		else
		{
			String message = entity.toServerString();
			LogReporter.info("EventServerHelper", message);
			EventWriterHelper.sendEventLog(message);
		}
	}
}
