/*
 * Turns the login-module entries of the application policy named SourceForge in an XML login
 * configuration into a list of AuthenticationProfile objects, and renders them as a quoted JSON
 * string into an HTML view. Three request handlers choose the input file: an upload saved to a
 * fixed temp path, a path parameter checked against a configured root folder, or the temp file
 * left by an earlier upload. All three go through convertSourceForgePolicy, which loads the file
 * through ApplicationPolicyConverter, reshapes the XML with convertXMLtoJSON and maps the result
 * with the shared Gson instance. The upload and existing handlers share the temp file, so an
 * upload must come first for the existing handler to have anything to read.
 */
package controllers;

import com.google.common.io.ByteStreams;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import etc.AuthenticationProfile;
import etc.CodeLookUp;
import etc.LoginModule;
import etc.module.ApplicationPolicyConverter;
import etc.util.AuthManagerProperties;

import filters.CtfAuthFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import ninja.Context;
import ninja.FilterWith;
import ninja.Result;
import ninja.Results;
import ninja.i18n.Lang;
import ninja.utils.MimeTypes;
import ninja.utils.NinjaProperties;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;

@Singleton
public class UpgradeController {

    @Inject
    public Logger logger;

    @Inject
    Lang lang;

    private final MimeTypes mimeTypes;

    @Inject
    public NinjaProperties properties;

    @Inject
    public UpgradeController(MimeTypes mimeTypes) {
        this.mimeTypes = mimeTypes;

    }

    /**
     * Shared by all requests. Dash naming maps JSON keys such as login-module and module-options
     * onto camel-case Java fields. HTML escaping is off so that characters like < and = in option
     * values come through unchanged.
     */
    private Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
            .create();

    @FilterWith(CtfAuthFilter.class)
    public Result showUpgradeConfig(Context context) {
        // Renders the form view; Ninja picks the template from the controller and method names.
        return Results.html();
    }

    @FilterWith(CtfAuthFilter.class)
    public Result handleUpgrade(){
        // Returns an empty 200 response without doing any work.
        return Results.ok();
    }

    // synchronized: every upload goes through the one file that /upgrade/existing reads
    @FilterWith(CtfAuthFilter.class)
    public synchronized Result handleUpgradeFile(Context context) throws Exception {
        /**
         * 1. Get login-config.xml file from a HTML form
         * 2. Save it to a location for processing and retrieve it
         * 3. Convert to custom JSON structure
         */
        String configFileName = "/tmp/login-config.xml";
        // Stays null when the request is not multipart, and the view is then rendered with a null
        // result instead of an error.
        String jsonResult = null;
        logger.info("In handleUpgradeFile");
        if (context.isMultipart()) {
            FileItemIterator fileItemIterator = context.getFileItemIterator();

            while (fileItemIterator.hasNext()) {

                // Get the file from the upload
                FileItemStream item = fileItemIterator.next();
                // Plain form fields are skipped; only file parts are written to disk.
                if (item.isFormField()) {
                    continue;
                }

                logger.info("Preparing to write to file");
                // Each file part truncates and rewrites the same path, so when there are several
                // file parts only the last one is left for conversion.
                try (InputStream stream = item.openStream(); FileOutputStream saveFile = new FileOutputStream(configFileName)) {
                    ByteStreams.copy(stream, saveFile);
                }
            }
            // Conversion runs once, after all parts are written, even when no file part was
            // present; in that case it reads whatever the temp file still holds from an earlier
            // request.
            jsonResult = convertSourceForgePolicy(configFileName);
            // Null means the conversion threw, and the cause appears only in the log.
            if (jsonResult == null) {
                return Results.internalServerError();
            }
        }

        logger.info("Returning result");
        // By Ninja's naming convention this renders
        // views/UpgradeController/handleUpgradeFile.ftl.html, the same template handleUpgradePath
        // names explicitly.
        return Results.html().render(
                "result", jsonResult);
    }

