/*
 * Fills one list row from a Quake: its date, location, report status and magnitude, plus a
 * background drawable chosen from its status and magnitude. Taps on the row are forwarded to the
 * adapter's listener with that Quake.
 */
package com.daldarel.chilesismos.viewholders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.adapters.QuakeAdapter;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.tools.Util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SismoViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private QuakeAdapter.OnClickListener listener;

    private TextView lblfecha,lbllugar,lblmagnitud,estado;
    private LinearLayout layer;
    private Button senti;

    /**
     * Child views are looked up once here, so each later bind of this recycled row only sets
     * values.
     */
    public SismoViewHolder(Context context,View v, QuakeAdapter.OnClickListener listener) {
        super(v);
        this.context = context;
        this.listener = listener;
        lblfecha = (TextView) v.findViewById(R.id.textView_fecha);
        lbllugar = (TextView) v.findViewById(R.id.textView_lugar);
        lblmagnitud = (TextView) v.findViewById(R.id.textView_magnitud);
        layer = (LinearLayout) v.findViewById(R.id.layer);
        senti = (Button) v.findViewById(R.id.button_losenti);
        estado = (TextView) v.findViewById(R.id.textView_preliminar);

    }

    public void bindTitular(final Quake t) {
        // The click listener is replaced on every bind, so a tap reports the Quake currently shown
        // rather than one from an earlier use of this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setOnClickListener(t);
                }
            }
        });

        // Formats as year/month/day and 24-hour time, for example 2017/03/05 14:07:09, in the
        // device's default time zone.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
        DateTime dateTime = new DateTime(t.getDate());

        lblfecha.setText(dateTime.toString(fmt));
        lbllugar.setText(t.getLocation());
        if(t.getPreliminary()){
            estado.setText(context.getString(R.string.informe_preliminar));
        }else{
            estado.setText(context.getString(R.string.informe_oficial));
        }

        senti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showShortToast(context,"HOLI :3");
            }
        });

        // The magnitude must look like "number unit" with a space between them; for example, "4.50
        // Ml" becomes 4.5 and is shown as "4.5 Ml".
        String[] sep = t.getMagnitude().trim().split(" ");
        Double mag = Double.parseDouble(sep[0]);
        String magnitud = mag+" "+sep[1];

        // Preliminary reports always use fondo_plomo. Official ones use fondo_naranjo from 4 up to
        // but not including 6, fondo_rojo from 6, and fondo_verde below 4, so 5.9 gets
        // fondo_naranjo and 6.0 gets fondo_rojo.
        if(t.getPreliminary()){
            layer.setBackground(ContextCompat.getDrawable(context,R.drawable.fondo_plomo));
        }else {
            if (mag >= 4 && mag < 6) {
                layer.setBackground(ContextCompat.getDrawable(context, R.drawable.fondo_naranjo));
            } else if (mag >= 6) {
                layer.setBackground(ContextCompat.getDrawable(context, R.drawable.fondo_rojo));
            } else {
                layer.setBackground(ContextCompat.getDrawable(context, R.drawable.fondo_verde));
            }
        }
        // The text passes through Html.fromHtml, so any markup in the unit part is rendered rather
        // than shown literally.
        lblmagnitud.setText(Html.fromHtml(magnitud));


    }
}
