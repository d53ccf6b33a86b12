/*
 * Event tag named main_app_all_page_st that routes only to the SERVER receiver and ignores its
 * constructor argument.
 */
package app.eventlog;

import com.dradenix.statistics.EVENT_RECEIVER;

public class MainAppAllPageTag implements EventTag
{
	public MainAppAllPageTag(EventTagArgs args)
	{
	}

	@Override
	public EVENT_RECEIVER[] getNodes()
	{
		return new EVENT_RECEIVER[]{EVENT_RECEIVER.SERVER};
	}

	@Override
	public String name()
	{
		return "main_app_all_page_st";
	}
}
