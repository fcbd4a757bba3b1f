/*
 * Stand-in for Facebook's SDK (com.facebook.android.Facebook), whose sign-in and Graph servers
 * can't be reached here: sign-in completes at once, and a post is kept in memory and answered with
 * its new id.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

	private static final List<Bundle> POSTS = new ArrayList<Bundle>();

	private final String appId;
	private boolean sessionValid;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		sessionValid = true;
		Bundle values = new Bundle();
		values.putString("app_id", appId);
		listener.onComplete(values);
	}

	/** Keeps a post sent to a feed ("me/feed") and answers with the Graph API's JSON. */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (!sessionValid) {
			return "{\"error\":{\"message\":\"An active access token must be used.\"}}";
		}
		// The path and httpMethod are ignored: every call, a GET too, is kept as a post, where the
		// real SDK sends it to the Graph API.
		synchronized (POSTS) {
			Bundle post = new Bundle(parameters);
			post.putString("graph_path", graphPath);
			POSTS.add(post);
			return "{\"id\":\"" + POSTS.size() + "\"}";
		}
	}

	/** What has been posted, oldest first. */
	public static List<Bundle> getPosts() {
		synchronized (POSTS) {
			return new ArrayList<Bundle>(POSTS);
		}
	}

	public interface DialogListener {

		void onComplete(Bundle values);
	}
}
