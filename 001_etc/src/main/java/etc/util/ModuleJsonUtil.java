/*
 * Holds JSON helper methods that return fixed values: normalize gives null and isArray gives
 * false.
 */
package etc.util;

public class ModuleJsonUtil {
	
	/**
	 * Not implemented yet; always returns null.
	 * @param moduleJson
	 * @return null
	 */
	public String normalize(String moduleJson) {
		return null;
	}
	
	/**
	 * Not implemented yet; always returns false.
	 * @param JSON
	 * @return false
	 */
	public boolean isArray(String JSON) {
		return false;
	}
}
