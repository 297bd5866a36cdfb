// Stand-in for the Facebook SDK's com.facebook.GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    /**
     * Kept but not exposed here; the SDK offers getRequest.
     */
    private final GraphRequest request;
    private final JSONObject jsonObject;

    public GraphResponse(GraphRequest request, JSONObject jsonObject) {
        this.request = request;
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
