package app.message;

/**
 * Common type of the events posted on the event bus.
 */
public class BaseEvent {
}
