/*
 * Keeps ended calls in one in-memory list shared through getInstance, newest first; every method
 * locks the instance, and getEvents returns a copy.
 */
package com.lorverex.nct.services.impl;

import com.lorverex.nct.model.NctHistoryEvent;
import com.lorverex.nct.services.INctHistoryService;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): the ended calls, kept in memory. */
public class NctHistoryService implements INctHistoryService {

    private static final NctHistoryService sInstance = new NctHistoryService();
    private final List<NctHistoryEvent> mEvents = new ArrayList<NctHistoryEvent>();

    public static NctHistoryService getInstance() {
        return sInstance;
    }

    /** Called by the stack when a call ends; the newest comes first. */
    public synchronized void addEvent(NctHistoryEvent event) {
        mEvents.add(0, event);
    }

    @Override
    public synchronized List<NctHistoryEvent> getEvents() {
        return new ArrayList<NctHistoryEvent>(mEvents);
    }

    @Override
    public synchronized boolean updateEvent(NctHistoryEvent event) {
        return mEvents.contains(event);
    }

    @Override
    public synchronized int deleteEvents(List<NctHistoryEvent> events) {
        int count = 0;
        for (NctHistoryEvent event : new ArrayList<NctHistoryEvent>(events)) {
            if (mEvents.remove(event)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized boolean deleteEventByStartTime(long startTime) {
        for (NctHistoryEvent event : mEvents) {
            if (event.getStartTime() == startTime) {
                return mEvents.remove(event);
            }
        }
        return false;
    }
}
