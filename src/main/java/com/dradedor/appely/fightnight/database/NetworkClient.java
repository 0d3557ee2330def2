/*
 * Small network helpers built around a DatabaseHelper, with an Activity as an optional second
 * argument. They cover a connectivity check, a plain GET request, extracting a response's content
 * stream, and a CSS string taken from the slug of the stored "CUSTOM_CSS" setting. httpGet and
 * getStream print failures and return null instead of throwing, so callers must check each result.
 */
package com.dradedor.appely.fightnight.database;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.dradedor.appely.fightnight.model.WpTerm;

public class NetworkClient {
    DatabaseHelper source;
    /**
     * Left null when the one-argument constructor is used.
     */
    Activity activity;

    public NetworkClient(DatabaseHelper source)
    {
        this.source = source;
    }

    public NetworkClient(DatabaseHelper source, Activity activity)
    {
        this.source = source;
        this.activity = activity;
    }

    public InputStream getStream(HttpResponse response)
    {
        HttpEntity entity = response.getEntity();
        // Stays null if reading the entity's content fails.
        InputStream inputStream = null;
        try {
            inputStream = entity.getContent();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public boolean isOnline(Context context)
    {
    	ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    	// No active network gives null, which counts as offline.
    	return networkInfo != null && networkInfo.isConnected();
    }

    public String getCustomCss() {
        // The empty string is returned when the setting is missing or its slug is null.
        String customCss = "";
        WpTerm customCssSetting = source.getSetting("CUSTOM_CSS");
        if(customCssSetting != null && customCssSetting.getSlug() != null) {
            customCss = customCssSetting.getSlug();
        }
        return customCss;
    }

    public HttpResponse httpGet(String url) {
        HttpResponse resp = null;
        try {
            HttpGet request = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            resp = httpClient.execute(request);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
