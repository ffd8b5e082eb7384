/*
 * Builds a GET URL from the API host, the path and a query string from RequestData, then runs the
 * call on a shared cached thread pool. Gson parses the reply into the event class. On any failure,
 * a fresh instance of that class is marked failed instead. Either way the event gets the tag and
 * is posted, so subscribers must filter by tag.
 */
package com.obvovik.base.net.request;

import android.util.Log;
import base.data.UserData;
import com.google.gson.Gson;
import com.obvovik.base.AppConfig;
import com.obvovik.base.event.BaseEvent;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET to the API host on a worker thread, sent as the signed-in user. The JSON reply becomes an
 * event of the given class that carries the tag; a failed call posts that event with isFailed set.
 */
public class JsonEventRequest<T extends BaseEvent> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final Object tag;
    private final Class<T> eventClass;
    private final RequestData requestData = new RequestData();

    public JsonEventRequest(Object tag, Class<T> eventClass) {
        this.tag = tag;
        this.eventClass = eventClass;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    public void enqueue() {
        // The URL and uid are read on the calling thread, so later changes to RequestData or the
        // signed-in user don't reach a queued call.
        String url = AppConfig.INSTANCE.apiHost() + requestData.requestUrl + requestData.query;
        String uid = UserData.getInstance().getUid();
        EXECUTOR.execute(() -> {
            T event;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // With nobody signed in, the header carries the empty uid of a fresh User.
                connection.setRequestProperty("uid", uid);
                // Any status other than 200, such as 204 or 404, counts as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + connection.getResponseCode());
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    event = GSON.fromJson(reader, eventClass);
                }
            } catch (Exception e) {
                Log.w("JsonEventRequest", url + ": " + e);
                try {
                    // The event class needs an accessible no-argument constructor. Without one,
                    // this task throws and nothing is posted.
                    event = eventClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException never) {
                    throw new IllegalStateException(never);
                }
                event.setFailed(true);
            }
            event.requestTag = tag;
            event.post();
        });
    }

    public static class RequestData {
        private String requestUrl = "";
        private final StringBuilder query = new StringBuilder();

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public void addQueryData(String key, Object value) {
            // The first pair opens with ? and later ones with &. Keys and values are URL-encoded
            // as UTF-8, so ("from", "a b") adds ?from=a+b.
            query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        }
    }
}
