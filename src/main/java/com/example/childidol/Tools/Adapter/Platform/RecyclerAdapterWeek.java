/*
 * Lists the days of one class's schedule, each row showing the day's week text above a nested
 * vertical list built by RecyclerAdapterHour from that day's getTime_data list.
 * RecycleAdapterClass creates one of these per bound card. update swaps the list but leaves
 * redrawing to a notify call by the caller.
 */
package com.example.childidol.Tools.Adapter.Platform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.entity.Platform.ListTimeDay;

import java.util.List;

public class RecyclerAdapterWeek extends RecyclerView.Adapter<RecyclerAdapterWeek.ViewHolder> {
    private Activity activity;

    private List<ListTimeDay> mListTimeDays;
    private View v;

    public RecyclerAdapterWeek(Activity activity, List<ListTimeDay> listTimeDays) {
        this.activity = activity;
        mListTimeDays = listTimeDays;
        inflater = LayoutInflater.from(activity);
    }

    private LayoutInflater inflater;

    /**
     * Nested adapter from the most recent bind; each bind replaces it with one for the bound day.
     */
    private RecyclerAdapterHour listAdapterHour;


    public void update(List<ListTimeDay> data) {
        mListTimeDays = data;

    }


    @Override
    public int getItemCount() {
        // Requires a non-null list; an empty list gives no rows.
        return mListTimeDays.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_week, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {



        holder.txtWeek.setText(mListTimeDays.get(position).getWeek());

        // Creating a new hour adapter per bind ties each row's nested list to the day now bound,
        // even when the row view is recycled from another day.
        listAdapterHour = new RecyclerAdapterHour(activity,mListTimeDays.get(position).getTime_data());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);



        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_hour);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(listAdapterHour);


    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id marks a slot rather than a particular day.
        return position;
    }


    //创建VIewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtWeek;
        RecyclerView recyclerHour;


        public ViewHolder(View v) {
            super(v);
            txtWeek = (TextView) v.findViewById(R.id.txt_week);
            recyclerHour = (RecyclerView) v.findViewById(R.id.recycler_hour);
        }
    }


}
