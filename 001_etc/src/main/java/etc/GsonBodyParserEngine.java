/*
 * Turns the body of a JSON request into the requested class with one shared Gson instance. Any
 * read or parse failure becomes a BadRequestException, so a malformed body is reported as a bad
 * request.
 */
package etc;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import ninja.ContentTypes;
import ninja.Context;
import ninja.bodyparser.BodyParserEngine;
import ninja.exceptions.BadRequestException;

/**
 * Parses JSON request bodies with Gson, so that the controllers' ArrayList and LinkedTreeMap
 * parameters get the maps Gson yields. Bound in conf.Module after Ninja's own JSON parser, which it
 * replaces.
 */
@Singleton
public class GsonBodyParserEngine implements BodyParserEngine {

    private final Gson gson = new Gson();

    @Override
    public <T> T invoke(Context context, Class<T> classOfT) {
        // Try-with-resources closes the reader, which closes the request's input stream too. The
        // body is decoded as UTF-8 whatever charset the request names.
        try (Reader reader = new InputStreamReader(context.getInputStream(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, classOfT);
        } catch (IOException | JsonParseException e) {
            throw new BadRequestException("Invalid Json document", e);
        }
    }

    @Override
    public String getContentType() {
        return ContentTypes.APPLICATION_JSON;
    }
}
