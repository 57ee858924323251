/*
 * Lists a class's weekly slots, one row per ListTimeData. Each row's title is "星期" followed by the
 * week value as converted by NumberToChineseUtil, and below it sits a nested vertical list of that
 * day's time strings shown by RecyclerAdapterHour. RecycleAdapterClass creates one of these per
 * class card, which makes this the middle level of the class → weekday → hour nesting.
 */
package com.example.childidol.Tools.Adapter.Classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.NumberFormat.NumberToChineseUtil;
import com.example.childidol.entity.Classes.ListTimeData;

import java.util.List;

public class RecyclerAdapterWeek extends RecyclerView.Adapter<RecyclerAdapterWeek.ViewHolder> {
    private Activity activity;
    private List<ListTimeData> mListTimeDays;
    private LayoutInflater inflater;
    private View v;
    private RecyclerAdapterHour listAdapterHour;
    public RecyclerAdapterWeek(Activity a,List<ListTimeData> timeData) {
        activity=a;
        mListTimeDays=timeData;
        inflater = LayoutInflater.from(activity);
    }

    public void  update(List<ListTimeData> data){
        mListTimeDays=data;
    };


    @Override
    public int getItemCount() {
        return mListTimeDays.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_week, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A converter is created on every bind, and the week value passes through StringToChinese
        // before the fixed prefix is added.
        NumberToChineseUtil numberToChineseUtil = new NumberToChineseUtil();
       String week= numberToChineseUtil.StringToChinese(mListTimeDays.get(position).getWeek());
        holder.txtWeek.setText("星期"+week);
        // A fresh hour adapter and layout manager on every bind keep a recycled row from showing
        // another day's hours. The field holds only the last row's adapter.
        listAdapterHour = new RecyclerAdapterHour(activity, mListTimeDays.get(position).getTime_data());
        LinearLayoutManager layoutManager= new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The nested list is looked up again through itemView by the same id the holder already
        // stores in recyclerHour.
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.list_hour);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapterHour);

    }

    public static  class ViewHolder extends  RecyclerView.ViewHolder{
        TextView txtWeek;
        RecyclerView recyclerHour;

        public ViewHolder(View itemView) {
            super(itemView);

            txtWeek = itemView.findViewById(R.id.txt_week);
            recyclerHour = itemView.findViewById(R.id.list_hour);

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are row indexes, not tied to a weekday.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
