/*
 * Contract for receiver handlers; EventTask creates one per receiver and calls handle with the
 * built entity.
 */
package app.eventlog;

import com.dradenix.statistics.EventEntity;

public interface EventHandler
{
	void handle(EventEntity entity);
}
