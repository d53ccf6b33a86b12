/*
 * Static helpers shared across the app. One group serializes RxJava-style onNext, onError and
 * onComplete signals through a shared wip counter and an accumulated error, keeps atomic request
 * counts capped at Long.MAX_VALUE, and sends undeliverable errors to the current thread's uncaught
 * exception handler. Another measures WebView traffic as the difference between two byte-counter
 * snapshots and queues it for DataUsageHelper's flush thread. That thread is started through
 * submitTask, which wraps tasks in PrioritizedTask and routes them to a serial queue or a per-type
 * executor. The remaining members build tip builders, color state lists, camera size filters,
 * direct float buffers and a centered crop rectangle.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.toast.MJTipView;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;

import app.datausage.DataUsage;
import app.datausage.DataUsageHelper;
import app.log.LogReporter;
import app.permission.mmkv.StorageRegistry;
import app.thread.TaskRunner;
import app.thread.executor.ExecutorFactory;
import app.thread.executor.PriorityExecutor;
import app.thread.priority.PrioritizedTask;
import app.webview.cache.CacheRecord;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public class EventPoster {

	/**
	 * Scheduler hooks shaped for applySchedulerHandler; volatile so a handler written on one
	 * thread is visible to readers on others.
	 */
	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> initHandler;
	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> computationHandler;
	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> ioHandler;

	/**
	 * The throwable is added to the shared error first. Only the caller that moves wip from 0
	 * delivers, and it delivers the combined terminated error, so onError runs at most once even
	 * if an emitter is busy. If the container was already terminated, addThrowable returns false
	 * and the throwable goes to onErrorUndeliverable instead.
	 */
	public static void addErrorSubscriber(Subscriber<?> s, Throwable throwable, AtomicInteger wip, AtomicThrowable error) {
		if (error.addThrowable(throwable)) {
			if (wip.getAndIncrement() == 0) {
				s.onError(error.terminate());
			}
		} else {
			onErrorUndeliverable(throwable);
		}
	}

	/**
	 * Same protocol as addErrorSubscriber, for an Observer.
	 */
	public static void addErrorAndDrain(Observer<?> actual, Throwable throwable, AtomicInteger wip, AtomicThrowable error) {
		if (error.addThrowable(throwable)) {
			if (wip.getAndIncrement() == 0) {
				actual.onError(error.terminate());
			}
		} else {
			onErrorUndeliverable(throwable);
		}
	}

	/**
	 * Emits only when no emission or terminal signal is in progress (wip 0 to 1). Returns true
	 * when wip drops back to 0, meaning nothing arrived during onNext. Returns false when the
	 * value was not emitted because wip was already nonzero.
	 */
	public static <T> boolean emitNextSubscriberRx(Subscriber<? super T> s, T value, AtomicInteger wip, io.reactivex.rxjava3.internal.util.AtomicThrowable error) {
		if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
			s.onNext(value);
			if (wip.decrementAndGet() == 0) {
				return true;
			}
			// Example: wip goes 0 to 1 and onNext runs; a concurrent completion bumps wip to 2 but
			// saw 1, so it did not deliver. The decrement here leaves 1, so this thread delivers
			// the terminal event.
			error.tryTerminateConsumer(s);
		}
		return false;
	}

	/**
	 * RxJava 3 variant; tryAddThrowableOrReport already reports to the global handler when the
	 * container is terminated, so no else branch is needed.
	 */
	public static void addErrorSubscriberRx(Subscriber<?> s, Throwable throwable, AtomicInteger wip, io.reactivex.rxjava3.internal.util.AtomicThrowable error) {
		if (error.tryAddThrowableOrReport(throwable)) {
			if (wip.getAndIncrement() == 0) {
				error.tryTerminateConsumer(s);
			}
		}
	}

	/**
	 * Observer counterpart of addErrorSubscriberRx.
	 */
	public static void addErrorAndDrainRx(io.reactivex.rxjava3.core.Observer<?> actual, Throwable throwable, AtomicInteger wip, io.reactivex.rxjava3.internal.util.AtomicThrowable error) {
		if (error.tryAddThrowableOrReport(throwable)) {
			if (wip.getAndIncrement() == 0) {
				error.tryTerminateConsumer(actual);
			}
		}
	}

	/**
	 * RxJava 2 form of emitNextSubscriberRx. A null result from terminate means the concurrent
	 * signal was a completion, so onComplete is sent.
	 */
	public static <T> void emitNextSubscriber(Subscriber<? super T> s, T value, AtomicInteger wip, AtomicThrowable error) {
		if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
			s.onNext(value);
			if (wip.decrementAndGet() != 0) {
				Throwable ex = error.terminate();
				if (ex != null) {
					s.onError(ex);
				} else {
					s.onComplete();
				}
			}
		}
	}

	/**
	 * Observer counterpart of emitNextSubscriber.
	 */
	public static <T> void emitLastNext(Observer<? super T> actual, T value, AtomicInteger wip, AtomicThrowable error) {
		if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
			actual.onNext(value);
			if (wip.decrementAndGet() != 0) {
				Throwable ex = error.terminate();
				if (ex != null) {
					actual.onError(ex);
				} else {
					actual.onComplete();
				}
			}
		}
	}

	/**
	 * tryTerminateConsumer chooses between onError and onComplete from the stored error.
	 */
	public static <T> void emitLastNextRx(io.reactivex.rxjava3.core.Observer<? super T> actual, T value, AtomicInteger wip, io.reactivex.rxjava3.internal.util.AtomicThrowable error) {
		if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
			actual.onNext(value);
			if (wip.decrementAndGet() != 0) {
				error.tryTerminateConsumer(actual);
			}
		}
	}

	/**
	 * Completion path. Only a caller that sees wip at 0 delivers; if an onNext is running, its
	 * decrement finds wip nonzero and delivers instead. A stored error takes precedence over
	 * completion.
	 */
	public static void drainTerminate(Observer<?> actual, AtomicInteger wip, AtomicThrowable error) {
		if (wip.getAndIncrement() == 0) {
			Throwable ex = error.terminate();
			if (ex != null) {
				actual.onError(ex);
			} else {
				actual.onComplete();
			}
		}
	}

	/**
	 * Subscriber counterpart of drainTerminate.
	 */
	public static void drainTerminateSubscriber(Subscriber<?> s, AtomicInteger wip, AtomicThrowable error) {
		if (wip.getAndIncrement() == 0) {
			Throwable ex = error.terminate();
			if (ex != null) {
				s.onError(ex);
			} else {
				s.onComplete();
			}
		}
	}

	/**
	 * RxJava 3 Subscriber counterpart of drainTerminate.
	 */
	public static void drainTerminateRx(Subscriber<?> s, AtomicInteger wip, io.reactivex.rxjava3.internal.util.AtomicThrowable error) {
		if (wip.getAndIncrement() == 0) {
			error.tryTerminateConsumer(s);
		}
	}

	/**
	 * startRecord is an earlier snapshot; a second one is taken now and the per-field difference
	 * is queued. Example: start length 1000, end length 1500 records 500. Non-positive counters
	 * are rejected.
	 */
	public static void reportWebViewUsage(CacheRecord startRecord) {
		if (startRecord != null
						&& !TextUtils.isEmpty(startRecord.key)
						&& startRecord.offset > 0
						&& startRecord.length > 0) {
			// calculate webView traffic usage
			CacheRecord endRecord = collectWebViewTraffic(null);
			// The end snapshot carries no key; the usage takes its key and start time from
			// startRecord.
			if (endRecord != null && endRecord.offset > 0 && endRecord.length > 0) {
				DataUsage usage = new DataUsage(startRecord.key, "WebView",
								DeviceTool.getNetworkType(),
								endRecord.length - startRecord.length,
								endRecord.offset - startRecord.offset,
								startRecord.timestamp,
								System.currentTimeMillis());
				queueDataUsage(usage);
			}
		}
	}

	/**
	 * Queues a usage for DataUsageHelper's flush thread, starting the thread when none is running.
	 */
	public static void queueDataUsage(DataUsage usage) {
		// The usage is queued before the thread check so a running flush thread can find it.
		DataUsageHelper.pendingQueue.offer(usage);
		DataUsageHelper.DataUsageFlushThread reportTask = DataUsageHelper.sFlushThread;
		if (reportTask != null) {
			// a running report task will pick up the queued usage
			ReentrantLock lock = DataUsageHelper.DataUsageFlushThread.sRunLock;
			lock.lock();
			// The running flag is read while holding the class-wide sRunLock.
			boolean running = reportTask.running;
			lock.unlock();
			if (running) {
				return;
			}
		}
		// With no thread, or a stopped one, a fresh thread is stored in sFlushThread and run as a
		// low-priority IO task.
		submitTask(DataUsageHelper.sFlushThread = new DataUsageHelper.DataUsageFlushThread(), ThreadType.IO_THREAD, ThreadPriority.LOW);
	}

	/**
	 * Collect network traffic for WebView loading
	 */
	public static CacheRecord collectWebViewTraffic(final String key) {
		// method 1: collect traffic using Android api
		long inBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
		// Per-UID totals since boot; an unsupported device reports a negative value, which the > 0
		// check sends to the file fallback.
		long outBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
		if (inBytes > 0 && outBytes > 0) {
			// valid data range
			return new CacheRecord(key, inBytes, outBytes);
		}
		// method 2: read traffic usage from tcp_snd and tcp_rcv file
		int myUid = android.os.Process.myUid();
		try {
			// Reads tcp_rcv and tcp_snd under /proc/uid_stat/<uid>, but only when that uid's
			// directory is listed.
			File uidSpaceDir = new File("/proc/uid_stat/");
			String[] uids = uidSpaceDir.list();
			if (null != uids && uids.length > 0 && Arrays.asList(uids).contains(String.valueOf(myUid))) {
				File uidDir = new File("/proc/uid_stat/" + myUid);
				File uidRcv = new File(uidDir, "tcp_rcv");
				File uidSnd = new File(uidDir, "tcp_snd");
				try (BufferedReader srBuf = new BufferedReader(new FileReader(uidRcv));
				     BufferedReader ssBuf = new BufferedReader(new FileReader(uidSnd))) {
					// An empty file leaves "-1", which parses to -1 and is later rejected as
					// non-positive. Non-numeric content throws NumberFormatException, which is
					// caught below.
					String streamRead = "-1";
					String line = srBuf.readLine();
					if (line != null) {
						streamRead = line;
					}
					String streamWrite = "-1";
					line = ssBuf.readLine();
					if (line != null) {
						streamWrite = line;
					}
					inBytes = Long.parseLong(streamRead);
					outBytes = Long.parseLong(streamWrite);
					return new CacheRecord(key, inBytes, outBytes);
				}
			}
		} catch (Exception e) {
			// Any failure is logged, and the method returns null.
			LogReporter.errorWithStack("WebViewDataUsageHelper", e);
		}
		return null;
	}

	/**
	 * Whitespace-only text is not empty here.
	 */
	public static boolean isEmptyText(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * A duration of 1 gives 4500 ms; any other value gives 3000 ms. The text is resolved from
	 * resId through the builder's application context.
	 */
	public static MJTipView.Builder buildTipResource(int resId, int duration) {
		MJTipView.Builder builder = new MJTipView.Builder(AppDelegate.getAppContext());
		if (duration == 1) {
			builder.duration = 4500L;
		} else {
			builder.duration = 3000L;
		}
		builder.text = builder.context.getString(resId);
		builder.mode = MJTipView.TipMode.TEXT;
		return builder;
	}

	/**
	 * Same as buildTipResource with literal text; text must not be null because toString is called
	 * on it.
	 */
	public static MJTipView.Builder buildTipText(CharSequence text, int duration) {
		MJTipView.Builder builder = new MJTipView.Builder(AppDelegate.getAppContext());
		if (duration == 1) {
			builder.duration = 4500L;
		} else {
			builder.duration = 3000L;
		}
		builder.text = text.toString();
		builder.mode = MJTipView.TipMode.TEXT;
		return builder;
	}

	/**
	 * ProtocolViolationException is an IllegalStateException, so onErrorUndeliverable passes it on
	 * without wrapping.
	 */
	public static void reportDoubleSubscribe(Class<?> clazz) {
		onErrorUndeliverable(new ProtocolViolationException("It is not allowed to subscribe with a(n) "
						+ clazz.getName() + " multiple times. Please create a fresh instance of "
						+ clazz.getName() + " and subscribe that to the target source instead."));
	}

	/**
	 * Sent to the RxJava 3 global error handler rather than to the current thread.
	 */
	public static void reportDoubleSubscribeRx(Class<?> clazz) {
		RxJavaPlugins.onError(new io.reactivex.rxjava3.exceptions.ProtocolViolationException("It is not allowed to subscribe with a(n) "
						+ clazz.getName() + " multiple times. Please create a fresh instance of "
						+ clazz.getName() + " and subscribe that to the target source instead."));
	}

	/**
	 * Null becomes a NullPointerException. The listed types pass through as they are; any other
	 * throwable is wrapped in UndeliverableException. The result is printed and then handed
	 * straight to the current thread's uncaught exception handler.
	 */
	public static void onErrorUndeliverable(Throwable error) {
		if (error == null) {
			error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
		} else if (!(error instanceof OnErrorNotImplementedException
						|| error instanceof MissingBackpressureException
						|| error instanceof IllegalStateException
						|| error instanceof NullPointerException
						|| error instanceof IllegalArgumentException
						|| error instanceof CompositeException)) {
			error = new UndeliverableException(error);
		}
		error.printStackTrace();
		Thread thread = Thread.currentThread();
		thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
	}

	/**
	 * wrapOrThrow rethrows Errors, returns RuntimeExceptions unchanged and wraps checked
	 * exceptions in a RuntimeException.
	 */
	public static <T, R> R applyHandler(Function<T, R> handler, T value) {
		try {
			return handler.apply(value);
		} catch (Throwable ex) {
			throw ExceptionHelper.wrapOrThrow(ex);
		}
	}

	/**
	 * A null scheduler from the handler is rejected with NullPointerException.
	 */
	public static Scheduler applySchedulerHandler(Function<? super Callable<Scheduler>, ? extends Scheduler> handler, Callable<Scheduler> s) {
		return Objects.requireNonNull(applyHandler(handler, s), "Scheduler Callable result can't be null");
	}

	/**
	 * Calls the Callable directly, with the same null and exception rules as
	 * applySchedulerHandler.
	 */
	public static Scheduler callScheduler(Callable<Scheduler> s) {
		try {
			return Objects.requireNonNull(s.call(), "Scheduler Callable result can't be null");
		} catch (Throwable ex) {
			throw ExceptionHelper.wrapOrThrow(ex);
		}
	}

	/**
	 * String.valueOf turns a null value into the stored string "null".
	 */
	public static void saveStringPref(String mmkv_id, int mode, String pref_key, String pref_value) {
		StorageRegistry.InstanceHolder.instance.getStorage(mmkv_id, mode).putString(pref_key, String.valueOf(pref_value));
	}

	/**
	 * The default is stringified too, so a null default returns "null".
	 */
	public static String getStringPref(String mmkv_id, int mode, String pref_key, Object defaultValue) {
		return StorageRegistry.InstanceHolder.instance.getStorage(mmkv_id, mode).getString(pref_key, String.valueOf(defaultValue));
	}

	/**
	 * Shallow copy: a new array holding the same values.
	 */
	public static final float[] copyMatrix(final float[] matrix) {
		return matrix.clone();
	}

	/**
	 * Allocates nelems times 4 bytes of direct memory in native byte order, so the float view
	 * needs no byte swapping. Example: 16 elements give 64 bytes and a FloatBuffer of capacity 16.
	 */
	public static final FloatBuffer allocFloatBuffer(final int nelems) {
		ByteBuffer buffer = ByteBuffer
										.allocateDirect(nelems * Float.BYTES * 1)
										.order(ByteOrder.nativeOrder());
		((Buffer) buffer).limit(buffer.capacity());
		return buffer.asFloatBuffer();
	}

	/**
	 * Rethrows VirtualMachineError, ThreadDeath and LinkageError; any other throwable returns
	 * normally for the caller to handle.
	 */
	public static void throwIfFatal(Throwable t) {
		if (t instanceof VirtualMachineError) {
			throw (VirtualMachineError) t;
		} else if (t instanceof ThreadDeath) {
			throw (ThreadDeath) t;
		} else if (t instanceof LinkageError) {
			throw (LinkageError) t;
		}
	}
	/**
	 * Same checks as throwIfFatal.
	 */
	public static void rethrowIfFatal(Throwable t) {
		if (t instanceof VirtualMachineError) {
			throw (VirtualMachineError) t;
		} else if (t instanceof ThreadDeath) {
			throw (ThreadDeath) t;
		} else if (t instanceof LinkageError) {
			throw (LinkageError) t;
		}
	}

	/**
	 * CAS loop that adds n to outstanding demand, saturating at Long.MAX_VALUE, which is then
	 * never changed. Returns the previous value so a caller can tell whether demand was 0.
	 * Example: r=5, n=3 stores 8 and returns 5.
	 */
	public static long addRequested(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = addCapped(r, n);
		} while (!requested.compareAndSet(r, u));

		return r;
	}

	/**
	 * Leaves the count untouched and returns it when it holds Long.MIN_VALUE or Long.MAX_VALUE;
	 * otherwise behaves like addRequested.
	 */
	public static long addRequestedBounded(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MIN_VALUE) {
				return Long.MIN_VALUE;
			}
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = addSaturated(r, n);
		} while (!requested.compareAndSet(r, u));

		return r;
	}

	/**
	 * Same as addRequested, using addSaturated.
	 */
	public static long addRequestedCapped(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = addSaturated(r, n);
		} while (!requested.compareAndSet(r, u));

		return r;
	}

	/**
	 * Both sentinels stay untouched, as in addRequestedBounded; the sum uses addCapped.
	 */
	public static long addRequestedMin(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MIN_VALUE) {
				return Long.MIN_VALUE;
			}
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = addCapped(r, n);
		} while (!requested.compareAndSet(r, u));

		return r;
	}

	/**
	 * For non-negative inputs an overflow wraps to a negative sum, which is replaced by
	 * Long.MAX_VALUE. Example: (MAX-1)+5 gives MAX. Any negative sum, including one from negative
	 * inputs, also yields MAX.
	 */
	public static long addCapped(long a, long b) {
		long u = a + b;
		if (u < 0) {
			return Long.MAX_VALUE;
		}
		return u;
	}


	/**
	 * Same arithmetic as addCapped.
	 */
	public static long addSaturated(long a, long b) {
		long u = a + b;
		if (u < 0) {
			return Long.MAX_VALUE;
		}
		return u;
	}

	/**
	 * Called after n items were produced. Unbounded demand (MAX) is not reduced. A result below
	 * zero is reported and stored as 0. Returns the new value. Example: r=3, n=5 reports -2 and
	 * stores 0.
	 */
	public static long subtractRequested(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = r - n;
			if (u < 0) {
				onErrorUndeliverable(new IllegalStateException("More produced than requested: " + u));
				u = 0;
			}
		} while (!requested.compareAndSet(r, u));

		return u;
	}

	/**
	 * Also leaves Long.MIN_VALUE untouched and returns it.
	 */
	public static long subtractRequestedBounded(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MIN_VALUE) {
				return Long.MIN_VALUE;
			}
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = r - n;
			if (u < 0) {
				onErrorUndeliverable(new IllegalStateException("More produced than requested: " + u));
				u = 0;
			}
		} while (!requested.compareAndSet(r, u));

		return u;
	}

	/**
	 * Same as subtractRequested, but reports the overrun to RxJava 3's global handler.
	 */
	public static long subtractRequestedReport(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = r - n;
			if (u < 0) {
				RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + u));
				u = 0;
			}
		} while (!requested.compareAndSet(r, u));

		return u;
	}

	/**
	 * Both sentinels, with reporting to RxJava 3's global handler.
	 */
	public static long subtractRequestedBoundedReport(AtomicLong requested, long n) {
		long r;
		long u;
		do {
			r = requested.get();
			if (r == Long.MIN_VALUE) {
				return Long.MIN_VALUE;
			}
			if (r == Long.MAX_VALUE) {
				return Long.MAX_VALUE;
			}
			u = r - n;
			if (u < 0) {
				RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + u));
				u = 0;
			}
		} while (!requested.compareAndSet(r, u));

		return u;
	}

	/**
	 * If both operands fit in 31 bits, the product is below 2^62 and cannot overflow, so the
	 * division check is skipped. Otherwise dividing back detects wrap-around. Example: 2^32 times
	 * 2^32 wraps to 0, 0/a is not b, so MAX is returned.
	 */
	public static long multiplyCapped(long a, long b) {
		long u = a * b;
		if (((a | b) >>> 31) != 0) {
			if (u / a != b) {
				return Long.MAX_VALUE;
			}
		}
		return u;
	}

	/**
	 * Same arithmetic as multiplyCapped.
	 */
	public static long multiplySaturated(long a, long b) {
		long u = a * b;
		if (((a | b) >>> 31) != 0) {
			if (u / a != b) {
				return Long.MAX_VALUE;
			}
		}
		return u;
	}

	/**
	 * Smallest power of two not below value. Example: 5 gives 4 with 29 leading zeros, so 1<<3 =
	 * 8; 8 gives 8; 1 gives 1. For 0 the shift count is 32, which Java reduces to 0, giving 1.
	 */
	public static int nextPowerOfTwo(int value) {
		return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
	}

	/**
	 * Same computation as nextPowerOfTwo.
	 */
	public static int roundUpPowerOfTwo(int n) {
		return 1 << (32 - Integer.numberOfLeadingZeros(n - 1));
	}

	/**
	 * Counts UTF-16 chars, not code points. Example: "ab中" has width 1+1+2 = 4.
	 */
	public static int displayWidth(CharSequence content) {
		int length = 0;
		for (int i = 0; i < content.length(); i++) {
			Character.UnicodeBlock blocks = Character.UnicodeBlock.of(content.charAt(i));
			// CJK characters and full-width punctuation count double
			if (blocks == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
							|| blocks == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
							|| blocks == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
							|| blocks == Character.UnicodeBlock.GENERAL_PUNCTUATION
							|| blocks == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
							|| blocks == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				length += 2;
			} else {
				length += 1;
			}
		}
		return length;
	}

	/**
	 * A size passes only if every criterion accepts it.
	 */
	public static SizeSelector allOf(SizeSelector... criteria) {
		return SizeSelectors.and(criteria);
	}

	/**
	 * A size passes if any criterion accepts it.
	 */
	public static SizeSelector anyOf(SizeSelector... criteria) {
		return SizeSelectors.or(criteria);
	}

	public static SizeSelector filterOf(SizeSelectors.Filter filter) {
		return SizeSelectors.withFilter(filter);
	}

	/**
	 * Inclusive bound in pixels; the same holds for the three filters below.
	 */
	public static SizeSelector heightAtLeast(final int pxHeight) {
		return filterOf(new SizeSelectors.Filter() {
			@Override
			public boolean accepts(Size size) {
				return size.getHeight() >= pxHeight;
			}
		});
	}

	public static SizeSelector heightAtMost(final int pxHeight) {
		return filterOf(new SizeSelectors.Filter() {
			@Override
			public boolean accepts(Size size) {
				return size.getHeight() <= pxHeight;
			}
		});
	}

	public static SizeSelector widthAtLeast(final int pxWidth) {
		return filterOf(new SizeSelectors.Filter() {
			@Override
			public boolean accepts(Size size) {
				return size.getWidth() >= pxWidth;
			}
		});
	}

	public static SizeSelector widthAtMost(final int maxWidth) {
		return filterOf(new SizeSelectors.Filter() {
			@Override
			public boolean accepts(Size size) {
				return size.getWidth() <= maxWidth;
			}
		});
	}

	/**
	 * Example: 0.7 times 0xFF is 178.5, truncated to a pressed alpha of 178.
	 */
	public static ColorStateList buildTintStateList(int originColor) {
		return buildColorStateList(originColor, 0.7f);
	}

	/**
	 * Generate ColorStateList for {@code pressed} and {@code normal} sates
	 *
	 * @param originColor   original color value
	 * @param pressedAlpha  the alpha scale ration of pressed state
	 * @return ColorStateList for two states
	 */
	public static ColorStateList buildColorStateList(int originColor, float pressedAlpha) {
		// The pressed color replaces the original's alpha rather than scaling it; the normal state
		// keeps originColor unchanged.
		final int[] colorStates = {
						Color.argb(((int) (pressedAlpha * 0xFF)), Color.red(originColor), Color.green(originColor), Color.blue(originColor)),
						originColor,
		};
		// ColorStateList uses the first matching set, and the empty set matches every state, so it
		// must come last.
		final int[][] states = {
						{android.R.attr.state_pressed},
						{}
		};
		return new ColorStateList(states, colorStates);
	}

	/**
	 * The number the text holds, or 0 when it holds none (empty or not a number).
	 */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int submitNormal(Runnable task) {
		return submitTask(task, ThreadType.NORMAL_THREAD, ThreadPriority.NORMAL);
	}

	/**
	 * Returns -1 for a null task and for tasks given no Future: serial ones, or ones with no
	 * executor for the type. Otherwise returns an id mapped to the task's Future in
	 * runner.futures. Throws RuntimeException when TaskRunner.started is false. A REAL_TIME_THREAD
	 * type forces REAL_TIME priority whatever priority was passed.
	 */
	public static int submitTask(Runnable task, ThreadType threadType, ThreadPriority priority) {
		int taskId = -1;
		if (task == null) {
			return -1;
		}
		if (threadType == null) {
			threadType = ThreadType.NORMAL_THREAD;
		}
		ThreadPriority taskPriority = priority == null ? ThreadPriority.NORMAL : priority;
		Future future = null;
		PrioritizedTask prioritizedTask = new PrioritizedTask<>(task, null, taskPriority);
		TaskRunner runner = TaskRunner.InstanceHolder.INSTANCE;
		Objects.requireNonNull(runner);
		if (!TaskRunner.started.get()) {
			throw new RuntimeException("Thread pool has been shutdown");
		}
		if (threadType == null) {
			threadType = ThreadType.NORMAL_THREAD;
		}
		ThreadType realTimeType = ThreadType.REAL_TIME_THREAD;
		if (threadType == realTimeType) {
			prioritizedTask.priority = ThreadPriority.REAL_TIME;
		}
		if (!TaskRunner.started.get()) {
			throw new RuntimeException("Thread pool has been shutdown");
		}
		if (threadType == null) {
			threadType = ThreadType.NORMAL_THREAD;
		}
		if (threadType == realTimeType) {
			prioritizedTask.priority = ThreadPriority.REAL_TIME;
		}
		// The serial queue takes the priority explicitly and returns no Future.
		if (threadType == ThreadType.SERIAL_THREAD) {
			runner.tasks.execute(prioritizedTask, prioritizedTask.priority);
		} else {
			PriorityExecutor executor = ExecutorFactory.selectExecutor(threadType);
			// A null executor means the task is not submitted.
			if (executor != null) {
				future = executor.submit(prioritizedTask);
			}
		}
		if (future != null) {
			// Under LOCK, allocating the id, resetting on wrap-around and registering the Future
			// happen as one step for all submitters.
			synchronized (TaskRunner.LOCK) {
				// restart the id sequence before it reaches the int limit
				if (runner.counter.get() < 2147483637) {
					taskId = runner.counter.getAndIncrement();
				} else {
					runner.counter.set(0);
					taskId = 0;
				}
				runner.futures.put(taskId, future);
				if (taskId >= 0) {
					prioritizedTask.taskId = taskId;
				}
			}
		}
		return taskId;
	}

	/**
	 * Returns the largest rectangle with the target ratio, centered in the image; ratios within
	 * 0.0005 count as equal and return the full frame.
	 */
	public static Rect calcCropRect(Size imgSize, AspectRatio target) {
		final int fw = imgSize.getWidth();
		final int fh = imgSize.getHeight();
		final boolean same = Math.abs(target.toFloat() - AspectRatio.of(imgSize.getWidth(), imgSize.getHeight()).toFloat()) <= 0.0005f;
		if (same) {
			return new Rect(0, 0, fw, fh);
		} else {
			final boolean bestW = AspectRatio.of(fw, fh).toFloat() > target.toFloat();
			// Example: 1920x1080 to 4:3. The image ratio of 1.78 exceeds 1.33, so the height is
			// kept: cw=1440, ch=1080, cx=240, cy=0, giving Rect(240,0,1680,1080).
			final int cw = bestW ? Math.round(target.toFloat() * fh) : fw;
			final int ch = bestW ? fh : Math.round(fw / target.toFloat());
			final int cx = Math.round((fw - cw) / 2f);
			final int cy = Math.round((fh - ch) / 2f);

			return new Rect(cx, cy, cx + cw, cy + ch);
		}
	}

}
