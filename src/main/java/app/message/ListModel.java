package app.message;

import app.ledger.PublishStep;

import java.util.ArrayList;
import java.util.List;

public class ListModel extends BaseEvent {
    private List<String> items;
    private PublishStep account;

    /**
     * Starts a new list holding just this one item.
     */
    public ListModel(PublishStep account, String item) {
        items = new ArrayList<>();
        items.add(item);
        this.account = account;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getItems.
     */
    public ListModel(PublishStep account, List<String> items) {
        this.items = items;
        this.account = account;
    }

    public List<String> getItems() {
        return items;
    }

    public PublishStep getAccount() {
        return account;
    }
}
