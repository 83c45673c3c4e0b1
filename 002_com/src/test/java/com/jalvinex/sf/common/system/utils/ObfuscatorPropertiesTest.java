package com.jalvinex.sf.common.system.utils;

import static org.junit.Assert.assertEquals;

import com.galroto.obfuscator.Obfuscator;

import java.util.Properties;

import org.junit.Test;

public class ObfuscatorPropertiesTest {

    @Test
    public void holdsAPlainCopyOfObfuscatedAndPlainValues() {
        Properties teamForge = new Properties();
        teamForge.setProperty("obfuscation.key", "site-key");
        teamForge.setProperty("obfuscation.prefix", "{X}");
        teamForge.setProperty("db.password", new Obfuscator("site-key", "{X}").obfuscate("s3cret"));
        teamForge.setProperty("db.user", "tf");

        ObfuscatorProperties plain = new ObfuscatorProperties(teamForge);
        assertEquals("s3cret", plain.getProperty("db.password"));
        assertEquals("tf", plain.getProperty("db.user"));
    }
}
