/*
 * Contract for a TeamForge connection that carries its session as state: the host URL is set
 * before a login, and the stubs and the session id are read after it.
 */
package etc;

import com.galroto.ce.soap60.webservices.cemain.IGalroToSoap;
import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;

import java.rmi.RemoteException;

/**
 * The connection to the TeamForge server that the filters open and the controllers use.
 */
public interface TeamForge {

    void setHostUrl(String url);

    String getHostUrl();

    /** @return the server's main SOAP interface, or null while no host URL is set */
    IGalroToSoap getGalroToApp();

    IIntegrationDataAppSoap getIntegrationDataApp();

    /** @return the new session id */
    String login(String username, String password) throws RemoteException;

    /**
     * Works as login does, but authenticates with a token instead of a password.
     */
    String loginWithToken(String username, String token) throws RemoteException;

    void logoff() throws RemoteException;

    /** @return the id of the open session, or null before a login */
    String getSessionId();
}
