/* Stand-in for the JBoss negotiation library (not served by the registry): ModulesMap names this login module class; only its name is read. */
package org.jboss.security.negotiation;

/**
 * Empty here, unlike the JBoss negotiation class, which is a working JAAS login module.
 */
public class KerberosLoginModule {
}
