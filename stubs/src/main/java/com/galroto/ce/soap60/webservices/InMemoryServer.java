/*
 * Stand-in for the server's SOAP SDK: an in-memory server holding sessions, users, user groups and
 * the Integration Data Store (namespaces, containers, key -> value). Like the SOAP wire, it keeps
 * and hands out copies of the objects, never the caller's own.
 */
package com.galroto.ce.soap60.webservices;

import com.galroto.ce.soap60.fault.InvalidSessionFault;
import com.galroto.ce.soap60.fault.NoSuchObjectFault;
import com.galroto.ce.soap60.webservices.cemain.IGalroToSoap;
import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapDO;
import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapList;
import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapRow;
import com.galroto.ce.soap60.webservices.cemain.UserSoapDO;
import com.galroto.ce.soap60.webservices.cemain.UserSoapList;
import com.galroto.ce.soap60.webservices.cemain.UserSoapRow;
import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class InMemoryServer implements IGalroToSoap, IIntegrationDataAppSoap {
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, UserSoapDO> users = new ConcurrentHashMap<>();
    private final Map<String, UserGroupSoapDO> groups = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    private final Map<String, String> namespaces = new ConcurrentHashMap<>();
    private final Map<String, String> data = new ConcurrentHashMap<>();

    private String user(String sessionId) throws InvalidSessionFault {
        String username = sessionId == null ? null : sessions.get(sessionId);
        if (username == null) {
            throw new InvalidSessionFault("invalid session " + sessionId);
        }
        return username;
    }

    private String open(String username) {
        if (username == null || username.isEmpty()) {
            throw new IllegalArgumentException("no user name");
        }
        users.computeIfAbsent(username, u -> newUser(u, null, u));
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, username);
        return sessionId;
    }

    private UserSoapDO newUser(String username, String email, String fullName) {
        UserSoapDO user = new UserSoapDO();
        user.setId("user" + ids.incrementAndGet());
        user.setUsername(username);
        user.setEmail(email);
        user.setFullName(fullName);
        user.setStatus("Active");
        return user;
    }

    private UserSoapDO find(String username) throws NoSuchObjectFault {
        UserSoapDO user = users.get(username);
        if (user == null) {
            throw new NoSuchObjectFault("no user " + username);
        }
        return user;
    }

    /**
     * The password is ignored and an unknown user name is created on the spot, so any login with a
     * non-empty name succeeds in this stub; the real server checks the credentials.
     */
    @Override public String login(String username, String password) { return open(username); }
    /**
     * The token is not checked either, unlike the real server.
     */
    @Override public String loginWithToken(String username, String token) { return open(username); }
    @Override public void logoff(String sessionId) throws RemoteException { user(sessionId); sessions.remove(sessionId); }
    @Override public String getJSessionBySoapId(String sessionId) throws RemoteException { user(sessionId); return sessionId; }
    @Override public UserSoapDO getCurrentUserData(String sessionId) throws RemoteException { return find(user(sessionId)).copy(); }

    @Override
    public UserSoapDO getUserData(String sessionId, String username) throws RemoteException {
        user(sessionId);
        return find(username).copy();
    }

    @Override
    public void setUserData(String sessionId, UserSoapDO data) throws RemoteException {
        user(sessionId);
        users.put(data.getUsername(), data.copy());
    }

    @Override
    public UserSoapDO createUser(String sessionId, String username, String email, String fullName,
            String organization, String locale, String timeZone, String license, boolean superUser,
            boolean restricted, String password) throws RemoteException {
        // superUser, restricted and password are dropped, so the created user records none of
        // them, unlike the real server.
        user(sessionId);
        UserSoapDO user = newUser(username, email, fullName);
        user.setOrganization(organization);
        user.setLocale(locale);
        user.setTimeZone(timeZone);
        user.setLicenseType(license);
        if (users.putIfAbsent(username, user) != null) {
            throw new RemoteException("user " + username + " exists");
        }
        return user.copy();
    }

    @Override
    public UserSoapList getUserList(String sessionId, String filter) throws RemoteException {
        // The filter argument is ignored and every user is listed, unlike the real server, which
        // applies it.
        user(sessionId);
        return new UserSoapList(users.values().stream().map(u -> {
            UserSoapRow row = u.copyTo(new UserSoapRow());
            row.setUserName(u.getUsername());
            return row;
        }).toArray(UserSoapRow[]::new));
    }

    @Override
    public UserGroupSoapDO createUserGroup(String sessionId, String fullName, String description) throws RemoteException {
        user(sessionId);
        UserGroupSoapDO group = new UserGroupSoapDO();
        group.setId("group" + ids.incrementAndGet());
        group.setFullName(fullName);
        group.setDescription(description);
        groups.put(group.getId(), group);
        members.put(group.getId(), new TreeSet<>());
        return group.copyTo(new UserGroupSoapDO());
    }

    @Override
    public void setUserGroupData(String sessionId, UserGroupSoapDO data) throws RemoteException {
        user(sessionId);
        group(data.getId());
        groups.put(data.getId(), data.copyTo(new UserGroupSoapDO()));
    }

    private Set<String> group(String groupId) throws NoSuchObjectFault {
        Set<String> set = members.get(groupId);
        if (set == null) {
            throw new NoSuchObjectFault("no group " + groupId);
        }
        return set;
    }

    private UserGroupSoapList groupList(String username) {
        return new UserGroupSoapList(groups.values().stream()
                .filter(g -> username == null || members.get(g.getId()).contains(username))
                .map(g -> g.copyTo(new UserGroupSoapRow())).toArray(UserGroupSoapRow[]::new));
    }

    @Override public UserGroupSoapList getUserGroupList(String sessionId) throws RemoteException { user(sessionId); return groupList(null); }

    @Override
    public UserGroupSoapList getUserGroupListForUser(String sessionId, String username) throws RemoteException {
        user(sessionId);
        find(username);
        return groupList(username);
    }

    @Override
    public void addUserGroupMember(String sessionId, String groupId, String username) throws RemoteException {
        user(sessionId);
        find(username);
        group(groupId).add(username);
    }

    @Override
    public void removeUserGroupMember(String sessionId, String groupId, String username) throws RemoteException {
        user(sessionId);
        group(groupId).remove(username);
    }

    @Override
    public String getNamespaceId(String sessionId, String namespace) throws RemoteException {
        user(sessionId);
        return namespaces.computeIfAbsent(namespace, n -> "namespace" + ids.incrementAndGet());
    }

    private String key(String sessionId, String namespaceId, String containerId, String key) throws RemoteException {
        user(sessionId);
        if (!namespaces.containsValue(namespaceId)) {
            throw new NoSuchObjectFault("no namespace " + namespaceId);
        }
        return namespaceId + '/' + containerId + '/' + key;
    }

    @Override
    public String getDataByKey(String sessionId, String namespaceId, String containerId, String key) throws RemoteException {
        return data.getOrDefault(key(sessionId, namespaceId, containerId, key), "");
    }

    @Override
    public void putDataByKey(String sessionId, String namespaceId, String containerId, String key, String value)
            throws RemoteException {
        if (value == null) {
            removeDataByKey(sessionId, namespaceId, containerId, key);
        } else {
            data.put(key(sessionId, namespaceId, containerId, key), value);
        }
    }

    @Override
    public void removeDataByKey(String sessionId, String namespaceId, String containerId, String key) throws RemoteException {
        data.remove(key(sessionId, namespaceId, containerId, key));
    }
}