    @FilterWith(CtfAuthFilter.class)
    public Result handleUpgradePath(Context context) throws Exception {
        /**
         * 1. Get the login-config.xml path from the "filename" parameter
         * 2. Convert the file to custom JSON structure
         */
        logger.debug("In handleUpgradePath");
        String jsonResult = null;

        String configFileName = context.getParameter("filename");
        if (configFileName == null){
            logger.error("file-path parameter is null.");
            // Fallback: any parameter whose name starts with filename, such as filename[], is
            // taken using its first value. If several match, the last one visited in the map's
            // iteration order wins.
            for (Map.Entry<String, String[]> ent : context.getParameters().entrySet()) {
                if (ent.getKey().startsWith("filename") ){
                    configFileName = ent.getValue()[0];
                }
            }
            if (configFileName == null) {
                return Results.internalServerError();
            }
        }
        File inputFile = new File(configFileName);
        // Only files inside the server's folder are read
        File root = new File(AuthManagerProperties.getAsString("path.upgrade-root")).getCanonicalFile();
        // The canonical path must start with the canonical root plus a separator. This rejects the
        // root itself, paths whose .. segments or links resolve outside the root, and siblings
        // that share a prefix. With root /srv/up, /srv/up/a.xml passes but /srv/upx/a.xml fails
        // because it lacks /srv/up/.
        if ((inputFile.getCanonicalPath().startsWith(root.getPath() + File.separator)) && (inputFile.exists()) && (inputFile.canRead())){
            jsonResult = convertSourceForgePolicy(configFileName);
            if (jsonResult == null) {
                return Results.internalServerError();
            }
            logger.debug("Returning result");
            // The template is named explicitly so that this handler shares the upload handler's
            // result page.
            return Results.html().
                    template("views/UpgradeController/handleUpgradeFile.ftl.html").
                    render("result", jsonResult);

        } else {
            logger.error("Config file " + configFileName + " is not accessible");
            return Results.internalServerError();
        }
    }

    @FilterWith(CtfAuthFilter.class)
    public synchronized Result handleUpgradeExisting(Context context) throws Exception {
        // Reads the temp file written by the last handleUpgradeFile call and has no upload step of
        // its own; a null conversion result gives a 500.
        String configFileName = "/tmp/login-config.xml";
        String jsonResult = null;
        logger.info("In handleUpgradeExisting");

        jsonResult = convertSourceForgePolicy(configFileName);
        if (jsonResult == null) {
            return Results.internalServerError();
        }
        logger.info("Returning result");
        return Results.html().render(
                "result", jsonResult);
    }

    /**
     * Any exception from loading, parsing or mapping is logged and null is returned, because
     * jsonResult is set only after the Gson mapping succeeds; callers treat null as a 500. The
     * return inside finally also discards any exception still in flight.
     */
    private String convertSourceForgePolicy(String configFileName){
        /*
        1. Get SourceForge policy from login-config.xml
        2. Transform XML string to JSON string
        3. Create an AuthenticationProfile for each LoginModule
        4. Return the profiles as a quoted JSON string
        */

        logger.debug("In convertSourceForgePolicy ");

        ApplicationPolicyConverter applicationPolicyConverter = new ApplicationPolicyConverter();
        String sourceForgeXML = null;
        String sourceForgeJSON = null;
        String jsonResult = null;
        ArrayList<LoginModule> loginModules = null;
        ArrayList<AuthenticationProfile> profiles = new ArrayList<>();

        // TypeToken keeps the generic element types that erasure would drop, so Gson builds
        // LoginModule and AuthenticationProfile elements rather than maps.
        Type loginModuleArrayListType = new TypeToken<ArrayList<LoginModule>>() {}.getType();
        Type authProfileArrayListType = new TypeToken<ArrayList<AuthenticationProfile>>() {}.getType();

        try {
            applicationPolicyConverter.setup(configFileName);
            sourceForgeXML = applicationPolicyConverter.getPolicy("SourceForge");
            sourceForgeJSON = convertXMLtoJSON(sourceForgeXML);
            loginModules = gson.fromJson(sourceForgeJSON, loginModuleArrayListType);
            // The counter makes each profile name unique within one file: after the short name of
            // the module code, the first module ends in 0, the second in 1, and so on.
            int i = 0;
            for (LoginModule loginModule : loginModules) {
                profiles.add(new AuthenticationProfile(
                        "Legacy " + CodeLookUp.getShortName(loginModule.getCode()) + " " + i++,
                        loginModule));
            }
            jsonResult = gson.toJson(profiles, authProfileArrayListType);
            // Wraps the JSON text in a JSON string literal with its inner quotes escaped, so
            // [{"id":...}] becomes "[{\"id\":...}]" for the template to embed.
            jsonResult = JSONObject.quote(jsonResult);  // quote string
        } catch (Exception e) {
            logger.error("Exception: " + e.getMessage());
        } finally {
            return jsonResult;
        }
    }

