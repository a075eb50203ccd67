/*
 * Starts a real shell process that sleeps briefly and exits with code 3. It then checks that
 * ProcessExitDetector, on its own thread, hands that same process to its listener once it has
 * ended.
 */
package torvira.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ProcessExitDetectorTest {

    @Test
    public void listenerIsToldOnceTheProcessHasEnded() throws Exception {
        Process process = new ProcessBuilder("sh", "-c", "sleep 0.3; exit 3").start();
        final AtomicReference<Process> finished = new AtomicReference<Process>();
        final CountDownLatch done = new CountDownLatch(1);

        ProcessExitDetector detector = new ProcessExitDetector(process);
        detector.addProcessListener(new ProcessListener() {
            public void processFinished(Process ended) {
                finished.set(ended);
                done.countDown();
            }
        });
        // The listener is added before start because run goes through the list once, after waitFor
        // returns.
        detector.start();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertSame(process, finished.get());
        assertEquals(3, process.exitValue());
    }
}
