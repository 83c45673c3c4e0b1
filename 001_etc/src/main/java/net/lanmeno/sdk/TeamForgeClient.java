/*
 * Holds one SOAP stub bound to a server URL and one session id obtained at construction; every
 * call passes that session id. Sessions come from a password login, a token login, or an existing
 * session id. User and group records come back as UserData or GroupData. Their update method is
 * implemented here and sends the same SOAP object back, so changes made with set are applied when
 * update is called. Lists are wrapped by Shelled subclasses whose wrap turns each SOAP row into a
 * UserRow or GroupRow.
 */
package net.lanmeno.sdk;

import com.galroto.ce.soap60.webservices.ClientSoapStubFactory;
import com.galroto.ce.soap60.webservices.cemain.IGalroToSoap;
import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapDO;
import com.galroto.ce.soap60.webservices.cemain.UserGroupSoapRow;
import com.galroto.ce.soap60.webservices.cemain.UserSoapDO;
import com.galroto.ce.soap60.webservices.cemain.UserSoapRow;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public class TeamForgeClient {

  final IGalroToSoap galroTo;
  /**
   * Fixed for the client's lifetime; a new login needs a new instance.
   */
  final String sessionId;
  final String username;
  final String url;

  public TeamForgeClient(String url, String username, String password) throws RemoteException {
    this(url, username, password, true);
  }

  public TeamForgeClient(String url, String username, String credential, boolean usePassword) throws RemoteException {
    // The URL must be assigned before clientStub runs, because stubFor reads it.
    this.url = url;
    galroTo = clientStub();
    // usePassword chooses between a password login and a token login with the same credential
    // argument.
    sessionId = usePassword ? galroTo.login(username, credential) : galroTo.loginWithToken(username, credential);
    this.username = username;
  }

  /** Reuses an existing session; the username is looked up from it. */
  public TeamForgeClient(String url, String sessionId) throws RemoteException {
    this.url = url;
    this.galroTo= clientStub();
    this.sessionId = sessionId;
    // Costs one server call to learn which user owns the session.
    this.username = galroTo.getCurrentUserData(sessionId).getUsername();
  }

  private final IGalroToSoap clientStub() { return stubFor(IGalroToSoap.class); }

  /**
   * Creates a stub for any SOAP interface at this client's URL, so other services can share the
   * URL; the session id still has to be passed by the caller.
   */
  public final <T> T stubFor(Class<T> clazz) {
    return clazz.cast(ClientSoapStubFactory.getSoapStub(clazz, url));
  }

  public String getProviderUrl() { return url; }
  public String getUsername() { return username; }
  public String getSessionId() { return sessionId; }
  /**
   * Asks the server each time; the result is not cached.
   */
  public String getJSession() throws RemoteException { return galroTo.getJSessionBySoapId(sessionId); }

  /** @return a succinct description of the exception */
  public static String explain(Exception ex) {
    if (ex instanceof AxisFault) {
      AxisFault fault = (AxisFault) ex;
      return fault.getFaultCode().getLocalPart() + " [" + fault.getFaultString() + ']';
    } else
      return ex.toString();
  }

  //
  // Users
  // =====

  UserData userData(final UserSoapDO data) {
    // The anonymous subclass keeps a reference to data, so update sends whatever set has changed
    // in it.
    return new UserData(data) {
      public void update() throws RemoteException {
        galroTo.setUserData(sessionId, data);
      }
    };
  }

  /**
   * Convenience method... gets the user data for the logged-in user.
   */
  public UserData getUserData() throws RemoteException { return getUserData(username); }
  public UserData getUserData(String userId) throws RemoteException { return userData(galroTo.getUserData(sessionId, userId)); }

  /**
   *  Create a new user account.
   *  @param locale e.g. "en_US"
   *  @return UserData
   */
  public UserData createUser(String username, String email, String fullName, String locale, String license) throws RemoteException {
    // Leaves organization, time zone and the final password argument null, and creates the user as
    // neither super user nor restricted.
    return createUser(username, email, fullName, null, locale, null, license, false, false, null);
  }

  public UserData createUser(String username, String email, String fullName, String organization, String locale, String timeZone, String license, boolean superUser, boolean restricted, String jsPassword) throws RemoteException {
    return userData(galroTo.createUser(sessionId, username, email, fullName, organization, locale, timeZone, license, superUser, restricted, jsPassword));
  }


  public Iterable<UserRow> getUserList() throws RemoteException {
    // Passes a null second argument to getUserList.
    UserSoapRow[] list = galroTo.getUserList(sessionId, null).getDataRows();
    return new Shelled<UserRow,UserSoapRow>(list) {
      public UserRow wrap(UserSoapRow row) {
        return new UserRow(row);
      }
    };
  }

  //
  // User-Groups
  // ===========

  GroupData groupData(final UserGroupSoapDO data) {
    // Same write-back pattern as userData, using setUserGroupData.
    return new GroupData(data) {
      public void update() throws RemoteException {
        galroTo.setUserGroupData(sessionId, data);
      }
    };
  }

  public GroupData createUserGroup(String fullName, String description) throws RemoteException {
    return groupData(galroTo.createUserGroup(sessionId, fullName, description));
  }

  /**
   * Shared by getUserGroupList and getUserMembership, so both give GroupRow views over the
   * returned rows.
   */
  Iterable<GroupRow> groupList(UserGroupSoapRow[] list) {
    return new Shelled<GroupRow,UserGroupSoapRow> (list) {
      public GroupRow wrap(UserGroupSoapRow row) {
        return new GroupRow(row);
      }
    };
  }

  public Iterable<GroupRow> getUserGroupList() throws RemoteException {
    return groupList(galroTo.getUserGroupList(sessionId).getDataRows());
  }

  public Iterable<GroupRow> getUserMembership(String username) throws RemoteException {
    return groupList(galroTo.getUserGroupListForUser(sessionId, username).getDataRows());
  }

  /**
   * Takes ids, not names; removeUserGroupMember below takes the same arguments.
   */
  public void addUserGroupMember(String groupId, String userId) throws RemoteException {
    galroTo.addUserGroupMember(sessionId, groupId, userId);
  }

  public void removeUserGroupMember(String groupId, String userId) throws RemoteException {
    galroTo.removeUserGroupMember(sessionId, groupId, userId);
  }

}
