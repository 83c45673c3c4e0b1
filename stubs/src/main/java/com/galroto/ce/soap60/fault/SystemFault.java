/* Stand-in for the server's SOAP SDK: a fault its in-memory server throws. */
package com.galroto.ce.soap60.fault;

import org.apache.axis.AxisFault;

public class SystemFault extends AxisFault {
    public SystemFault(String message) {
        super(message);
    }
}
