package app.core.web.signal;

/**
 * Posted when the browser screen closes.
 */
public class BrowserClosedEvent {
}
