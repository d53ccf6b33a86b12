/*
 * Carries the result as a mutable string field, null until set.
 */
package app.core.web.event;

/**
 * The answer of binding a phone number, for the page that asked.
 */
public class BindPhoneEvent {
    public String result;
}
