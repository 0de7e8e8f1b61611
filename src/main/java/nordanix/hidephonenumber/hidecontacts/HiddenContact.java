/*
 * Holds one contact as read back from storage: its name, id text and picture path, plus a list of
 * ContactEntry number and type pairs filled through addEntry. The constructor starts the strings
 * as empty rather than null, and hidden stays false until setHidden is called.
 */
package nordanix.hidephonenumber.hidecontacts;

import java.util.ArrayList;

public class HiddenContact {

    public String name, id, picture;
    private boolean hidden;
    /**
     * Entries keep the order in which they were added; the list is public, so callers can change
     * it directly.
     */
    public ArrayList<ContactEntry> entries;

    public HiddenContact() {
        entries = new ArrayList<>();
        name = "";
        id = "";
        picture = "";
        hidden = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void addEntry(String number, String type) {
        entries.add(new ContactEntry(number, type));
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isHidden() {
        return hidden;
    }

}
