package app.eventlog;

import com.dradenix.statistics.EVENT_RECEIVER;

/**
 * desc   : event tag define, need nodes and name
 */
public interface EventTag
{
	/**
	 * 接收方
	 *
	 * @return 接收方
	 */
	EVENT_RECEIVER[] getNodes();

	/**
	 * event name
	 *
	 * @return event name
	 */
	String name();
}
