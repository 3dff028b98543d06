/*
 * Fills RecyclerView rows from a list of Quake objects, inflating item_resultado for each row.
 * Each SismoViewHolder receives the context and the click listener when it is created and fills
 * itself through bindTitular. The list is kept by reference, so its size and contents are read on
 * every call.
 */
package com.daldarel.chilesismos.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.viewholders.SismoViewHolder;

import java.util.List;

public class QuakeAdapter extends RecyclerView.Adapter<SismoViewHolder> {

    private List<Quake> datos;
    private Context context;
    /**
     * Passed to holders only when they are created, so set it before rows are built; holders that
     * already exist keep the earlier, possibly null, listener.
     */
    private OnClickListener listener;

    public QuakeAdapter(Context context, List<Quake> datos) {
        this.datos = datos;
        this.context = context;
    }

    @Override
    public SismoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still used
        // for layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_resultado, viewGroup, false);
        SismoViewHolder tvh = new SismoViewHolder(this.context, v,listener);
        return tvh;
    }

    @Override
    public void onBindViewHolder(SismoViewHolder viewHolder, int pos) {
        Quake item = datos.get(pos);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public interface OnClickListener {
        void setOnClickListener(Quake quake);
    }

    public void setOnItemClickListner(OnClickListener listener) {
        this.listener = listener;
    }
}
