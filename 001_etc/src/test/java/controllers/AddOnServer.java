package controllers;

import com.galroto.ce.soap60.webservices.ClientSoapStubFactory;
import com.galroto.ce.soap60.webservices.cemain.IGalroToSoap;
import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import etc.util.AuthManagerProperties;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import ninja.utils.NinjaTestServer;

/** The add-on running in Ninja's test server, on the server files laid out by stubs/server/layout.sh. */
class AddOnServer {
    static final String STANDALONE = AuthManagerProperties.getAsString("path.standalone-xml");
    static final String ADDON_ROOT = AuthManagerProperties.getAsString("path.addon-root");
    static final Gson GSON = new Gson();
    /**
     * Each AddOnServer builds its own test server; shutdown stops it.
     */
    final NinjaTestServer server = NinjaTestServer.builder().build();
    /** A browser of its own: keeps the add-on's session cookie. */
    final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /** The Integration Data Store of the SDK stand-in, at the add-on's namespace and container. */
    static String ids(String key, String value) throws Exception {
        // Namespace and container come from the same properties the add-on reads, so the test sees
        // the add-on's own keys.
        return ids(AuthManagerProperties.getAsString("teamforge.namespace"), AuthManagerProperties.getAsString("teamforge.containerId"), key, value);
    }

    /** Puts the value unless it is null, and reads the key. */
    static String ids(String namespaceName, String container, String key, String value) throws Exception {
        String url = AuthManagerProperties.getAsString("teamforge.url");
        // Each call logs in afresh as admin with an empty password and uses that session only for
        // this put and read.
        String session = ((IGalroToSoap) ClientSoapStubFactory.getSoapStub(IGalroToSoap.class, url)).login("admin", "");
        IIntegrationDataAppSoap ids = (IIntegrationDataAppSoap) ClientSoapStubFactory.getSoapStub(IIntegrationDataAppSoap.class, url);
        String namespace = ids.getNamespaceId(session, namespaceName);
        if (value != null) {
            ids.putDataByKey(session, namespace, container, key, value);
        }
        // The read comes after the optional put, so ids(key, null) is a plain read and ids(key,
        // value) returns what was stored.
        return ids.getDataByKey(session, namespace, container, key);
    }

    /** No profiles stored, and the stand-in security domain as shipped. */
    static void reset() throws Exception {
        // The source is a path relative to the working directory.
        Files.copy(Paths.get("stubs/server/standalone.xml"), Paths.get(STANDALONE), StandardCopyOption.REPLACE_EXISTING);
        ids("profiles", "[]");
    }

    HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return http.send(request.header("Accept", "application/json").build(), HttpResponse.BodyHandlers.ofString());
    }

    HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(server.getServerUrl() + path)));
    }

    HttpResponse<String> post(String path, String contentType, String body) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(server.getServerUrl() + path)).header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    HttpResponse<String> postJson(String path, JsonElement body) throws Exception {
        return post(path, "application/json", body.toString());
    }

    HttpResponse<String> postForm(String path, String form) throws Exception {
        return post(path, "application/x-www-form-urlencoded", form);
    }

    /** @return the "result" of a JSON answer */
    static String result(HttpResponse<String> response) {
        return JsonParser.parseString(response.body()).getAsJsonObject().get("result").getAsString();
    }

    JsonArray profiles() throws Exception {
        // The result member is itself JSON text, so it is parsed a second time into the array.
        return JsonParser.parseString(result(get("/read/profiles/json"))).getAsJsonArray();
    }

    JsonArray domain() throws Exception {
        return JsonParser.parseString(result(get("/read/currentvalue/standalone.json"))).getAsJsonArray();
    }

    JsonObject defaultProfile(String type) throws Exception {
        // The body is a JSON string whose content is the profile, so it takes two parses: one to
        // the string, then one to the object.
        return JsonParser.parseString(JsonParser.parseString(get("/read/default/" + type).body()).getAsString()).getAsJsonObject();
    }

    void shutdown() {
        server.shutdown();
    }
}
