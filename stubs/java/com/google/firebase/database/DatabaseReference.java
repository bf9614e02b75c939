// Stand-in for Firebase's DatabaseReference (not served): a path whose value is read with a GET of
// <database url>/<path>.json on a background thread and handed to the listener on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {
    private final String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(url + "/" + path);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + ".json").openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    Object value = new JSONTokener(body.toString("UTF-8")).nextValue();
                    // getValue() then gives org.json JSONObject, JSONArray or boxed numbers, where
                    // Firebase gives Map, List, Long or Double.
                    final DataSnapshot snapshot = new DataSnapshot(value == JSONObject.NULL ? null : value);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, a network error included, reaches onCancelled with an empty
                    // error; Firebase instead waits while offline.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError());
                        }
                    });
                }
            }
        }).start();
    }
}
