/*
 * Checks ExecutionStateController's timed requests in ONLY_ONE and ALL modes. ready fires for a
 * request that starts a burst, and action fires on a timer thread with a count and the parameters.
 * Callbacks are logged to a thread-safe list, and a latch counts actions so each test can wait for
 * them.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altavo.utils.Library.ExecutionStateController.RUN_TYPE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExecutionStateControllerTest {
    /**
     * A copy-on-write list because action writes from timer threads while the test thread reads.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private CountDownLatch actions;
    /**
     * volatile so the test thread sees the thread the last action ran on.
     */
    private volatile Thread actionThread;
    /**
     * Runs inside action before the latch counts down, letting a test act while an action is still
     * running.
     */
    private volatile Runnable duringAction = () -> { };

    /**
     * create is called before getInstance for each controller; tearDown removes the instance after
     * the test.
     */
    private ExecutionStateController controller(RUN_TYPE type) {
        ExecutionStateController.create(RuntimeEnvironment.getApplication());
        ExecutionStateController c = ExecutionStateController.getInstance().setOptionProcessType(type);
        c.setOnCallBackReturnResult(new ExecutionStateController.CallBackReturnResult() {
            @Override public void ready(String... p) { log.add("ready " + String.join(",", p)); }
            @Override public void action(int n, String... p) {
                log.add("action " + n + " " + String.join(",", p));
                actionThread = Thread.currentThread();
                duringAction.run();
                actions.countDown();
            }
        });
        return c;
    }

    /**
     * Waits for the expected actions, sleeps 300 ms so any extra action would show up in the log,
     * then arms a new latch for the next step.
     */
    private void await(int count) throws InterruptedException {
        assertTrue(actions.await(5, TimeUnit.SECONDS));
        Thread.sleep(300); // nothing more comes
        actions = new CountDownLatch(count);
    }

    @After
    public void tearDown() {
        ExecutionStateController.remove();
    }

    @Test
    public void onlyOneFoldsRequestsWithinTheWaitIntoOneActionAndTheNextBurstIsReadyAgain() throws Exception {
        ExecutionStateController c = controller(RUN_TYPE.ONLY_ONE);
        actions = new CountDownLatch(1);
        // Three requests inside one 300 ms wait make one burst.
        c.request(300, "a");
        c.request(300, "b");
        c.request(300, "c");
        await(1);
        // ready has the first request's parameter; action has the count 3 and the last parameter,
        // c.
        assertEquals(Arrays.asList("ready a", "action 3 c"), log);
        // A request after the burst fired starts over: ready again, and the count is back to 1.
        c.request(50, "d");
        await(1);
        assertEquals(Arrays.asList("ready a", "action 3 c", "ready d", "action 1 d"), log);
    }

    @Test
    public void allFiresEachRequest() throws Exception {
        ExecutionStateController c = controller(RUN_TYPE.ALL);
        actions = new CountDownLatch(2);
        c.request(300, "x");
        c.request(300, "y");
        await(0);
        // In ALL mode both requests call ready in request order, before either timer fires.
        assertEquals(Arrays.asList("ready x", "ready y"), log.subList(0, 2));
        // each action counts every timer scheduled so far
        assertEquals(new HashSet<>(Arrays.asList("action 2 x", "action 2 y")), new HashSet<>(log.subList(2, 4)));
        // Exactly four entries: no extra ready or action.
        assertEquals(4, log.size());
    }

    @Test
    public void aRequestFromAnotherThreadWhileTheActionRunsStartsTheNextBurst() throws Exception {
        ExecutionStateController c = controller(RUN_TYPE.ONLY_ONE);
        // Clears itself first so the second action does not start yet another request.
        duringAction = () -> {
            duringAction = () -> { };
            Thread other = new Thread(() -> c.request(50, "b"));
            other.start();
            // Waits at most 300 ms for the other thread's request, all while the first action is
            // still running.
            try { other.join(300); } catch (InterruptedException e) { throw new AssertionError(e); }
        };
        actions = new CountDownLatch(2);
        c.request(50, "a");
        await(0);
        // The request made during the action starts a new burst with its own ready and a count of
        // 1.
        assertEquals(Arrays.asList("ready a", "action 1 a", "ready b", "action 1 b"), log);
    }

    @Test
    public void aTimerThreadEndsOnceItHasFired() throws Exception {
        for (RUN_TYPE type : RUN_TYPE.values()) {
            ExecutionStateController c = controller(type);
            actions = new CountDownLatch(1);
            c.request(10, "a");
            await(1);
            // After firing, the timer thread must end within one second in every mode.
            actionThread.join(1000);
            assertFalse(type.name(), actionThread.isAlive());
        }
    }
}
