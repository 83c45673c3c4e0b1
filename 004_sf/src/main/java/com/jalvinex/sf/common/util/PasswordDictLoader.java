package com.jalvinex.sf.common.util;

import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.common.configuration.SfPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.solinger.cracklib.Packer;

/**
 * This class instantiates a <code>Packer</code> to be used to check the strengths of
 * passwords. This is the only class that should be used to retrieve a Packer to check
 * if a password is in the dictionary. See javadoc on Packer for usage.
 */
public class PasswordDictLoader {
    /**
     * The shared instance.
     */
    private static PasswordDictLoader smPwdDictLoader = new PasswordDictLoader();

    /**
     * Initialize the Packer to be used to check passwords.
     */
    private Packer mPacker = null;

    /** Logger. */
    private static final Logger smLogger = Logger.getLogger(PasswordDictLoader.class);

    /**
     * Returns an instance of this class.
     * @return the instance
     */
    public static PasswordDictLoader getInstance() {
        // The field is already set when the class loads, so this branch runs only if it is null at
        // call time.
        if (smPwdDictLoader == null) {
            smPwdDictLoader = new PasswordDictLoader();
        }

        return smPwdDictLoader;
    }

    /**
     * Create a packer file from the words text file and then return the
     * instance backed by the packer file.
     * @throws Exception if the packer file could not be created
     * @return the packer instance.
     */
    public final synchronized Packer getPacker() throws Exception {
        // Built once per instance and then reused, by one caller at a time. If anything below
        // throws, mPacker stays null and the next call tries again.
        if (mPacker == null) {
            Locale locale = Locale.US;
            // Ends with a separator so that "words" and "packer" can be appended directly.
            String cracklibSubdir = SfPaths.dataDir() + File.separator + "cracklib" + File.separator;
            File wordList = findLocalizedFileInDir("words", cracklibSubdir, locale);

            // The lookup returns null only when it hits an error. A returned file may still not
            // exist, because only the plain "words" name is checked; no packer is built then.
            if (wordList == null || !wordList.exists()) {
                throw new Exception("Could not locate system word list " + cracklibSubdir + "words for locale " + locale);
            }

            // create the packer

            String packerDirName = cracklibSubdir + "packer";
            String language = locale.getLanguage();
            String country = locale.getCountry();

            // Suffix example: Locale.US gives language "en" and country "US", so the directory is
            // "packer.en-us". An empty language means no suffix, and the country is used only
            // after a language.
            if ((language != null) && (!language.equals("")) && (language.trim().length() > 0)) {
                language = "." + language;

                if ((country != null) && (!country.equals("")) && (country.trim().length() > 0)) {
                    language += "-" + country.toLowerCase();
                }
            }

            File packerDir = new File(packerDirName + language);
            String packerPrefix = packerDir.getAbsolutePath() + File.separator + "packer";

            // if we cannot find the directory for this locale, create one and
            // build a packer for it
            if (!packerDir.exists()) {
                // A mkdirs failure is only logged, and the build still goes ahead.
                if (!packerDir.mkdirs()) {
                    smLogger.warn("Unable to create directory: " + packerDir.getAbsolutePath());
                }

                // The rebuild happens only when the directory is missing. A build that stops
                // partway removes it, so the next call builds again.
                Packer p = new Packer(packerPrefix, "rw");
                Exception readError = null;

                try (
                    BufferedReader r = new BufferedReader(new FileReader(wordList, StandardCharsets.UTF_8))) {
                    String word = null;

                    while ((word = r.readLine()) != null) {
                        // Words of three characters or fewer are skipped, and the rest are stored
                        // in lower case.
                        if (word.length() > 3) {
                            word = word.toLowerCase();

                            try {
                                p.put(word);
                            } catch (IllegalArgumentException e) {
                                // skip words the packer rejects
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other read error ends the load early and is passed on.
                    smLogger.error(e.getMessage(), e);
                    readError = e;
                } finally {
                    // The write handle is closed before the same prefix is reopened read-only
                    // below.
                    p.close();
                }
                if (readError != null) {
                    for (File packerFile : packerDir.listFiles()) {
                        packerFile.delete();
                    }
                    packerDir.delete();
                    throw readError;
                }
            }

            mPacker = new Packer(packerPrefix, "r");
        }

        return mPacker;
    }

    /**
     * Finds a localized version of filename in directory path. The order of the checks
     * that gets done is:
     * <ol>
     *  <li><i>path</i>/<i>filename</i>, if it exists</li>
     *  <li><i>path</i>/<i>filename</i> . &lt;language &gt; - &lt;Country &gt;</li>
     *  <li><i>path</i>/<i>filename</i> . &lt;language &gt;</li>
     *  <li><i>path</i>/<i>filename</i></li>
     * </ol>.
     * Only the first candidate is checked for existence.
     *
     * @param filename file name
     * @param path path
     * @param locale the locale of interest
     *
     * @return File representing the first applicable candidate above, or null if
     * an error occurred.
     */
    private File findLocalizedFileInDir(String filename, String path, Locale locale) {
        File file = null;
        // Only this plain name is checked for existence. Any other candidate is returned without
        // checking. For Locale.US, with no plain file, the result is "words.en-us".
        File test = new File(path, filename);
        String language = null;
        String country = null;

        if (locale != null) {
            language = locale.getLanguage();
            country = locale.getCountry();
        }

        try {
            if (test.exists()) {
                file = test;
            }

            if ((file == null) && (language != null) && (country != null) && (!country.equals(""))) {
                file = new File(path, filename + "." + language + "-" + country.toLowerCase());
            }

            // A non-null locale gives a non-null (possibly empty) language, so the last branch
            // runs only for a null locale.
            if ((file == null) && (language != null)) {
                file = new File(path, filename + "." + language);
            }

            if (file == null) {
                file = new File(path, filename);
            }
        } catch (Exception e) {
            // The error is logged. The method returns null only if the existence check itself
            // threw.
            smLogger.error(e.getMessage(), e);
        }

        return file;
    }
}
