package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for Google's OAuth token exchange (https://oauth2.googleapis.com/token), part of Google's sign-in
 * service, which is not rebuilt here. Served beside the backend stand-in: a POST with the form fields
 * app.api.ApiInterface.requestToken sends (grant_type, client_id, client_secret, code, id_token) gets a fresh
 * access_token for a non-empty code, and Google's "invalid_request" error (HTTP 400) for an empty one. The
 * client id and secret are not checked.
 */
final class GoogleTokenExchange implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = Backend.pairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject reply = new JsonObject();
        int http = 200;
        String code = form.get("code");
        if (!ex.getRequestMethod().equals("POST")) {
            http = 405;
            reply.addProperty("error", "invalid_request");
        } else if (code == null || code.isEmpty()) {
            http = 400;
            reply.addProperty("error", "invalid_request");
            reply.addProperty("error_description", "Missing required parameter: code");
        } else {
            reply.addProperty("access_token", "ya29." + UUID.randomUUID().toString().replace("-", ""));
            reply.addProperty("expires_in", 3599);
            reply.addProperty("token_type", "Bearer");
        }
        Backend.send(ex, http, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