    /**
     * Reshapes the policy XML into a JSON array of login-module objects, each with its
     * module-option entries merged into one name-to-content object. On any exception the error is
     * logged and the modules appended so far are returned. A document without the expected
     * elements therefore yields [] rather than null, and convertSourceForgePolicy then maps an
     * empty list.
     */
    private String convertXMLtoJSON(String inputXML){
        logger.debug("In convertXMLtoJSON");
        logger.trace("Input XML string is: " + inputXML);

        JSONObject jsonObj = null;
        JSONArray  moduleList = new JSONArray();
        /**
         * Process of conversion from XML string to final JSON is in two steps
         * 1. Convert XML string to JSON string (call it intermediateJSON string)
         * 2. Unpack intermediateJSON structure:
         *    - Go to authentication/login-module
         *    - For each login-module instance, go to module-option and create tree structured JSONObject for later interface
         */
        logger.debug("Converting XML string to JSON");
        try {
        // Step 1: Do the conversion from XML to intermediateJSON
            jsonObj = XML.toJSONObject(inputXML);

            logger.trace("Retrieve login-module entries");
            // Step 2: Now - unpack intermediateJSON structure:
            // get array of login-module entries
            JSONObject authentication = jsonObj.getJSONObject("application-policy").getJSONObject("authentication");
            JSONArray loginModules;
            // org.json yields a single object for one occurrence of an element and an array for
            // two or more, so both shapes are normalised to an array here. A missing login-module
            // key throws and ends in the empty-result path.
            if (authentication.get("login-module").getClass() == JSONObject.class) {
                // Convert one login-module entry to JSONArray so can work off a single interface
                JSONObject o = authentication.getJSONObject("login-module");
                loginModules = new JSONArray();
                loginModules.put(o);
            } else {
                // login-module is already an array, so all is good - do nothing
                loginModules = authentication.getJSONArray("login-module");
            }
            // loginModules now contains an Array of module entries
            logger.info("Unpacking application-policy");
            for (int i = 0; i < loginModules.length(); i++){
                // For each login-module, compress module-option entries to a single tree.
                // module-option may be an array or a single object, so normalise
                JSONObject loginModule = loginModules.getJSONObject(i);
                JSONObject moduleOptionsMap = new JSONObject();

                if (loginModule.has("module-option")) {
                    if (loginModule.get("module-option").getClass() == JSONArray.class) {
                        JSONArray moduleOptions= loginModule.getJSONArray("module-option");
                        // Walking from last to first means that when two options share a name, the
                        // earlier one in the file is written last and wins: options a=1 then a=2
                        // give a=1. putOpt skips the pair when the name or content is null. An
                        // option with no name, or with no text and therefore no content key, makes
                        // get throw.
                        for (int v= moduleOptions.length()-1; v>=0; v--){
                            JSONObject entry = moduleOptions.getJSONObject(v);
                            moduleOptionsMap.putOpt((String)entry.get("name"),entry.get("content"));
                        }
                    } else {
                        JSONObject entry = loginModule.getJSONObject("module-option");
                        moduleOptionsMap.putOpt((String)entry.get("name"),entry.get("content"));
                    }
                }

                // Now modify loginModule structure, replace module-option entries with an array holding a single JSONObject
                JSONArray tempArray = new JSONArray();
                tempArray.put(moduleOptionsMap);
                loginModule.remove("module-option");
                loginModule.put("module-options",tempArray);

                moduleList.put(loginModule);
            }
        } catch (Exception e) {
            logger.error("Exception: " + e.getMessage());
        } finally {
            return moduleList.toString();
        }
    }

    /**
     * Sets the converter up with three fixed temp paths, asks it to perform an insert of the named
     * module class under the SourceForge policy, and then stores the result. Failures are only
     * logged, and the same fixed string is returned either way.
     */
    private String upgradeLoginConfigXML(){

        ApplicationPolicyConverter applicationPolicyConverter = new ApplicationPolicyConverter();

        try {
            applicationPolicyConverter.setup("/tmp/standalone.xml", "/tmp/login-config.xml", "/tmp/standalone-new.xml");
            applicationPolicyConverter.perform("insert", "SourceForge", "com.sun.security.auth.module.Krb5LoginModule");
            applicationPolicyConverter.store();
        } catch (Exception e) {
            logger.error("Exception: " + e.getMessage());
        }
        return "dummy";
    }


}
