package net.lanmeno.admin;

import com.galroto.obfuscator.Obfuscator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.logging.Logger;

import net.lanmeno.sdk.TeamForgeClient;
import net.lanmeno.util.Options;
import net.lanmeno.util.Resources;

public final class SfAdmin extends TeamForgeClient {

  static Logger logger = Logger.getLogger(SfAdmin.class.getName());

  final static String obfuscator_key= "obfuscator.key";
  final static String obfuscator_prefix= "obfuscator.prefix";

  public SfAdmin() throws Exception {
    this(defaultConnection());
  }

  public SfAdmin(Properties props_) throws Exception {
    super(providerUrl(props_), securityPrincipal(props_), securityCredentials(props_));
  }

  public Options idsOptions() throws Exception {
    return idsOptions(defaultProperties());
  }

  /** Loads the integration data store settings into the given options and returns them. */
  public Options idsOptions(Options q) throws Exception {
    new IntegrationDataStore(this, q).load(q);
    return q;
  }

  static String providerUrl(Properties props_) { return get(props_, "ctf.soap.provider.url"); }
  static String securityPrincipal(Properties props_) { return get(props_, "ctf.soap.provider.username"); }
  static String securityCredentials(Properties props_) { return deObfuscate(props_, get(props_, "ctf.soap.provider.password")); }

  public static String deObfuscate(Properties props, String s) {
    if (!has(props, obfuscator_key) && !has(props, obfuscator_prefix)) return s;
    String key = get(props, obfuscator_key, "XSJt43wN");
    String prefix = get(props, obfuscator_prefix, "{OBF}:");
    Obfuscator deob = new Obfuscator(key, prefix);
    logger.fine("trying to deobfuscate");
    return deob.deobfuscate(s);
  }

  public static String obfuscate(Properties props, String s) {
    if (!has(props, obfuscator_key) && !has(props, obfuscator_prefix)) return s;
    String key = get(props, obfuscator_key, "XSJt43wN");
    String prefix = get(props, obfuscator_prefix, "{OBF}:");
    Obfuscator ob = new Obfuscator(key, prefix);
    logger.fine("trying to obfuscate");
    return ob.obfuscate(s);
  }

  /**
   * Trims the value found, or the default when the key is absent; call sites pass non-null
   * defaults, so trim never sees null.
   */
  static String get(Properties pr, String s, String dft) { return pr.getProperty(s, dft).trim(); }

  /**
   * Throws NoSuchElementException naming the key instead of returning null, so a missing URL,
   * username or password stops construction before any login call.
   */
  static String get(Properties pr, String s) {
    String ans = pr.getProperty(s);
    if (ans != null) return ans.trim();
    else throw new NoSuchElementException("missing "+s);
  }

  /**
   * Tests only that the key is present, whatever its value.
   */
  static boolean has(Properties pr, String s) { return pr.containsKey(s); }

  /**
   * Picks the connection source in order: add-on runtime options if the marker file exists, then
   * the properties file named by the system property or its default path, then the bundled
   * default.connection resource.
   */
  static Properties defaultConnection() throws IOException{
    File properties = new File(System.getProperty("ctf.soap.provider.properties","/opt/galroto/teamforge/var/etc/soap-provider.properties"));
    File check = new File("/opt/galroto/teamforge/add-ons/ctf_authentication_manager/scm.admin");
    // on an installed scm admin add-on, take the connection from the runtime options
    if (check.exists() && check.isFile()) {
      Properties ro = new Properties();
      File runtime = new File("/opt/galroto/teamforge/runtime/conf/runtime-options.conf");
      try (FileInputStream in = new FileInputStream(runtime)) {
        ro.load(in);
      }
      Properties ans= new Properties();
      ans.setProperty("ctf.soap.provider.url", "http://localhost:8080");
      ans.setProperty("ctf.soap.provider.username", "scmadmin");
      ans.setProperty("ctf.soap.provider.password", ro.getProperty("SCM_ADMIN_PASSWORD", "{OBF}:A11IssZugC4YAr51erFe8w=="));
      ans.setProperty("obfuscator.prefix", ro.getProperty("OBFUSCATION_PREFIX", "{OBF}:"));
      ans.setProperty("obfuscator.key", ro.getProperty("OBFUSCATION_KEY", "XSJt43wN"));
      return ans;
    }
    if (properties.exists() && properties.isFile())
      return Resources.loadProperties(new FileInputStream(properties));
    logger.fine("using 'default.connection'");
    return Resources.load(SfAdmin.class, "default.connection");
  }

  /**
   * Reads the bundled default.properties resource into Options; idsOptions() uses it as the
   * starting point.
   */
  static Options defaultProperties() throws IOException {
    return new Options(Resources.resourceStream(SfAdmin.class, "default.properties"));
  }

}
