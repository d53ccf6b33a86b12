package app.core.web.event;

/**
 * Posted when another page's log-in button is tapped while the browser waits for it.
 */
public class LoginActionEvent {
}
