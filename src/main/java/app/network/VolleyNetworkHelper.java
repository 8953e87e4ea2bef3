/*
 * Sends each call as a JSON-RPC 2.0 POST through one shared Volley queue and passes the reply to a
 * BaseParser. postJsonRpc wraps the method and params in a body with an increasing id. On reply,
 * Gson parses the text into the class of parser.data. A parsed object goes to parseResponse, while
 * unparsable text or a transport error goes to parseErrorResponse with a status code.
 * postJsonRpcParams removes InputStream values and then calls postJsonRpc.
 */
package app.network;

import com.MyApplication;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.zaltano.acc369common.model.ModelInfo;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.parser.BaseParser;

/**
 * Sends JSON-RPC requests through one Volley queue; the reply is parsed by Gson into the class of parser.data.
 */
public class VolleyNetworkHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int TIMEOUT_MS = 10000;
    /**
     * serializeNulls makes a null param appear as an explicit null in the body instead of being
     * left out.
     */
    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private static RequestQueue queue;
    /**
     * Incremented before use, so the first request gets id 1; replies are not checked against it
     * here.
     */
    private static int nextId;

    private static RequestQueue getQueue() {
        // The queue is created on first use with the application context and reused after that.
        if (queue == null) {
            queue = Volley.newRequestQueue(MyApplication.getContext());
        }
        return queue;
    }

    public static void postJsonRpc(String url, String method, HashMap<String, Object> params, final BaseParser parser) {
        // LinkedHashMap keeps this key order, giving a body such as
        // {"jsonrpc":"2.0","method":"basicdata.get","params":{...},"id":1}.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("jsonrpc", "2.0");
        body.put("method", method);
        body.put("params", params);
        body.put("id", ++nextId);
        // Serialized once here, and getBody returns these same bytes every time Volley asks.
        final byte[] json = gson.toJson(body).getBytes(UTF8);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ModelInfo info;
                try {
                    // Gson returns null for an empty reply and throws JsonParseException for
                    // malformed text; both cases end in the parse-error branch.
                    info = (ModelInfo) gson.fromJson(response, parser.data.getClass());
                } catch (JsonParseException e) {
                    info = null;
                }
                if (info == null) {
                    // Status 200 here marks a reply that arrived but did not parse, and the
                    // untouched parser.data is handed back.
                    parser.parseErrorResponse(parser.data, 200);
                } else {
                    parser.parseResponse(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When there is no networkResponse, as on a timeout or a failed connection, status
                // 0 is reported; otherwise the HTTP status is reported.
                parser.parseErrorResponse(parser.data, error.networkResponse == null ? 0 : error.networkResponse.statusCode);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8, whatever charset the response headers give.
                return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // POSTs to one URL differ by body: no cache, no merging of equal requests, and no resending
        request.setShouldCache(false);
        // A request waits at most TIMEOUT_MS, 10 seconds, and the 0 retries with multiplier 1 keep
        // it to that one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        getQueue().add(request);
    }

    /**
     * Streams are not sent; the other params go as the JSON body of postJsonRpc.
     */
    public static void postJsonRpcParams(String url, String method, JsonParams params, BaseParser parser) {
        HashMap<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // For {name: "a", file: stream} only {name: "a"} is sent; null values are kept,
            // because null is not an InputStream.
            if (!(e.getValue() instanceof InputStream)) {
                plain.put(e.getKey(), e.getValue());
            }
        }
        postJsonRpc(url, method, plain, parser);
    }
}
