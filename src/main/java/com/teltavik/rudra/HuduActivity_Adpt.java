/*
 * Binds passbook entries to rows inflated from activities_view, one row per list element, reading
 * the size live from the list it was given. Each row shows the entry's amount, type, status and
 * time. The date label is shown only on a row whose date differs from the row above, so it acts as
 * a group header only when equal dates are adjacent in the list.
 */
package com.teltavik.rudra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HuduActivity_Adpt extends RecyclerView.Adapter<HuduActivity_Adpt.Mypassbookadapter> {
    Context context;
    private List<HuduActivity_List> passbooklist;
    /**
     * Scratch field overwritten on every bind at position above 0; its initial empty instance is
     * never read.
     */
    HuduActivity_List previousEntry = new HuduActivity_List();

    public class Mypassbookadapter extends RecyclerView.ViewHolder {
        public Mypassbookadapter(View view) {
            super(view);
            this.money = view.findViewById(R.id.money);
            this.money_status = view.findViewById(R.id.money_status);
            this.payment_status = view.findViewById(R.id.payment_status);
            this.date = view.findViewById(R.id.date);
            this.time = view.findViewById(R.id.time);
        }

        TextView money,money_status,payment_status,date,time;

    }

    public HuduActivity_Adpt(Context context, List<HuduActivity_List> passbooklist) {
        this.context = context;
        this.passbooklist = passbooklist;
    }

    public int getItemCount() {
        return this.passbooklist.size();
    }

    public void onBindViewHolder(Mypassbookadapter holder, int position) {
        HuduActivity_List current = this.passbooklist.get(position);
        holder.money.setText(current.getMoney());
        holder.money_status.setText(current.getMoneystatus());
        holder.payment_status.setText(current.getPayment_status());
        holder.time.setText(current.getTime_m());
        // The date text is set on every bind because views are recycled; only its visibility
        // depends on the previous row.
        holder.date.setText(current.getDate_m());
        String date_txt = current.getDate_m();
        // Example: dates [d1, d1, d2] show d1 on row 0, hide the date on row 1 and show d2 on row
        // 2.
        int previousPosition = position - 1;
        // The date is shown only when it differs from the previous entry's date
        if(previousPosition < 0) {
            holder.date.setVisibility(View.VISIBLE);
        } else {
            previousEntry = this.passbooklist.get(previousPosition);
            if (date_txt.equals(previousEntry.getDate_m())) {
                holder.date.setVisibility(View.GONE);
            } else {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(date_txt);
            }
        }

    }

    public Mypassbookadapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the row's layout params are resolved.
        return new Mypassbookadapter(LayoutInflater.from(parent.getContext()).inflate(R.layout.activities_view, parent, false));


    }

}
