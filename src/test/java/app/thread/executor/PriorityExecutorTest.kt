/*
 * Runs a PriorityExecutor with one thread and blocks that thread on a latch, so every task
 * submitted afterwards has to queue. Releasing the latch lets the queue hand the tasks out by
 * priority. The expected order is REAL_TIME, then HIGH, then the two NORMAL-level tasks in either
 * order, then LOW.
 */
package app.thread.executor

import app.thread.factory.NamedThreadFactory
import app.thread.policy.PoolSettings
import app.thread.priority.PrioritizedTask
import com.dradenix.tool.thread.ThreadPriority
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PriorityExecutorTest {

    @Test
    fun queuedTasksRunByPriorityOnOneThread() {
        // one thread held by the first task: the others queue and are then taken by priority
        val settings = PoolSettings().apply { corePoolSize = 1; maxPoolSize = 1; keepAliveTime = 1; queueCapacity = 16 }
        val executor = object : PriorityExecutor(settings, "test") {
            override fun createRejectedHandler() = ThreadPoolExecutor.DiscardOldestPolicy()
            override fun createThreadFactory() = NamedThreadFactory()
        }
        val gate = CountDownLatch(1)
        val ran = Collections.synchronizedList(mutableListOf<String>())
        // Takes the only thread and holds it until countDown.
        executor.execute { gate.await() }

        // Submitted out of priority order, so the order in which they run can only come from
        // priority.
        val futures = listOf(ThreadPriority.LOW, ThreadPriority.REAL_TIME, ThreadPriority.NORMAL, ThreadPriority.HIGH)
            .map { executor.submit(PrioritizedTask<Any>({ ran.add(it.name) }, null, it)) }
        executor.submit { ran.add("plain") }
        gate.countDown()
        // Waits for the prioritized tasks; the plain task is covered by shutdown and
        // awaitTermination.
        futures.forEach { it.get(5, TimeUnit.SECONDS) }
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)

        // a plain Runnable is submitted at NORMAL, level with the NORMAL task
        assertEquals(listOf("REAL_TIME", "HIGH"), ran.subList(0, 2))
        // The two NORMAL-level tasks may run in either order, so they are compared as a set.
        assertEquals(setOf("NORMAL", "plain"), ran.subList(2, 4).toSet())
        assertEquals(listOf("LOW"), ran.subList(4, ran.size))
    }
}
