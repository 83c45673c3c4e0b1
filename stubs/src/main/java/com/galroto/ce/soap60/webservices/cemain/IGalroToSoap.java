/* Stand-in for the server's SOAP SDK: the main SOAP interface, with the calls the add-on makes. */
package com.galroto.ce.soap60.webservices.cemain;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IGalroToSoap extends Remote {
    String login(String username, String password) throws RemoteException;
    String loginWithToken(String username, String token) throws RemoteException;
    void logoff(String sessionId) throws RemoteException;
    String getJSessionBySoapId(String sessionId) throws RemoteException;

    UserSoapDO getCurrentUserData(String sessionId) throws RemoteException;
    UserSoapDO getUserData(String sessionId, String username) throws RemoteException;
    void setUserData(String sessionId, UserSoapDO data) throws RemoteException;
    UserSoapDO createUser(String sessionId, String username, String email, String fullName, String organization,
            String locale, String timeZone, String license, boolean superUser, boolean restricted, String password)
            throws RemoteException;
    UserSoapList getUserList(String sessionId, String filter) throws RemoteException;

    UserGroupSoapDO createUserGroup(String sessionId, String fullName, String description) throws RemoteException;
    void setUserGroupData(String sessionId, UserGroupSoapDO data) throws RemoteException;
    UserGroupSoapList getUserGroupList(String sessionId) throws RemoteException;
    UserGroupSoapList getUserGroupListForUser(String sessionId, String username) throws RemoteException;
    void addUserGroupMember(String sessionId, String groupId, String username) throws RemoteException;
    void removeUserGroupMember(String sessionId, String groupId, String username) throws RemoteException;
}
