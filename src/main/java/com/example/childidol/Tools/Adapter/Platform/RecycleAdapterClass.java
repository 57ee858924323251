/*
 * Shows ListClasses entries as cards in a RecyclerView. Each bound card fills the name, campus
 * plus room, student count, next start time, a status label and a completed/total progress bar. It
 * then builds a nested vertical list of the class's weekly schedule through RecyclerAdapterWeek.
 * Data comes from the constructor or update, and a card tap is forwarded to the optional
 * OnItemClickListener with the card's index.
 */
package com.example.childidol.Tools.Adapter.Platform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.entity.Platform.ListClasses;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapterClass extends RecyclerView.Adapter<RecycleAdapterClass.ViewHolder> {
    /**
     * Holds only the nested adapter created by the latest bind; each onBindViewHolder replaces it.
     */
    private RecyclerAdapterWeek recyclerAdapterWeek;
    private final int TYPE_1 = 0;
    private Activity activity;

    private List<ListClasses> mListclasses;
    /**
     * The row view inflated last; each onCreateViewHolder overwrites it, and binding reads views
     * through the holder instead.
     */
    private View v;


    public RecycleAdapterClass(Activity activity, List<ListClasses> listclasses) {
        this.activity = activity;
        mListclasses = listclasses;
        inflater = LayoutInflater.from(activity);
    }

    private LayoutInflater inflater;


    private ArrayList<String> classNameArray;
    private ArrayList<String> sumStudentsArray;
    private ArrayList<String> addressArray;
    private ArrayList<String> nextTimeArray;
    private ArrayList<String> stateArray;
    private ArrayList<String> progressArray;
    private ArrayList<String> sumNumArray;


    private ArrayList<List> weekListArray;
    private ArrayList<String> weekArray;


    /**
     * Swaps the backing list without notifying RecyclerView, so the caller must call a notify
     * method afterwards for cards to redraw.
     */
    public void update(List<ListClasses> data) {
        mListclasses = data;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own size parameters are applied.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.name.setText(mListclasses.get(position).getClass_name());

        // Campus and room are joined with no separator, e.g. campus "A" and room "101" show as
        // "A101".
        holder.address.setText(mListclasses.get(position).getCampus() + mListclasses.get(position).getSchool_room());

        holder.students.setText(mListclasses.get(position).getClass_num());
        // An empty next start time shows a fixed placeholder text instead of a blank field.
        if (EmptyUtils.isEmpty(mListclasses.get(position).getNext_start_time())) {
            holder.NextTime.setText("暂无课程");
        } else {
            holder.NextTime.setText(mListclasses.get(position).getNext_start_time());
        }
        // getStatus() must not be null here. Codes 0, 1, 2 and 4 each have a label. Any other code
        // clears the label.
        if (mListclasses.get(position).getStatus().equals("0")) {
            holder.state.setText("未授课");
        } else if (mListclasses.get(position).getStatus().equals("1")) {
            holder.state.setText("授课中");
        } else if (mListclasses.get(position).getStatus().equals("2")) {
            holder.state.setText("已结束");
        } else if (mListclasses.get(position).getStatus().equals("4")) {
            holder.state.setText("已移除");
        } else {
            holder.state.setText("");
        }

        holder.finish.setText(mListclasses.get(position).getComplete_num());

        holder.sum.setText(mListclasses.get(position).getNum());


        int finishInt = Integer.valueOf(mListclasses.get(position).getComplete_num());
        // The total becomes the bar's max; a total of 0 keeps the bar empty, because progress is
        // clamped to the max.
        int sumInt = Integer.valueOf(mListclasses.get(position).getNum());

        // For example, 3 completed of 12 leaves the bar at 3/12, a quarter full. The max is set
        // first, because setProgress clamps to the current max.
        holder.progressBar.setMax(sumInt);
        holder.progressBar.setProgress(finishInt);

        // Every bind builds a new week adapter from this class's getTime_data_yes list, so a
        // recycled card never shows the weeks of the class it held before.
        recyclerAdapterWeek = new RecyclerAdapterWeek(activity, mListclasses.get(position).getTime_data_yes());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A new vertical LinearLayoutManager is set on every bind alongside the new adapter; a
        // RecyclerView shows no rows until it has a layout manager.
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recycler_week);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(recyclerAdapterWeek);


        // The listener gets the position captured at bind time, but the field is read only at
        // click time, so a listener set after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {

        return mListclasses.size() > 0 ? 1 : 0;

    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }




    //创建VIewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView students;
        TextView NextTime;
        TextView state;
        TextView finish;
        TextView sum;
        RecyclerView listWeek;
        ProgressBar progressBar;


        /**
         * Looks up every child view once per created holder, so binds reuse the references instead
         * of searching the view tree each time.
         */
        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.txt_class_name);
            address = (TextView) v.findViewById(R.id.txt_lesson_address);
            students = (TextView) v.findViewById(R.id.txt_sum_students);
            NextTime = (TextView) v.findViewById(R.id.txt_next_time);
            state = (TextView) v.findViewById(R.id.txt_class_state);

            finish = (TextView) v.findViewById(R.id.txt_progress);
            sum = (TextView) v.findViewById(R.id.txt_progress_sum);

            listWeek = (RecyclerView) v.findViewById(R.id.recycler_week);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_lesson);
        }
    }


    /**
     * Null until setOnItemClickListener is called; while null, card taps do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
