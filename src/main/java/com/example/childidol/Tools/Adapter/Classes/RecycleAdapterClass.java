/*
 * Fills a list of class cards from ListInfo records, each showing name, place, student count, next
 * start time, a status label and a completion progress bar. Each card also holds a nested vertical
 * list of weekly time slots. Every bind gives that nested list a fresh RecyclerAdapterWeek, which
 * nests RecyclerAdapterHour in turn, so the data runs class → weekday → hour. Taps on a card go to
 * the single listener set through setOnItemClickListener. The list is shared with the caller, and
 * update swaps it.
 */
package com.example.childidol.Tools.Adapter.Classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.entity.Classes.ListInfo;

import java.util.List;

public class RecycleAdapterClass extends RecyclerView.Adapter<RecycleAdapterClass.ViewHolder> {
    private Activity activity;
    private List<ListInfo> mListInfos;
    private LayoutInflater inflater;
    private View v;
    private final int TYPE_1 =0;
    private OnItemClickListener listener;
    private RecyclerAdapterWeek recyclerAdapterWeek;


    /**
     * Keeps the caller's list object itself rather than a copy, so changes the caller makes to it
     * show up once the adapter is told to refresh.
     */
    public RecycleAdapterClass(Activity a,List<ListInfo> listInfos) {
        activity =a;
        mListInfos=listInfos;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference. Nothing here asks RecyclerView to redraw, so rows already on
     * screen keep their old data until the adapter is notified.
     */
    public void  update(List<ListInfo> data){
        mListInfos=data;
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. Passing
        // the parent still lets the layout's own size parameters apply.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        holder.name.setText(mListInfos.get(position).getClass_name());
        // Campus and room are joined with no separator, so "East" and "203" give "East203".
        holder.address.setText(mListInfos.get(position).getCampus()+mListInfos.get(position).getSchool_room());
        holder.students.setText(mListInfos.get(position).getClass_num());
        holder.NextTime.setText(mListInfos.get(position).getNext_start_time());
        // Status "0", "1", "2" and "4" each get a label. Any other value, such as "3", clears it,
        // so a reused row shows no label of its previous class.
        if(mListInfos.get(position).getStatus().equals("0")){
            holder.state.setText("未授课");
        }else if (mListInfos.get(position).getStatus().equals("1")) {
            holder.state.setText("授课中");
        }else if(mListInfos.get(position).getStatus().equals("2")){
            holder.state.setText("已结束");
        }else if(mListInfos.get(position).getStatus().equals("4")){
            holder.state.setText("已移除");
        }else{
            holder.state.setText("");
        }
        holder.finish.setText(mListInfos.get(position).getComplete_num());
        holder.sum.setText(mListInfos.get(position).getNum());
        // Both counts arrive as strings, and a null or non-numeric value makes Integer.valueOf
        // throw NumberFormatException. With 3 complete out of 10, the bar's max becomes 10 and its
        // progress shows 3 of 10 filled.
        int finishInt = Integer.valueOf(mListInfos.get(position).getComplete_num());
        int sumInt = Integer.valueOf(mListInfos.get(position).getNum());
        holder.progressBar.setMax(sumInt);
        holder.progressBar.setProgress(finishInt);

        // A new week adapter and layout manager are built on every bind, so a reused card never
        // keeps another class's slots. The field holds only the adapter of the last card bound.
        recyclerAdapterWeek = new RecyclerAdapterWeek(activity,mListInfos.get(position).getTime_data());
        LinearLayoutManager layoutManager= new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.list_week);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapterWeek);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it matches the card's current place
                    // after moves. During a removal it can be RecyclerView.NO_POSITION.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Super returns 0 for every position, so all cards share one view type and one pool of
        // holders.
        return super.getItemViewType(position);
    }

    public static  class ViewHolder extends  RecyclerView.ViewHolder{
        TextView name,address,students,NextTime,state,finish,sum;
        RecyclerView listWeek;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.txt_class_name);
            address = itemView.findViewById(R.id.txt_lesson_address);
            students = itemView.findViewById(R.id.txt_sum_students);
            NextTime = itemView.findViewById(R.id.txt_next_time);
            state = itemView.findViewById(R.id.txt_class_state);
            finish = itemView.findViewById(R.id.txt_progress);
            sum = itemView.findViewById(R.id.txt_progress_sum);
            listWeek = itemView.findViewById(R.id.list_week);
            progressBar = itemView.findViewById(R.id.progress_lesson);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
