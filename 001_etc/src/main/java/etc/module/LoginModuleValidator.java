/*
 * Runs one JAAS login module by hand and reports each step on standard output. setUp installs a
 * JVM-wide Configuration whose entry is built from this object's control flag and options at
 * lookup time, so the setters may be called before or after setUp but must all be called before
 * testLoginModule. testLoginModule then builds a LoginContext with a username/password callback
 * handler, logs in, hands the context to the optional Inspector and logs out.
 */
package etc.module;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.jboss.security.auth.callback.UsernamePasswordHandler;

/**
 * LoginModuleValidator. Run the given LoginModule.
 */
public class LoginModuleValidator
  {
  private String username;
  private String password;
  private String modulename;
  private Map<String,String> options;
  private AppConfigurationEntry.LoginModuleControlFlag flag;

  public void setUp() throws Exception
    {
    setConfiguration();
    }

  public void tearDown() throws Exception
    {
    }

  protected void notNull(String id, Object o)
    {
    if (o == null)
      throw new IllegalArgumentException("null "+id);
    }

  protected void setConfiguration()
    {
    // The name given to LoginContext becomes the module class name of the single entry, so
    // getLoginModuleName must hold a fully qualified LoginModule class name. The
    // AppConfigurationEntry constructor rejects a null flag or null options, so an unknown flag
    // string or unset options fails when the LoginContext is created.
    Configuration.setConfiguration(new Configuration()
      {
      public AppConfigurationEntry[] getAppConfigurationEntry(String loginModuleName)
        {
        return new AppConfigurationEntry[]
          {
          new AppConfigurationEntry
            (loginModuleName,
             getControlFlag(),
             getOptions())
          };
        }
      public void refresh()
        {
        // NoOp
        }
      });
    }

  /**
   * Matching ignores case, so "required" gives REQUIRED; any other text gives null, and a null
   * flag throws NullPointerException here.
   */
  static AppConfigurationEntry.LoginModuleControlFlag loginModuleControl(String flag)
    {
    switch (flag.toUpperCase())
      {
      case "OPTIONAL"  : return AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
      case "REQUIRED"  : return AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
      case "REQUISITE" : return AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
      case "SUFFICIENT": return AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
      default: return null;
      }
    }

  /**
   * If login throws, the exception propagates and neither the inspector nor logout runs.
   */
  public void testLoginModule() throws Exception
    {
    LoginContext lc = getLoginContext();
    notNull("LoginContext", lc);

    System.out.println("Calling login...");
    lc.login();

    System.out.println("Inspecting context...");
    inspectLoginContext(lc);

    System.out.println("Calling logout");
    lc.logout();
    }

  protected LoginContext getLoginContext()
    throws LoginException
    {
    String name = getLoginModuleName();
    notNull("login-module-name", name);
    CallbackHandler handler = getCallbackHandler();
    notNull("CallbackHandler", handler);
    return new LoginContext(name, handler);
    }

  protected CallbackHandler getCallbackHandler()
    {
    String username = getUsername();
    notNull("username", username);
    String password = getPassword();
    notNull("password", password);
    return new UsernamePasswordHandler(username, password.toCharArray());
    }

  public void setLoginModuleName(String modulename)
    {
    this.modulename = modulename;
    }

  public String getLoginModuleName()
    {
    return modulename;
    }

  public void setOptions(Map<String,String> options)
    {
    this.options = options;
    }

  public Map<String,String> getOptions()
    {
    return options;
    }

  public void setControlFlag(String flag)
    {
    this.flag = loginModuleControl(flag);
    }

  public AppConfigurationEntry.LoginModuleControlFlag getControlFlag()
    {
    return flag;
    }

  public void setUsername(String username)
    {
    this.username = username;
    }

  public String getUsername()
    {
    return username;
    }

  public void setPassword(String password)
    {
    this.password = password;
    }

  public String getPassword()
    {
    return password;
    }

  /**
   * Null means inspectLoginContext does nothing.
   */
  private Inspector inspector = null;

  public void setInspector(Inspector inspector)
    {
    this.inspector = inspector;
    }

  protected void inspectLoginContext(LoginContext lc)
    throws Exception
    {
    if (inspector != null)
      {
      inspector.inspect(lc);
      }
    }

  public static interface Inspector
    {
    public abstract void inspect(LoginContext lc);
    }

  /**
   * Takes items as alternating keys and values: map("debug","true","a","b") gives {debug=true,
   * a=b}. A repeated key keeps its last value; an odd count throws ArrayIndexOutOfBoundsException
   * when the last key finds no value.
   */
  public static Map<String,String> map(String ... items)
    {
    Map<String,String> map = new HashMap<String,String>();
    for (int i=0; i<items.length;)
      {
      map.put(items[i++], items[i++]);
      }
    return map;
    }
  }
