/* Stand-in for the server's SOAP SDK: the Integration Data Store interface, with the calls the add-on makes. */
package com.galroto.ce.soap60.webservices.integrationdata;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IIntegrationDataAppSoap extends Remote {
    String getNamespaceId(String sessionId, String namespace) throws RemoteException;
    String getDataByKey(String sessionId, String namespaceId, String containerId, String key) throws RemoteException;
    void putDataByKey(String sessionId, String namespaceId, String containerId, String key, String value)
            throws RemoteException;
    void removeDataByKey(String sessionId, String namespaceId, String containerId, String key) throws RemoteException;
}
