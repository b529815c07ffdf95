/*
 * Process-wide singleton that runs RequestTasks either on the caller's thread, returning the
 * response string, or asynchronously on the Platform default executor. An asynchronous request is
 * wrapped in a ConcreteRequest and a CallbackFuture and registered in the RequestRegistry under
 * the request. Its outcome is then re-posted to the Platform callback executor by
 * DelegatingCallback before it reaches the caller's Callback.
 */
package net.rentarex;

import sdk.core.app.net.Platform;
import sdk.core.app.net.RequestHandle;
import sdk.core.app.net.RequestRegistry;

import java.util.concurrent.Executor;

public class RequestDispatcher {
    public final Executor executor;
    public final RequestRegistry registry;
    public static RequestDispatcher instance;

    public RequestDispatcher() {
        // Both executors are read from Platform only once, when the singleton is created.
        executor = Platform.getInstance().defaultExecutor();
        registry = new RequestRegistry();
    }

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    public <T> RequestHandle enqueue(RequestTask request, Callback callback) {
        CallbackFuture<RequestTask> future = new CallbackFuture<>(new ConcreteRequest(request), new DelegatingCallback(callback));
        // Registering before execute means the registry holds the handle even if the request
        // finishes at once.
        registry.register(request, future);
        executor.execute(future);
        return future;
    }

    public <T> String executeSync(RequestTask request) {
        return new ConcreteRequest(request).execute();
    }

    public static class DelegatingCallback extends Callback {
        public final Callback delegate;
        public final Executor callbackExecutor;

        public DelegatingCallback(Callback delegate) {
            this.delegate = delegate;
            this.callbackExecutor = Platform.getInstance().callbackExecutor();
        }

        @Override
        public void onCancel() {
            // A null caller callback drops every outcome, and the same check guards success and
            // failure.
            if (delegate == null) {
                return;
            }
            callbackExecutor.execute(this::notifyCancel);
        }

        @Override
        public void onSuccess(String response) {
            if (delegate == null) {
                return;
            }
            callbackExecutor.execute(() -> notifySuccess(response));
        }

        @Override
        public void onFailure(String response) {
            if (delegate == null) {
                return;
            }
            callbackExecutor.execute(() -> notifyFailure(response));
        }

        private void notifyCancel() {
            delegate.onCancel();
        }

        private void notifySuccess(String response) {
            delegate.onSuccess(response);
        }

        private void notifyFailure(String message) {
            delegate.onFailure(message);
        }
    }
}
