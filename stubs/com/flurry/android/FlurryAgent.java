// Stand-in for the Flurry analytics agent: the members that SeldaLio calls, sending nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent
{
    /**
     * Ignores apiKey; the real agent opens a session.
     */
    public static void onStartSession(Context context, String apiKey)
    {
    }

    public static void onEndSession(Context context)
    {
    }

    public static void onEvent(String event)
    {
    }

    public static void onEvent(String event, Map<String, String> parameters)
    {
    }
}
