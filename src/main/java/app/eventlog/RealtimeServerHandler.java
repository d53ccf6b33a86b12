/*
 * Real-time server path: filtered events are only logged, invalid ones go to sendEntity as a
 * LogEntry flagged true, and valid ones are sent as JSON.
 */
package app.eventlog;

import app.logfilter.LogFilterManager;
import app.eventlog2.LogEntry;
import app.log.LogReporter;

import com.dradenix.statistics.EventEntity;

import org.json.JSONObject;

public class RealtimeServerHandler implements EventHandler
{

	@Override
	public void handle(EventEntity entity)
	{
		// A true result from isFiltered means the entity is dropped.
		if(LogFilterManager.INSTANCE.isFiltered(entity)){
			LogReporter.debug("EventRTServerHelper", "被过滤 " + entity.toServerString());
		}
		else if (!entity.isValid())
		{
			EventWriterHelper.sendEntity(new LogEntry(entity, true));
		}
		else
		{
			JSONObject rtJSONObject = entity.toRTJSONObject();
			if (rtJSONObject == null)
			{
				// A null real-time JSON drops the event without logging.
				return;
			}
			EventWriterHelper.sendEventLog(rtJSONObject.toString());
		}
	}
}
