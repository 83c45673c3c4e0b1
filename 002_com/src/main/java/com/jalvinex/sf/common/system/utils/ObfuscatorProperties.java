package com.jalvinex.sf.common.system.utils;

import com.galroto.obfuscator.PropertiesObfuscator;

import java.util.Properties;

/**
 * Properties holding a deobfuscated copy of the given properties, made when constructed
 */
@Deprecated
public class ObfuscatorProperties extends Properties {

	private static final long serialVersionUID = -5046903133105642387L;

	private static final String OBFUSCATE_KEY = "obfuscation.key";
	private static final String OBFUSCATE_PREFIX = "obfuscation.prefix";

	public ObfuscatorProperties(Properties teamForgeProps) {
		PropertiesObfuscator obfuscator = new PropertiesObfuscator(
				teamForgeProps.getProperty(OBFUSCATE_KEY, "OBFUSCATION_KEY_PLACEHOLDER"),
				teamForgeProps.getProperty(OBFUSCATE_PREFIX, "{OBF}:"));
		super.putAll( obfuscator.deobfuscate(teamForgeProps) );
	}

	/**
	 * Both overrides only delegate to Properties, so equality still depends on the entries alone.
	 */
	@Override
	public synchronized boolean equals(Object other) {
		return super.equals(other);
	}

	@Override
	public synchronized int hashCode() {
		return super.hashCode();
	}

}
