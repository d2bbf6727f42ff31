/*
 * An event carrying one int value, fixed when it is constructed.
 */
package app.message;

public class NumberModel extends BaseEvent {
    private int value;

    public NumberModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
