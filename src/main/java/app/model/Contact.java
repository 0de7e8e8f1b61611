package app.model;

/**
 * A device contact as the tabs show it: its id, name, first phone number and photo URI.
 */
public class Contact {
    private final String id;
    private final String name;
    /**
     * This holds the first number only, because the loader keeps a contact's first phone row.
     */
    private final String number;
    /**
     * From the loader this is never null. A contact without a photo gets the app's ic_contact
     * drawable URI.
     */
    private final String photo;

    public Contact(String id, String name, String number, String photo) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoto() {
        return photo;
    }
}
