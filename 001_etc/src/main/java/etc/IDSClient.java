package etc;

import com.galroto.ce.soap60.fault.InvalidSessionFault;
import com.galroto.ce.soap60.fault.NoSuchObjectFault;
import com.galroto.ce.soap60.fault.SystemFault;
import com.galroto.ce.soap60.webservices.ClientSoapStubFactory;
import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;
import com.google.inject.Inject;

import java.rmi.RemoteException;

import org.slf4j.Logger;

public class IDSClient {

    // Default values for IDS read
    private String  namespaceContainer  = "user1003";
    /**
     * These defaults stay in force until the setters below replace them.
     */
    private String  namespace           = "extUuth";
    private String  idsKey              = "loginModules";

    
    private String          serverUrl;
    private String          sessionId;
    private IIntegrationDataAppSoap  service;
    private String          namespaceId;
    
    @Inject public Logger logger;
        
    public IDSClient(String userSessionId, String url) {
        
        this.sessionId      = userSessionId;
        this.serverUrl      = url;
        // field injection happens after construction, so the logger may still be null here
        if (logger != null) {
            logger.info("In IDSClient constructor\n");
            logger.info("Getting ids service stub...\n");
        }
        // The stub is bound to serverUrl here. No setter changes the URL, so another server needs
        // a new client.
        service=(IIntegrationDataAppSoap)
                    ClientSoapStubFactory.getSoapStub(IIntegrationDataAppSoap.class, serverUrl);
        // Written to standard output whether or not a logger is present.
        System.out.format("In TeamForgeConnection constructor: " +
                "service = %s \n",service);
    }

    //Setters
    public void setNamespaceContainer(String newValue) {
        // Setters accept any value, null included, without checks.
        this.namespaceContainer = newValue;
    }

    public void setNamespace(String newValue) {
        this.namespace = newValue;
    }

    public void setIdsKey(String newValue) {
        this.idsKey = newValue;
    }
    

    /**
     * @param args - No args used
     * @throws RemoteException remote exception thrown
     * @throws InvalidSessionFault invalid session thrown
     * @throws SystemFault system fault thrown
     * @throws NoSuchObjectFault no such object thrown
     */
    public static void main(String[] args)
        throws RemoteException, InvalidSessionFault, SystemFault, NoSuchObjectFault {

        System.out.println("IDSClient main");
        String sfUrl        = "http://teamforge.example";
        String sfUser       = "teamforge-user";
        String sfPass       = "<password>";

        // Setup the Connection
        System.out.println(" Creating Connection to " + sfUrl);
        TeamForge sfc = new TeamForgeImpl(sfUrl);

        // Connect to the API to login
        String newSessionId = sfc.login(sfUser, sfPass);

        System.out.println("Hello World! successfully connected to TeamForge");
        System.out.println("Getting IDS...\n");
        // The client is created while the session is still open, before logoff below.
        new IDSClient(newSessionId, sfUrl);

        // Disconnect: This is the last thing you do before you exit your application
        sfc.logoff();
        System.out.println("successfully disconnected from TeamForge");
        System.out.println("exiting Example1");
    }

}
