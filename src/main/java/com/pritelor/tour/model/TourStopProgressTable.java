package com.pritelor.tour.model;

/** The user-data table tour_stop_progress: one row per stop and tour. */
public class TourStopProgressTable {

    public enum Columns {
        stop, tour, progress_seconds, complete, enabled;

        public static String[] columnNames() {
            String[] names = new String[values().length];
            for (Columns column : values()) {
                names[column.ordinal()] = column.name();
            }
            return names;
        }
    }
}
