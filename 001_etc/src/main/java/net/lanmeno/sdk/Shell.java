/*
 * Gives get and set by column name over an SDK object, with update sending the changes.
 */
package net.lanmeno.sdk;

import java.rmi.RemoteException;

/**
 * Column-name view of one SDK object of type T.
 */
public interface Shell<T> {

    String get(String col);

    void set(String col, String val);

    /** Writes the object back to the server. */
    void update() throws RemoteException;
}
