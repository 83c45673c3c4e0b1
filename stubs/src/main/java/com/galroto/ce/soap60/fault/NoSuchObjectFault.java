/* Stand-in for the server's SOAP SDK: a fault its in-memory server throws. */
package com.galroto.ce.soap60.fault;

import org.apache.axis.AxisFault;

public class NoSuchObjectFault extends AxisFault {
    public NoSuchObjectFault(String message) {
        super(message);
    }
}
