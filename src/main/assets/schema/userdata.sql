CREATE TABLE IF NOT EXISTS EventFavorites (serial INTEGER PRIMARY KEY, active INTEGER);
CREATE TABLE IF NOT EXISTS AttendeeFavorites (serial INTEGER PRIMARY KEY, active INTEGER);
CREATE TABLE IF NOT EXISTS footfall (lat REAL, lng REAL, level INTEGER, strength INTEGER, major TEXT, time INTEGER);
CREATE TABLE IF NOT EXISTS share_schedule_friend (attendee INTEGER PRIMARY KEY);
CREATE TABLE IF NOT EXISTS share_schedule_event (attendee INTEGER, event INTEGER);
CREATE TABLE IF NOT EXISTS tour_stop_progress (stop INTEGER, tour INTEGER, progress_seconds INTEGER, complete INTEGER, enabled INTEGER, UNIQUE (stop, tour));
