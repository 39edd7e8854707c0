CREATE TABLE IF NOT EXISTS settings (key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE IF NOT EXISTS screen (path TEXT PRIMARY KEY, title TEXT);
CREATE TABLE IF NOT EXISTS intro (page TEXT, sort_order INTEGER, text TEXT);
CREATE TABLE IF NOT EXISTS event (serial INTEGER PRIMARY KEY, name TEXT, start TEXT, end TEXT, venue INTEGER, details_display_type TEXT, parent INTEGER);
CREATE TABLE IF NOT EXISTS venue (serial INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE IF NOT EXISTS details_section (display_type TEXT, sort_order INTEGER, style TEXT, title TEXT, link TEXT);
CREATE TABLE IF NOT EXISTS beacon_device (serial TEXT PRIMARY KEY, major TEXT, minor TEXT, label TEXT, original_serial TEXT);
CREATE TABLE IF NOT EXISTS beacon_action (serial TEXT PRIMARY KEY, message TEXT, deep_link_url TEXT, trigger_time_start TEXT, trigger_time_stop TEXT, on_departure INTEGER, on_arrival INTEGER, linger_seconds INTEGER, fallback_deep_link_url TEXT, fallback_message TEXT, background_mode INTEGER, in_range INTEGER, track_footfall INTEGER, trigger_frequency INTEGER, trigger_min_rssi INTEGER, trigger_max_rssi INTEGER);
CREATE TABLE IF NOT EXISTS beacon_device_action (device_serial TEXT, action_serial TEXT);
