/*
 * Checks that the dictionary loader reads the word list under sf.data.dir/cracklib, packs it into
 * a file once and then hands back the same Packer every time.
 */
package com.jalvinex.sf.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.solinger.cracklib.Packer;

public class PasswordDictLoaderTest {

    @Test
    public void theWordListIsPackedOnceIntoTheDictionary() throws Exception {
        File data = Files.createTempDirectory("sfdata").toFile();
        File cracklib = new File(data, "cracklib");
        cracklib.mkdirs();
        // The loader is a shared instance that looks in this directory, so the failing call must
        // come before the word list is written.
        System.setProperty("sf.data.dir", data.getPath());
        // no word list yet: no dictionary, and none kept for later
        assertThrows(Exception.class, () -> PasswordDictLoader.getInstance().getPacker());
        Files.write(new File(cracklib, "words").toPath(), List.of("Password", "dragon", "cat", "Sunshine"));

        Packer packer = PasswordDictLoader.getInstance().getPacker();
        // Lookups match lower-cased words; "cat" is not kept, and the capitalized form is not
        // found.
        assertTrue(packer.contains("password") && packer.contains("sunshine"));
        assertFalse(packer.contains("cat"));
        assertFalse(packer.contains("Password"));
        assertTrue(new File(cracklib, "packer.en-us/packer.words").exists());
        assertSame(packer, PasswordDictLoader.getInstance().getPacker());
    }
}
