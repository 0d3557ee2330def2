// Stand-in for Google Play services' push topic subscription: keeps the topics subscribed
// for each token.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GcmPubSub {

	private static GcmPubSub instance;

	private final Map<String, Set<String>> topics = new HashMap<String, Set<String>>();

	public static synchronized GcmPubSub getInstance(Context context) {
		if (instance == null) {
			instance = new GcmPubSub();
		}
		return instance;
	}

	public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException {
		if (token == null || token.isEmpty()) {
			throw new IOException("No token");
		}
		Set<String> set = topics.get(token);
		if (set == null) {
			set = new LinkedHashSet<String>();
			topics.put(token, set);
		}
		// Any topic is kept; the library rejects names not under /topics/.
		set.add(topic);
	}

	// Topics subscribed for the token, in order; empty when none.
	public synchronized Set<String> getTopics(String token) {
		Set<String> set = topics.get(token);
		return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(set);
	}
}
