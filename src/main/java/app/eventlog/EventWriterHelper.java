/*
 * Delivers event log strings and LogEntry objects to an IEventWrite looked up asynchronously
 * through ApiConfig, parking whatever cannot be delivered in two shared static queues under one
 * lock. sendEventLog and sendEntity each try a direct write; a write failure, a lookup failure or
 * an exception from getAsync queues the item. After any successful lookup both queues are drained
 * through the same writer. On a failed lookup, codes 3 and 5 in the main process call
 * EventWriterImpl.register(), other processes sleep two seconds, and a second lookup then only
 * flushes the queues.
 */
package app.eventlog;

import android.os.SystemClock;

import com.dradenix.statistics.EventWriterImpl;
import com.dradenix.statistics.IEventWrite;
import com.dradenix.tool.AppDelegate;

import java.util.Iterator;
import java.util.Vector;

import app.eventlog2.LogEntry;
import app.log.LogReporter;
import app.api.ApiConfig;
import app.api.LoginCallback;
import app.util.text.TextFormatter;

public class EventWriterHelper
{
	/**
	 * Iterating a Vector is not atomic, so every add and each flush holds this lock to keep the
	 * iterator from failing mid-drain.
	 */
	public static final Object lock = new Object();
	public static Vector<String> pendingEventLogs = new Vector<>();
	public static Vector<LogEntry> pendingEntities = new Vector<>();

	public static void flushEventLogs(IEventWrite write)
	{
		synchronized (lock)
		{
			if (!pendingEventLogs.isEmpty())
			{
				Iterator<String> iterator = pendingEventLogs.iterator();
				while (iterator.hasNext())
				{
					try
					{
						// An item is removed only after the writer accepts it; a failing item
						// stays queued and the loop moves on, so it is retried on the next flush.
						write.onEvent(iterator.next());
						iterator.remove();
					}
					catch (Exception e1)
					{
						LogReporter.errorWithStack("EventWriterHelper", e1);
					}
				}
			}
		}
	}

	public static void flushPendingEntities(IEventWrite write)
	{
		synchronized (lock)
		{
			if (!pendingEntities.isEmpty())
			{
				Iterator<LogEntry> iterator = pendingEntities.iterator();
				while (iterator.hasNext())
				{
					try
					{
						write.beforeEventReady(iterator.next());
						iterator.remove();
					}
					catch (Exception e1)
					{
						LogReporter.errorWithStack("EventWriterHelper", e1);
					}
				}
			}
		}
	}

	public static void sendEntity(final LogEntry entity)
	{
		try{
			ApiConfig.getAsync(IEventWrite.class, new LoginCallback()
			{
				@Override
				public void onSuccess(Object ger)
				{
					IEventWrite write = (IEventWrite) ger;
					try{
						write.beforeEventReady(entity);
					}catch (Exception e){
						LogReporter.errorWithStack("EventWriterHelper", e);
						synchronized (lock){
							pendingEntities.add(entity);
						}
					}
					// Flushing runs whether or not the direct write worked, so an entity just
					// queued on failure is retried at once with the same writer.
					flushPendingEntities(write);
					flushEventLogs(write);
				}

				@Override
				public void onError(int errCode)
				{
					LogReporter.error("EventWriterHelper","onAPIAcquireFailed:"+errCode+", beforeEventReady");
					synchronized (lock)
					{
						pendingEntities.add(entity);
					}
					try
					{
						// Re-registration runs only in the main process for codes 3 and 5; other
						// processes wait two seconds, and the main process with any other code
						// retries at once.
						if((errCode == 3|| errCode == 5) && AppDelegate.isMainProcess()){
							EventWriterImpl.register();
						}else {
							if (!AppDelegate.isMainProcess())
							{
								SystemClock.sleep(2000);
							}
						}
						try{
							// This retry writes nothing directly; the entity is already queued and
							// goes out with the flush.
							ApiConfig.getAsync(IEventWrite.class, new LoginCallback()
							{
								@Override
								public void onSuccess(Object ger)
								{
									IEventWrite write = (IEventWrite) ger;
									LogReporter.info("EventWriterHelper","onAPIAcquired after re-register beforeEventReady");
									flushPendingEntities(write);
									flushEventLogs(write);
								}

								@Override
								public void onError(int errCode)
								{
									LogReporter.info("EventWriterHelper","onAPIAcquireFailed after re-register "+ "beforeEventReady" + " code:" + errCode);
								}
							});
						}
						catch (Throwable ie)
						{
							LogReporter.errorWithStack("EventWriterHelper", ie);
						}
					}
					catch (Exception ex)
					{
						LogReporter.errorWithStack("EventWriterHelper", ex);
					}
				}
			});
		}catch (Exception e){
			// If getAsync throws, the entity is queued so a later successful send can flush it.
			LogReporter.errorWithStack("EventWriterHelper", e);
			synchronized (lock){
				pendingEntities.add(entity);
			}
		}
	}

	public static void sendEventLog(final String eventLog)
	{
		try
		{
			ApiConfig.getAsync(IEventWrite.class, new LoginCallback()
			{
				@Override
				public void onSuccess(Object ger)
				{
					IEventWrite write = (IEventWrite) ger;
					try{
						write.onEvent(eventLog);
					}catch (Exception e){
						LogReporter.errorWithThrowable("EventWriterHelper", TextFormatter.createBuilder("send event log failed:").append(eventLog).toString(), e);
						synchronized (lock){
							pendingEventLogs.add(eventLog);
						}
					}
					// Logs are flushed before entities here, the reverse of sendEntity.
					flushEventLogs(write);
					flushPendingEntities(write);
				}

				@Override
				public void onError(int errCode)
				{
					LogReporter.error("EventWriterHelper",TextFormatter.buildWithInt("onAPIAcquireFailed:", errCode, ", event log:").append(eventLog).toString());
					synchronized (lock)
					{
						pendingEventLogs.add(eventLog);
					}
					try
					{
						if((errCode == 3|| errCode == 5) && AppDelegate.isMainProcess()){
							EventWriterImpl.register();
						}else {
							if (!AppDelegate.isMainProcess())
							{
								SystemClock.sleep(2000);
							}
						}
						try{
							ApiConfig.getAsync(IEventWrite.class, new LoginCallback()
							{
								@Override
								public void onSuccess(Object ger)
								{
									IEventWrite write = (IEventWrite) ger;
									LogReporter.info("EventWriterHelper","onAPIAcquired after re-register write failed cache");
									flushEventLogs(write);
									flushPendingEntities(write);
								}

								@Override
								public void onError(int errCode)
								{
									LogReporter.info("EventWriterHelper","onAPIAcquireFailed after re-register" + " code:" + errCode);
								}
							});
						}
						catch (Throwable ie)
						{
							LogReporter.errorWithStack("EventWriterHelper", ie);
						}
					}
					catch (Exception ex)
					{
						LogReporter.errorWithStack("EventWriterHelper", ex);
					}
				}
			});
		}catch (Exception e){
			LogReporter.errorWithStack("EventWriterHelper", e);
			synchronized (lock){
				pendingEventLogs.add(eventLog);
			}
		}
	}
}
