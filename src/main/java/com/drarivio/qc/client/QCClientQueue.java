/*
 * Holds the client's latest queue display entries. Each set replaces the whole list with a copy,
 * and entries() returns a read-only view so callers cannot alter it.
 */
package com.drarivio.qc.client;

import com.drarivio.qc.network.QueueSyncPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QCClientQueue {
    private static List<QueueSyncPayload.DisplayEntry> entries = new ArrayList<>();

    private QCClientQueue() {
    }

    public static void set(List<QueueSyncPayload.DisplayEntry> newEntries) {
        entries = new ArrayList<>(newEntries);
    }

    public static List<QueueSyncPayload.DisplayEntry> entries() {
        return Collections.unmodifiableList(entries);
    }
}
