/*
 * Builds each event as a JSON string with name, terraceId, timestamp and message, and either
 * passes it to ChannelSdk.report or appends it to a held list. report and setAgreementOk
 * synchronize on the shared instance, so an event cannot be added to the list while it is being
 * flushed and cleared. Setting the flag back to false resumes holding.
 */
package org.cocos2dx.lua.rateapi;

import com.channel.sdk.ChannelSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's event reports to the channel. Until the player accepts the privacy agreement the
 * events are held; they are sent in order once setAgreementOk(true) is called.
 */
public class MasPreApi {
    private static final MasPreApi instance = new MasPreApi();
    /**
     * Held JSON strings in arrival order, emptied only by a flush in setAgreementOk.
     */
    private final List<String> heldEvents = new ArrayList<>();
    private boolean agreementOk = false;
    /**
     * The wrapper this class last installed, compared with the current default to detect a
     * repeated call.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    public static MasPreApi getInstance() {
        return instance;
    }

    public synchronized void setAgreementOk(boolean agreementOk) {
        this.agreementOk = agreementOk;
        if (agreementOk) {
            for (String event : heldEvents) {
                ChannelSdk.report(event);
            }
            // Clearing after the loop sends each held event once; a later flush will not resend
            // them.
            heldEvents.clear();
        }
    }

    public void api_startAPP(String terraceId) {
        report("startAPP", terraceId, null);
    }

    public void api_authorizeSuc(String terraceId) {
        report("authorizeSuc", terraceId, null);
    }

    public void api_enterGame(String terraceId) {
        report("enterGame", terraceId, null);
    }

    public void api_createRole(String terraceId) {
        report("createRole", terraceId, null);
    }

    /**
     * Reports a "crash" event for an uncaught throwable, then hands it on to the handler that was
     * installed before. Installing twice in a row keeps one handler.
     */
    public void initCrashHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // If another handler replaced this one in between, a new wrapper is built around that
        // handler.
        if (previous != null && previous == crashHandler) {
            return;
        }
        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                report("crash", null, throwable.toString());
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private synchronized void report(String name, String terraceId, String message) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            // A null value passed to JSONObject.put leaves that key out, so crash events carry no
            // terraceId and the api_ events no message.
            event.put("terraceId", terraceId);
            event.put("time", System.currentTimeMillis());
            event.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (agreementOk) {
            ChannelSdk.report(event.toString());
        } else {
            heldEvents.add(event.toString());
        }
    }
}
