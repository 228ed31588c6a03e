// Stand-in for kale CommonAdapter (kale.adapter), not on Maven Central: a RecyclerView adapter whose rows are AdapterItems chosen by item type.
package kale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvAdapterItem> {

    private List<T> data;
    private final List<Object> types = new ArrayList<>();
    private Object creatingType;

    public CommonRcvAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** The kind of row for this item; all rows are of one kind unless overridden. */
    public Object getItemType(T t) {
        return "";
    }

    public abstract AdapterItem createItem(Object type);

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(data.get(position));
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public RcvAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem item = createItem(types.get(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        return new RcvAdapterItem(view, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RcvAdapterItem holder, int position) {
        holder.item.handleData(data.get(position), position);
    }

    public static class RcvAdapterItem extends RecyclerView.ViewHolder {
        final AdapterItem item;

        RcvAdapterItem(View itemView, AdapterItem item) {
            super(itemView);
            this.item = item;
            item.bindViews(itemView);
            item.setViews();
        }
    }
}
