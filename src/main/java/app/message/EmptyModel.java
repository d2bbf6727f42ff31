/*
 * An event subclass of BaseEvent that carries no data at all.
 */
package app.message;

public class EmptyModel extends BaseEvent {
    public EmptyModel() {

    }
}
