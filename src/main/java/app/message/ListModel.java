/*
 * An event carrying a PublishStep and a list of strings, built from either a single item or an
 * existing list.
 */
package app.message;

import app.ledger.PublishStep;

import java.util.ArrayList;
import java.util.List;

public class ListModel extends BaseEvent {
    private List<String> items;
    private PublishStep step;

    public ListModel(PublishStep step, String item) {
        items = new ArrayList<>();
        items.add(item);
        this.step = step;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getItems.
     */
    public ListModel(PublishStep step, List<String> items) {
        this.items = items;
        this.step = step;
    }

    public List<String> getItems() {
        return items;
    }

    public PublishStep getStep() {
        return step;
    }
}
