// Stand-in for the face-liveness SDK's request methods (com.belnenix.lib.network.HttpMethod2).
package com.belnenix.lib.network;

public enum HttpMethod2 {
    GET, POST
}
