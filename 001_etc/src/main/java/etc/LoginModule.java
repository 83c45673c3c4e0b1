/*
 * Holds one login module: its code, its flag and its options, kept as a list whose first map is
 * the only one read. getOptionsMap is the single way in to the options, and getFlatMap, equals and
 * hashCode all build on it. So two modules that differ only in a second options map, or in null
 * versus an empty list, compare equal.
 */
package etc;

import com.google.common.base.Objects;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One login module of a security domain, as Gson reads and writes it with dashed field names:
 * {"code": ..., "flag": ..., "module-options": [{name: value, ...}]}. The options are a list
 * holding one map.
 */
public class LoginModule {

    /**
     * Gson type for reading a JSON array straight into ArrayList<LoginModule>; a plain class
     * literal would lose the element type.
     */
    public static transient Type loginModuleArrayListType = new TypeToken<ArrayList<LoginModule>>() {}.getType();

    private String code;
    private String flag;
    private List<LinkedHashMap<String, String>> moduleOptions = new ArrayList<>();

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getFlag() { return flag; }

    public void setFlag(String flag) { this.flag = flag; }

    public List getModuleOptions() { return moduleOptions; }

    public void setModuleOptions(List moduleOptions) { this.moduleOptions = moduleOptions; }

    /** @return the options by name; empty when there are none */
    public Map<String, String> getOptionsMap() {
        // Returns the stored first map itself, not a copy, so a caller that changes it changes
        // this module. A fresh empty map is returned for null or empty options.
        return moduleOptions == null || moduleOptions.isEmpty() ? new LinkedHashMap<>() : moduleOptions.get(0);
    }

    /** @return code, flag and every option in one map */
    public Map<String, String> getFlatMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("flag", flag);
        // Options are added last, so an option named code or flag overwrites those entries: code c
        // with option {code: x} gives code x.
        map.putAll(getOptionsMap());
        return map;
    }

    /** @return the profile type of this module's code, such as "LdapExtended", or null */
    public String getShortName() {
        return CodeLookUp.getShortName(code);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LoginModule other = (LoginModule) obj;
        return Objects.equal(code, other.code) && Objects.equal(flag, other.flag)
                && getOptionsMap().equals(other.getOptionsMap());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code, flag, getOptionsMap());
    }

    @Override
    public String toString() {
        return "LoginModule{code='" + code + "', flag='" + flag + "', module-options=" + moduleOptions + '}';
    }
}
