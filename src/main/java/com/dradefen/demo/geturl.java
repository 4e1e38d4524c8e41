/*
 * Sends a form-encoded POST and parses the body of the reply as one JSON object.
 */
package com.dradefen.demo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class geturl {

    // Posts the params as a form and returns the JSON that the server answers
    public JSONObject makeHttpRequestpost(String url, ArrayList<param> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (param p : params) {
            // A separator goes only between pairs, so two params give a=1&b=2, with no leading or
            // trailing '&'.
            if (body.length() > 0) {
                body.append('&');
            }
            // Both name and value are URL-encoded as UTF-8, so a space becomes '+' and '&' becomes
            // %26; a null name or value throws NullPointerException.
            body.append(URLEncoder.encode(p.name, "UTF-8")).append('=').append(URLEncoder.encode(p.value, "UTF-8"));
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = conn.getOutputStream();
        os.write(body.toString().getBytes("UTF-8"));
        os.close();

        // Any status other than 200 throws IOException, including other 2xx codes, so the caller
        // sees a rejection the same way as a network failure.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder answer = new StringBuilder();
        String line;
        // readLine drops the line breaks, so a multi-line reply is joined into one line;
        // whitespace between JSON tokens is optional, so parsing is unaffected.
        while ((line = reader.readLine()) != null) {
            answer.append(line);
        }
        reader.close();
        // A reply that is not a JSON object makes this throw JSONException.
        return new JSONObject(answer.toString());
    }
}
