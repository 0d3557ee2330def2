/*
 * Posts form-encoded parameters to a URL and returns the HTTP status code and response body in a
 * raw HashMap under the keys "respcode" and "response". A protocol or I/O failure instead yields
 * -1 and an empty string under the same keys. The body is read in full before the client's
 * connection manager is shut down. isSuccessStatus interprets the stored code, including that -1.
 */
package com.dradedor.appely.fightnight.database;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApiClient {

    /**
     * When true, every parameter name and value is written to the verbose log, including any
     * sensitive values.
     */
    private boolean logRequests = true;
    private boolean logResponses = true;

    private String convertStreamToString(HttpEntity respContent) throws IOException {
        StringBuilder sb = new StringBuilder();

        // readLine drops line terminators, so multi-line bodies are joined without separators.
        // A failed read is thrown on, so that the call fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(respContent.getContent()), 65728)) {
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public HashMap callService(String url, List nameValuePairs, Context ctx) {
        HashMap map = new HashMap();

        if (logRequests) {
            String parms = "";
            // The list is cast unchecked, so each element must be a NameValuePair or this loop
            // throws ClassCastException.
            for (NameValuePair nvp : (List<NameValuePair>) nameValuePairs) {
                parms += nvp.getName() + ": " + nvp.getValue() + " | ";
            }
            Log.v("FN", "callWS-request url: " + url + ", values: " + parms);
        }

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            // The body has to be read before the shutdown below, because shutting down releases
            // the connection that the entity's stream reads from.
            String response = convertStreamToString(httpResponse.getEntity());
            httpClient.getConnectionManager().shutdown();
            int respCode = httpResponse.getStatusLine().getStatusCode();
            map.put("respcode", respCode);
            map.put("response", response);

            if (logResponses) {
                Log.v("JDOE", "respCode -- " + respCode);
                Log.v("JDOE", "response content : " + response);
            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O failures both map to -1 and "", so callers can't tell them apart;
            // other runtime exceptions are not caught here and propagate.
            map.put("respcode", -1);
            map.put("response", "");
        } catch (IOException e) {
            map.put("respcode", -1);
            map.put("response", "");
        }

        return map;
    }

    /**
     * Only a 2xx code counts as success; any other, and the -1 from callService, is a failure.
     */
    public boolean isSuccessStatus(int code) {
        // The range check alone already rejects 404, 500 and -1; for example 204 gives true and
        // 302 gives false.
        boolean result = code >= 200 && code < 300;
        if (code == HttpStatus.SC_NOT_FOUND) {
            result = false;
        }
        if (code == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            result = false;
        }
        if (code == -1) {
            result = false;
        }
        return result;
    }

}
