/*
 * Shows memos in a RecyclerView, with a search filter and a multi-select mode. setData stores the
 * full list and runs an empty search, so listData starts as a copy of it, and search narrows
 * listData to the memos whose title contains the query. A long press toggles a memo's selected
 * flag. While any memo is selected, a plain tap also toggles instead of opening the memo.
 * calculateSelected recounts the flags after each toggle and tells the handler to start or close
 * selection, while getSelected and unSelect read or clear the flags on the visible list.
 */
package belrivio.memo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import belrivio.memo.databinding.ElementMemoListBinding;

public class AdapterMemoItem extends RecyclerView.Adapter<AdapterMemoItem.ViewHolder> {

    /**
     * All List Items
     */
    private List<Memo> ogListData = new ArrayList<>();
    /**
     * List Items
     */
    private List<Memo> listData = new ArrayList<>();
    /**
     * Number of selected items
     */
    public int selected = 0;


    /**
     * Click for adapter
     */
    public interface AdapterHandler {
        /**
         * Called for a plain tap, only when no memo is selected.
         */
        void clicked(Memo memo);

        /**
         * Called after every toggle that leaves at least one memo selected, so it can fire many
         * times in a row.
         */
        void startSelection();

        /**
         * Called when a toggle leaves no memo selected.
         */
        void closeSelection();
    }

    private AdapterHandler adapterHandler;

    /**
     * Constructor with Adapter clicked
     */
    public AdapterMemoItem(AdapterHandler adapterHandler) {
        this.adapterHandler = adapterHandler;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ElementMemoListBinding binding;

        ViewHolder(ElementMemoListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ElementMemoListBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.element_memo_list,
                parent,
                false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Memo model = listData.get(position);
        holder.binding.setModel(model);
        holder.binding.getRoot().setOnClickListener(view -> {
            // The current count decides what a tap means: once a selection is open, taps grow or
            // shrink it rather than open the memo.
            if (selected > 0) {
                model.setSelected(!model.isSelected());
                // Rebinds every row so the new selected state shows, then recounts and informs the
                // handler.
                notifyDataSetChanged();
                calculateSelected();
            } else {
                adapterHandler.clicked(listData.get(position));
            }
        });

        holder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                model.setSelected(!model.isSelected());
                notifyDataSetChanged();
                calculateSelected();
                // Returning true consumes the long press, so the click listener does not fire for
                // the same gesture.
                return true;
            }
        });


    }

    /**
     * Calculate selected
     */
    private void calculateSelected() {
        // Counts only the filtered list, so memos hidden by a search are not counted. Example: 3
        // visible memos with 2 flagged gives selected = 2 and a startSelection call.
        selected = 0;
        for (Memo m : listData) {
            if (m.isSelected()) {
                selected++;
            }
        }
        if (selected == 0) {
            adapterHandler.closeSelection();
        } else {
            adapterHandler.startSelection();
        }
    }

    /**
     * Collects the flagged memos from the visible list, in display order.
     */
    public List<Memo> getSelected() {
        selected = 0;
        List<Memo> selectedList = new ArrayList<>();
        for (Memo m : listData) {
            if (m.isSelected()) {
                selectedList.add(m);
            }
        }
        return selectedList;
    }

    /**
     * Clears the flag on each visible memo and redraws; the handler is not notified here.
     */
    public void unSelect() {

        selected = 0;
        for (Memo m : listData) {

            m.selected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public long getItemId(int position) {
        return listData.get(position).id;
    }


    /**
     * Set adapter data
     */
    public void setData(List<Memo> listData) {
        // Keeps the caller's list by reference, and the empty search then rebuilds listData as a
        // copy of it.
        this.ogListData = listData;
        search("");
    }

    /**
     * Search
     */
    public void search(String s) {
        listData.clear();
        // A blank or whitespace query shows everything. Otherwise the match is a case-sensitive
        // substring test on the title, so "Sh" matches "Shopping" but not "shop".
        if (s.trim().isEmpty()) {
            listData = new ArrayList<>(ogListData);
        } else {
            for (Memo memo : ogListData) {
                if (memo.title.contains(s)) {
                    listData.add(memo);
                }
            }
        }
        notifyDataSetChanged();
    }
}
