/*
 * Runs result tasks one at a time on a single-thread executor and delivers their outcomes to a
 * listener from its own thread, in submission order. submitImage hands each task to the executor
 * and puts its Future on a queue of at most three, blocking the caller while three are pending.
 * run takes Futures from that queue, waits for each one, and passes the result map to the
 * listener. The loop ends after a result marked isEnd or after requestStop, and the listener is
 * cleared when it does.
 */
package app.util;

import net.rentarex.RequestTask;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ResultWorker extends Thread {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ArrayBlockingQueue<Future<Object>> queue = new ArrayBlockingQueue<>(3);

    public ResultListener listener;
    public volatile boolean stopped;
    public boolean started = false;

    public void startOnce() {
        if (!started) {
            started = true;
            start();
        }
    }

    public void submitImage(RequestTask.Builder builder, boolean isEnd) {
        Logger.logToFile("addImage isEnd:" + isEnd);
        try {
            queue.put(executor.submit(new ResultTask(builder, isEnd)));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.logToFile(e.getMessage());
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(Map<String, Object> resultMap);
    }

    public void requestStop() {
        stopped = true;
        // The interrupt wakes run from a blocked take or get; the InterruptedException is logged,
        // and the loop then sees stopped.
        interrupt();
    }

    public Future<Object> takeResult() throws InterruptedException {
        return queue.take();
    }

    @Override
    public void run() {
        super.run();
        while (!stopped) {
            try {
                Future<Object> future = takeResult();
                Object rs = future.get();
                if (rs instanceof Map) {
                    Map<String, Object> resultMap = (Map<String, Object>) rs;
                    // The listener has to be set before the first result arrives.
                    this.listener.onResult(resultMap);
                    boolean isEnd = (boolean) resultMap.get("isEnd");
                    Object result = resultMap.get("result");
                    Logger.logToFile("result:" + result + ",isEnd:" + isEnd);
                    if (isEnd) {
                        break;
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                Logger.logError(e.getMessage());
            }
        }
        listener = null;
    }
}
