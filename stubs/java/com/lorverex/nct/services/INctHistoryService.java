package com.lorverex.nct.services;

import com.lorverex.nct.model.NctHistoryEvent;

import java.util.List;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): the call history. */
public interface INctHistoryService {
    List<NctHistoryEvent> getEvents();

    boolean updateEvent(NctHistoryEvent event);

    int deleteEvents(List<NctHistoryEvent> events);

    boolean deleteEventByStartTime(long startTime);
}
