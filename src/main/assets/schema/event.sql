CREATE TABLE IF NOT EXISTS settings (key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE IF NOT EXISTS screen (path TEXT PRIMARY KEY, title TEXT);
CREATE TABLE IF NOT EXISTS intro (page TEXT, sort_order INTEGER, text TEXT);
CREATE TABLE IF NOT EXISTS event (serial INTEGER PRIMARY KEY, name TEXT, start TEXT, details_display_type TEXT, parent INTEGER);
CREATE TABLE IF NOT EXISTS details_section (display_type TEXT, sort_order INTEGER, style TEXT, title TEXT, link TEXT);
