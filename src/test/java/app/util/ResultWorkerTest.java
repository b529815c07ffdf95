package app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The worker that hands the liveness service's answers back, one frame request at a time. */
@RunWith(RobolectricTestRunner.class)
public class ResultWorkerTest {

    @Test
    public void stopsWhileWaitingForAnAnswer() throws Exception {
        ResultWorker worker = new ResultWorker();
        worker.startOnce();
        while (worker.getState() != Thread.State.WAITING) Thread.sleep(10);
        worker.requestStop();
        worker.join(2000);
        assertFalse(worker.isAlive());
    }
}
