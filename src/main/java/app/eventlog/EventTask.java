/*
 * Builds an EventEntity from an EventTag, a numeric type code and an optional Bundle, then hands
 * it to the receivers the tag lists. The type code picks which bundle keys are read and which
 * EventEntity constructor runs. A null tag, or a null bundle for a type that reads one, ends run
 * with nothing sent. Each receiver gets a handler created reflectively from its mReceiverClz; type
 * 9 skips the UMENG receiver.
 */
package app.eventlog;

import android.os.Bundle;

import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EventEntity;
import com.dradenix.statistics.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogReporter;

/**
 * event task
 *
 */
public class EventTask implements Runnable
{
	public EventTag tag = null;
	/**
	 * -1 matches no case, so an unset type builds the same tag-only entity as type 1.
	 */
	public int type = -1;
	public Bundle bundle;

	public EventTask(EventTag tag, int type, Bundle bundle)
	{
		this.tag = tag;
		this.type = type;
		this.bundle = bundle;
	}

	@Override
	public void run()
	{
		if (tag == null) return;
		EventEntity entity = null;

		switch (type)
		{
			case 1:
				entity = new EventEntity(tag);
				break;
			case 2:
				if (bundle == null) return;
				String params = bundle.getString("key_event_params");
				// Only a duration above -1 is passed on; -1, the default for a missing key,
				// selects the constructor without duration.
				long du = bundle.getLong("key_event_duration", -1);
				if (du > -1)
				{
					entity = new EventEntity(tag, params, du);
				}
				else
				{
					entity = new EventEntity(tag, params);
				}
				break;
			case 3:
			// Type 9 builds the same entity as type 3 and differs only in the dispatch below.
			case 9:
				if (bundle == null) return;
				EventParams ep = (EventParams) bundle.getSerializable("key_event_sp");
				entity = new EventEntity(tag, ep);
				break;
			case 4:
				if (bundle == null) return;
				String params_full = bundle.getString("key_event_params");
				EventParams ep_full = (EventParams) bundle.getSerializable("key_event_sp");
				entity = new EventEntity(tag, params_full, ep_full);
				break;
			case 5:
				if (bundle == null) return;
				EventParams ep_ = (EventParams) bundle.getSerializable("key_event_sp");
				JSONObject json_ = null;
				try
				{
					// If parsing fails, json_ stays null and the entity is still built and
					// dispatched; types 6 to 8 handle their JSON the same way.
					json_ = new JSONObject(bundle.getString("key_event_json"));
				}
				catch (JSONException e)
				{
					LogReporter.errorWithStack("EventService", e);
				}
				entity = new EventEntity(tag, ep_, json_);
				break;
			case 6:
				if (bundle == null) return;
				String params_ = bundle.getString("key_event_params");
				JSONObject json = null;
				try
				{
					json = new JSONObject(bundle.getString("key_event_json"));
				}
				catch (JSONException e)
				{
					LogReporter.errorWithStack("EventService", e);
				}
				entity = new EventEntity(tag, params_, json);
				break;
			case 7:
				if (bundle == null) return;
				String params_full_ = bundle.getString("key_event_params");
				JSONObject json__ = null;
				try
				{
					json__ = new JSONObject(bundle.getString("key_event_json"));
				}
				catch (JSONException e)
				{
					LogReporter.errorWithStack("EventService", e);
				}
				long du_ = bundle.getLong("key_event_duration", -1);
				if (du_ > -1)
				{
					entity = new EventEntity(tag, params_full_, du_, json__);
				}
				else
				{
					entity = new EventEntity(tag, params_full_, json__);
				}
				break;
			case 8:
				if (bundle == null) return;
				String params__ = bundle.getString("key_event_params");
				JSONObject json___ = null;
				try
				{
					json___ = new JSONObject(bundle.getString("key_event_json"));
				}
				catch (JSONException e)
				{
					LogReporter.errorWithStack("EventService", e);
				}
				long du__ = bundle.getLong("key_event_duration", -1);
				if (du__ > -1)
				{
					// The trailing null selects a different EventEntity overload than type 7 uses.
					entity = new EventEntity(tag, params__, du__, json___, null);
				}
				else
				{
					entity = new EventEntity(tag, params__, json___, null);
				}
				break;
			case 10:
				// Type 10 reads nothing from the bundle, so a null bundle is allowed.
				entity = new EventEntity(tag,null, null, null);
				break;
			default:
				entity = new EventEntity(tag);
				break;
		}

		// type 9 skips the Umeng receiver
		if (type == 9)
		{
			try
			{
				// newInstance creates a fresh handler per receiver on every run; if it throws, the
				// loop ends and later receivers get nothing.
				for (EVENT_RECEIVER receiver : tag.getNodes())
				{
					if (EVENT_RECEIVER.UMENG != receiver) receiver.mReceiverClz.newInstance().handle(entity);
				}
			}
			catch (InstantiationException e)
			{
				LogReporter.errorWithStack("EventService", e);
				LogReporter.reportException(e);
			}
			catch (IllegalAccessException e)
			{
				LogReporter.errorWithStack("EventService", e);
				LogReporter.reportException(e);
			}
		}
		else
		{
			try
			{
				// Same reflective dispatch, to every listed receiver including UMENG.
				for (EVENT_RECEIVER receiver : tag.getNodes())
				{
					receiver.mReceiverClz.newInstance().handle(entity);
				}
			}
			catch (InstantiationException e)
			{
				LogReporter.errorWithStack("EventService", e);
				LogReporter.reportException(e);
			}
			catch (IllegalAccessException e)
			{
				LogReporter.errorWithStack("EventService", e);
				LogReporter.reportException(e);
			}
		}
	}
}
