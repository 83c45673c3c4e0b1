package com.galroto.obfuscator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class ObfuscatorUtilTest {

    /** Runs the command as its users do; input goes to its standard input. */
    static Process run(String input, String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = ObfuscatorUtil.class.getName();
        // Arguments follow the class name: mode, key, prefix and, where given, a file read instead
        // of standard input.
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).start();
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing standard input lets the child see the end of its input; a child reading standard
        // input would otherwise wait for more.
        process.getOutputStream().close();
        process.waitFor();
        return process;
    }

    static Properties output(Process process) throws Exception {
        Properties properties = new Properties();
        // Standard output is read only after the process has ended.
        properties.load(new StringReader(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
        return properties;
    }

    @Test
    public void propertiesFileIsObfuscatedAndBack() throws Exception {
        File file = File.createTempFile("plain", ".properties");
        // Written as ISO-8859-1, the encoding Properties uses for byte streams.
        Files.write(file.toPath(), "db.password=s3cret\nuser=admin\n".getBytes(StandardCharsets.ISO_8859_1));

        // Empty standard input: the values come from the file.
        Properties obfuscated = output(run("", "-obfuscate", "key", "{OBF}:", file.getPath()));
        assertTrue(obfuscated.getProperty("db.password").startsWith("{OBF}:"));
        // The value must be changed, not merely given the prefix.
        assertNotEquals("{OBF}:s3cret", obfuscated.getProperty("db.password"));

        StringBuilder input = new StringBuilder();
        obfuscated.forEach((name, value) -> input.append(name).append('=').append(value).append('\n'));
        Properties plain = output(run(input.toString(), "-deobfuscate", "key", "{OBF}:"));
        assertEquals("s3cret", plain.getProperty("db.password"));
        assertEquals("admin", plain.getProperty("user"));

        // A different key gives a different stream, so the plain text does not come back.
        Properties otherKey = output(run(input.toString(), "-deobfuscate", "other", "{OBF}:"));
        assertNotEquals("s3cret", otherKey.getProperty("db.password"));
    }

    @Test
    public void missingArgumentsPrintUsageAndExit2() throws Exception {
        // The prefix argument is missing, so the tool must print usage to standard error and exit
        // with 2.
        Process process = run("", "-obfuscate", "key");
        assertEquals(2, process.exitValue());
        assertTrue(new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("Usage:"));
    }
}
