/*
 * Holds one phone number and its type text, one per saved form row.
 */
package nordanix.hidephonenumber.hidecontacts;

public class ContactEntry {
    public String number;
    public String type;

    public ContactEntry(String number, String type) {
        this.number = number;
        this.type = type;
    }
}
