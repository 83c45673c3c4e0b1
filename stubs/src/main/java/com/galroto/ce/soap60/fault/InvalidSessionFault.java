/* Stand-in for the server's SOAP SDK: a fault its in-memory server throws. */
package com.galroto.ce.soap60.fault;

import org.apache.axis.AxisFault;

public class InvalidSessionFault extends AxisFault {
    public InvalidSessionFault(String message) {
        super(message);
    }
}
