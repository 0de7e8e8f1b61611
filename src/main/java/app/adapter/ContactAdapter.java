/*
 * Lists contacts as two-line rows and maps an index-bar letter to the first matching row. The
 * adapter keeps the list reference it was given, so changes made to that list show once
 * notifyDataChanged runs. A row click reports the row's current adapter position to the listener,
 * when one is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Contact;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_other.ResourceHelper;

/**
 * The rows of a tab: each contact's name and number, over the list the fragment refills.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, not a copy, so rows and lookups always reflect its current
     * contents.
     */
    private final ArrayList<Contact> contacts;
    private ContactAdapterListener listener;

    public interface ContactAdapterListener {
        void onItemClick(int position);
    }

    public ContactAdapter(Context context, ArrayList<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setListener(ContactAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row; no finer change notifications are sent.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The first row whose name, its diacritics removed and upper-cased, starts with the letter;
     * "#" stands for names that don't start with a letter; -1 when there is none.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < contacts.size(); i++) {
            // Recomputed for every row on each call. "Émile" becomes "EMILE" and matches section
            // 'E'. An empty name makes charAt(0) throw StringIndexOutOfBoundsException.
            char first = ResourceHelper.getInstance(context).removeDiacritics(contacts.get(i).getName()).toUpperCase().charAt(0);
            // With section '#', a name such as "1st" matches because '1' is not a letter.
            if (first == section || (section == '#' && !Character.isLetter(first))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's two-line layout supplies text1 and text2, which ViewHolder looks up.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(contacts.get(position).getName());
        holder.number.setText(contacts.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final TextView number;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            number = view.findViewById(android.R.id.text2);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row left the
                // adapter before the click, and that value is passed on unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
