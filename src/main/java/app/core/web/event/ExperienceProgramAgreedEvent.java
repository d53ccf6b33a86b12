package app.core.web.event;

/**
 * Posted when the user agrees to the user experience programme page.
 */
public class ExperienceProgramAgreedEvent {
}
