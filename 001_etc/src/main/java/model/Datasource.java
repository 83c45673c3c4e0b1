/*
 * Defines reading data from, and writing JSON data to, a persistent store, as implemented by
 * DataSourceIDS.
 */
package model;

public interface Datasource {

	/**
	 * READ - Retrieves the data in the persistence datasource.
	 */
	public String read();
	
	/**
	 * MERGE - Writes the data in JSON form to the persistence datasource.
	 * @return result True if successfully written.
	 */
	public boolean write(String data);
	
}
