// Stand-in for the remote-control SDK: a refused parameter.
package io.agora.rdc.sdk;

public class RDCParameterException extends Exception {
    public RDCParameterException(String message) {
        super(message);
    }
}
