package app.frontline.update.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A promotion from the panel. A stored id marks it as already shown.
 */
public class FNotification extends RealmObject {

    @PrimaryKey
    private int id;
    private String title;
    private String description;

    public FNotification() {
    }

    public FNotification(int id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
