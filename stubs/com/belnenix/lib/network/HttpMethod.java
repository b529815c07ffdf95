// Stand-in for the face-liveness SDK's request methods (com.belnenix.lib.network.HttpMethod).
package com.belnenix.lib.network;

public enum HttpMethod {
    GET, POST
}
