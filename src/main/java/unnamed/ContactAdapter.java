/*
 * Binds ContactItem rows into a RecyclerView and narrows them through Android's Filter. The full
 * list in contacts is never changed. shownContacts starts as that same list and is replaced by
 * each filter result, and every bind and count reads it. performFiltering runs on the Filter's
 * worker thread and publishResults runs on the UI thread, so the swap and the notify happen where
 * the RecyclerView can redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.R;

import java.util.ArrayList;

/**
 * The dial screen's contact list. Its filter keeps the contacts whose name contains the text
 * (any case) or whose number contains it once spaces, dashes and brackets are left out, so both
 * the search box and the typed digits find a contact.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> implements Filterable {
    public Context context;
    public ArrayList<ContactItem> contacts;
    /**
     * Starts as the very same list object as contacts, so until the first filter both fields see
     * the same contents.
     */
    public ArrayList<ContactItem> shownContacts;

    public ContactAdapter(Context context, ArrayList<ContactItem> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.shownContacts = contacts;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView number;

        public Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.photo);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.callerscreen_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ContactItem contact = shownContacts.get(position);
        holder.photo.setImageBitmap(contact.photo);
        holder.name.setText(contact.name);
        holder.number.setText(contact.number);
    }

    @Override
    public int getItemCount() {
        return shownContacts.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Only the name side is lower-cased. The number side strips separators and
                // compares the query as typed, e.g. "(555) 123-4567" becomes "5551234567" and
                // matches the query "1234".
                String query = text.toString().toLowerCase();
                ArrayList<ContactItem> matches = new ArrayList<>();
                for (ContactItem contact : contacts) {
                    // The character class removes whitespace, round brackets and dashes; any other
                    // character, such as a leading "+", stays in place.
                    if (contact.name.toLowerCase().contains(query) || contact.number.replaceAll("[\\s()-]", "").contains(query)) {
                        matches.add(contact);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Replaces the list instead of editing it, so contacts stays whole for the next
                // filter.
                shownContacts = (ArrayList<ContactItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
