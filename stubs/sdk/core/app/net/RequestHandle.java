// Stand-in for the face-liveness SDK's handle of a request in flight (sdk.core.app.net.RequestHandle).
package sdk.core.app.net;

public interface RequestHandle {
}
