package com.nordeza.eventdispatcher;

/**
 * An event of a type, with an optional context (who sends it) and user info (what it carries).
 */
public class Event {
    /**
     * The dispatcher matches this type as a map key, so it must equal the listeners' type exactly.
     */
    private final String _type;
    private final Object _context;
    private final Object _userInfo;

    public Event(String type) {
        this(type, null, null);
    }

    public Event(String type, Object context, Object userInfo) {
        _type = type;
        _context = context;
        _userInfo = userInfo;
    }

    public String getType() {
        return _type;
    }

    public Object getContext() {
        return _context;
    }

    public Object getUserInfo() {
        return _userInfo;
    }
}
