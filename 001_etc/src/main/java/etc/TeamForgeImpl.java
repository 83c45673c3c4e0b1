/*
 * Keeps the host URL and the client of the last login as shared state. login and loginWithToken
 * each build a new client that replaces the old one, getSessionId and getIntegrationDataApp read
 * from that client, and logoff ends the session and drops the client. The host URL must be set, by
 * constructor or by setter, before logging in.
 */
package etc;

import com.galroto.ce.soap60.webservices.ClientSoapStubFactory;
import com.galroto.ce.soap60.webservices.cemain.IGalroToSoap;
import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;
import com.google.inject.Singleton;

import java.rmi.RemoteException;

import net.lanmeno.sdk.TeamForgeClient;

/**
 * One instance serves the filter and the controllers, so they share the session the filter opens.
 */
@Singleton
public class TeamForgeImpl implements TeamForge {

    private String hostUrl;
    private TeamForgeClient client;

    public TeamForgeImpl() {
    }

    public TeamForgeImpl(String url) {
        this.hostUrl = url;
    }

    @Override
    public void setHostUrl(String url) { this.hostUrl = url; }

    @Override
    public String getHostUrl() { return hostUrl; }

    @Override
    public IGalroToSoap getGalroToApp() {
        // A new stub is made on every call; with no host URL the result is null instead.
        return hostUrl == null ? null : (IGalroToSoap) ClientSoapStubFactory.getSoapStub(IGalroToSoap.class, hostUrl);
    }

    @Override
    public IIntegrationDataAppSoap getIntegrationDataApp() {
        // Goes through the client, so it needs a prior login.
        return client.stubFor(IIntegrationDataAppSoap.class);
    }

    @Override
    public String login(String username, String password) throws RemoteException {
        client = new TeamForgeClient(hostUrl, username, password);
        return client.getSessionId();
    }

    @Override
    public String loginWithToken(String username, String token) throws RemoteException {
        client = new TeamForgeClient(hostUrl, username, token, false);
        return client.getSessionId();
    }

    @Override
    public void logoff() throws RemoteException {
        // The session id is read before client is cleared; afterwards getSessionId returns null.
        getGalroToApp().logoff(getSessionId());
        client = null;
    }

    @Override
    public String getSessionId() {
        return client == null ? null : client.getSessionId();
    }
}
