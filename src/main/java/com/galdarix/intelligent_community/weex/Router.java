/*
 * A single shared router keeps formats in the order they were mapped, and open tries them in that
 * order, so the first match wins. Each format is turned into a regex: literal text is quoted, and
 * each ":name" becomes a capturing group. setContext must be called before open, because the
 * Intent is built and started with that context.
 */
package com.galdarix.intelligent_community.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens screens by URL (Weex pages' "NATIVE:x" and "WEEX:p" links). A format maps to an activity;
 * a ":name" part of the format matches any text, handed to the screen as the Intent extra name
 * (e.g. "weex#:url" opens "weex#dist/a.js" with extra url = "dist/a.js").
 */
public class Router {
    private static final Router sRouter = new Router();
    /**
     * Insertion order is kept, so when a URL fits several formats, the one mapped earlier takes
     * it.
     */
    private final Map<String, Class<? extends Activity>> routes = new LinkedHashMap<>();
    private Context context;

    public static Router sharedRouter() {
        return sRouter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void map(String format, Class<? extends Activity> activity) {
        routes.put(format, activity);
    }

    /** Starts the screen mapped to url; false when no format matches. */
    public boolean open(String url) {
        for (Map.Entry<String, Class<? extends Activity>> route : routes.entrySet()) {
            // The pattern is rebuilt from the format on every call and every route. Nothing is
            // cached.
            Matcher names = Pattern.compile(":(\\w+)").matcher(route.getKey());
            StringBuilder regex = new StringBuilder();
            int last = 0;
            List<String> keys = new ArrayList<>();
            while (names.find()) {
                // Quoting makes characters such as '.' or '#' match literally. Each name becomes
                // the lazy group (.+?), which needs at least one character.
                regex.append(Pattern.quote(route.getKey().substring(last, names.start()))).append("(.+?)");
                keys.add(names.group(1));
                last = names.end();
            }
            // For example, "weex#:url" becomes the quoted "weex#", then (.+?), then an empty
            // quoted tail. matches() needs the whole URL, so the last group runs to the end.
            regex.append(Pattern.quote(route.getKey().substring(last)));
            Matcher m = Pattern.compile(regex.toString()).matcher(url);
            if (!m.matches()) {
                continue;
            }
            Intent intent = new Intent(context, route.getValue());
            for (int i = 0; i < keys.size(); i++) {
                // Group i + 1 lines up with keys[i], because both come from the same sequence of
                // matches.
                intent.putExtra(keys.get(i), m.group(i + 1));
            }
            // Starting an activity from a non-Activity context, such as the application, requires
            // NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
