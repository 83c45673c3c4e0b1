/*
 * Fills options from the Integration Data Store. The constructor resolves the namespace id once
 * through the admin's session, and load then asks the container for each namespaced property name.
 * Construct first, then call load.
 */
package net.lanmeno.admin;

import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;

import java.rmi.RemoteException;

import net.lanmeno.util.Options;

/**
 * Reads options from the Integration Data Store: the options' "namespace" and "container" say where;
 * each key under the namespace takes the stored value, where one is stored.
 */
class IntegrationDataStore {

    final SfAdmin admin;
    final IIntegrationDataAppSoap ids;
    final String namespaceId;
    final String container;

    IntegrationDataStore(SfAdmin admin, Options options) throws RemoteException {
        this.admin = admin;
        this.ids = admin.stubFor(IIntegrationDataAppSoap.class);
        this.namespaceId = ids.getNamespaceId(admin.getSessionId(), options.getProperty("namespace"));
        this.container = options.getProperty("container");
    }

    void load(Options options) throws RemoteException {
        for (String key : options.namespacedPropertyNames()) {
            String value = ids.getDataByKey(admin.getSessionId(), namespaceId, container, key);
            // A null or empty stored value leaves the option's current value, so defaults survive
            // for keys that were never stored.
            if (value != null && !value.isEmpty()) {
                options.setProperty(key, value);
            }
        }
    }
}
