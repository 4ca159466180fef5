// Stand-in for the plug cloud SDK's Volley helper (com.android.volley.mime.VolleyHelper; not part of
// Volley, and no registry serves it): called members only. One RequestQueue per application; each
// request is tagged and queued on it.
package com.android.volley.mime;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {

    private static RequestQueue queue;

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static <T> void addRequest(Context context, Request<T> request, Object tag) {
        request.setTag(tag);
        queue(context).add(request);
    }
}
