/*
 * Lists a video's chapter anchors by title with a play icon, and highlights one row in colorBeiKe
 * when its position equals mCurrentItem and isClick is true. The host moves the highlight through
 * setCurrentItem and setClick and must then rebind rows to see it. A row tap recolours that row,
 * may clear isClick, and then reports the tapped position to the listener.
 */
package com.example.childidol.Tools.Adapter.Lessons;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.entity.StudyDetail.ListChapterAnchor;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterVideoChapter extends RecyclerView.Adapter<RecyclerAdapterVideoChapter.ViewHolder> {
    private OnItemClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    private View v;
    private List<ListChapterAnchor> listChapterAnchors;
    private ArrayList<String> titleArr = new ArrayList<>();





    /**
     * Public and also written by the row click handler, so the host and a tap can both change it.
     */
    public boolean isClick = false;
    public RecyclerAdapterVideoChapter(Activity activity, List<ListChapterAnchor> listChapterAnchors) {
        this.activity = activity;
        this.listChapterAnchors = listChapterAnchors;
        inflater = LayoutInflater.from(activity);

    }

    public void update(List<ListChapterAnchor> listChapterAnchors) {
        this.listChapterAnchors = listChapterAnchors;

    }


    @Override
    public int getItemCount() {
        // Calls size without a null check, so the list passed in must not be null.
        return listChapterAnchors.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_chapter_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The row the host made current (setCurrentItem, setClick) is highlighted.
        int color = activity.getResources().getColor(mCurrentItem == position && isClick ? R.color.colorBeiKe : R.color.color_txt);
        holder.title.setTextColor(color);
        holder.play.setColorFilter(color);


        holder.title.setText(listChapterAnchors.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither recolours the row nor changes isClick.
                if (listener != null) {
                    // Uses the position captured at bind time. Example: mCurrentItem 2 and isClick
                    // true; tapping row 2 keeps it highlighted and isClick stays true, while
                    // tapping row 3 paints row 3 in color_txt and sets isClick false, so after the
                    // next rebind no row is highlighted until the host calls setClick(true).
                    if (mCurrentItem == position && isClick) {
                        holder.title.setTextColor(activity.getResources().getColor(R.color.colorBeiKe));
                        holder.play.setColorFilter(activity.getResources().getColor(R.color.colorBeiKe));
                        isClick = true;

                    } else {
                        holder.title.setTextColor(activity.getResources().getColor(R.color.color_txt));
                        holder.play.setColorFilter(activity.getResources().getColor(R.color.color_txt));
                        isClick = false;
                    }

                    // The position is read at tap time; it is NO_POSITION (-1) if the row is being
                    // removed.
                    listener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                }


            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView play;
        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.txt_title_achor);
            play = v.findViewById(R.id.img_play);

        }

    }

    public interface OnItemClickListener {

        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Defaults to the first row, which is highlighted only once isClick becomes true.
     */
    public int mCurrentItem = 0;
    /**
     * These setters only change state that the next bind and click read. They do not rebind any row.
     */
    public void setCurrentItem(int position){
        mCurrentItem = position;
    }

    public void setClick(boolean isClick){
        this.isClick = isClick;
    }

    /**
     * Ids equal positions and change whenever anchors shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }



}
