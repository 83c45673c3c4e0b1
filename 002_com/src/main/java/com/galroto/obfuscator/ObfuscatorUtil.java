package com.galroto.obfuscator;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class ObfuscatorUtil {
	/**
	 * Exit status used when there are too few arguments or the mode flag is unknown.
	 */
	private static final int EXIT_INVALIDUSAGE = 2;

	/**
	 * Ends the JVM, so callers in main never continue past it.
	 */
	private static void usage() {
		System.err.println("Usage: Obfuscator -obfuscate | -deobfuscate <key> <prefix> [< file>]");
		System.exit(EXIT_INVALIDUSAGE);
	}

	/**
	 * Properties.store flushes the writer after writing, so output reaches stdout although the
	 * PrintWriter is never closed.
	 */
	@SuppressFBWarnings({ "DM_DEFAULT_ENCODING", "OS_OPEN_STREAM" })
	private static void print(Properties props) throws IOException {
		// Store using default encoding
		props.store(new PrintWriter(System.out), "");
	}

	private static Properties readFromFile(String filename) throws IOException {
		Properties props = new Properties();
		try (FileInputStream input = new FileInputStream(filename)) {
			props.load(input);
			return props;
		}
	}

	private static Properties readFromStdin() throws IOException {
		Properties props = new Properties();
		props.load(System.in);
		return props;
	}

	private static void obfuscate(String key, String prefix, Properties properties) throws IOException {
		print(new PropertiesObfuscator(key, prefix).obfuscate(properties));
	}

	private static void deobfuscate(String key, String prefix, Properties properties) throws IOException {
		print(new PropertiesObfuscator(key, prefix).deobfuscate(properties));
	}

	public static void main(String[] argv) throws IOException {

		if (argv.length < 3) {
			usage();
		}

		// Input is read before the mode flag is checked, so a bad flag with three arguments still
		// consumes stdin first; any arguments past the fourth are ignored.
		Properties props = (argv.length >= 4) ? readFromFile(argv[3]) : readFromStdin();

		if ("-obfuscate".equals(argv[0])) {
			obfuscate(argv[1], argv[2], props);
		} else if ("-deobfuscate".equals(argv[0])) {
			deobfuscate(argv[1], argv[2], props);
		} else {
			usage();
		}
	}

}
