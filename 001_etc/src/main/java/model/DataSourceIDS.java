/*
 * Stores a TeamForge connection and a namespace for a Datasource whose read returns null and whose
 * write returns false.
 */
package model;

import etc.TeamForge;

/**
 * This class uses IDS in a TeamForge server as the external data source for the model.
 * 
 */
public class DataSourceIDS implements Datasource {

	TeamForge teamForge;
	String namespace;

	public DataSourceIDS(TeamForge tf, String theNamespace) {

		teamForge = tf;
		namespace = theNamespace;

	}

	// GET
	public String read() {

		return null;
	}

	// MERGE
	public boolean write(String data) {

		return false;
	}
}
