/*
 * Maps a string transaction id to a javax.transaction Synchronization, whose callbacks run before
 * and after that transaction completes.
 */
package com.galroto.ctf.ejb;

import javax.transaction.Synchronization;

/**
 * Hands out the synchronization that is registered with a JTA transaction of the server.
 */
public interface SynchronizationProvider {

    Synchronization getSynchronization(String ctfTransactionId);
}
