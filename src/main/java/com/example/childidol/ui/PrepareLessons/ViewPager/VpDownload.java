/*
 * Lists a prepared lesson's course files in two three-column grids. Image files (png, gif, jpg) go
 * to the poster grid, and every other type goes to the attachment grid with an icon for its type.
 * teacherId and coursePrepareId come from the fragment arguments. Each reply clears and refills
 * six parallel lists, then rebuilds the adapters and shows or hides each section. A tap stores the
 * chosen url and type in fields, then asks for permissions. onRequestPermissionsResult reads those
 * fields and saves a poster at once. For an attachment it first opens a confirmation popup whose
 * handler does the save.
 */
package com.example.childidol.ui.PrepareLessons.ViewPager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Prepare.RecyclerAdapterFiles;
import com.example.childidol.Tools.Adapter.Prepare.RecyclerAdapterPoster;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.PopWindow.PopSureCancel;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.SaveNetPhotoUtils;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListIntroduceClass;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 课程海报与附件下载
 */
public class VpDownload extends Fragment {

    private Activity activity;

    private View fragView;

    private String teacherId;
    private String coursePrepareId;

    private RecyclerView recyclerPoster;
    private RecyclerAdapterPoster recyclerAdapterPoster;

    private RecyclerView recyclerFiles;
    private RecyclerAdapterFiles recyclerAdapterFiles;

    private ListIntroduceClass listIntroduceClass;

    private HttpJson httpJson;
    private HttpHandlerLessonIntroduce httpHandlerLessonIntroduce;

    private ConstraintLayout constraintPoster;
    private ConstraintLayout constraintFiles;

    /**
     * posterUrl and posterType are filled together, so an adapter position indexes both.
     */
    private ArrayList<String> posterUrl;
    private ArrayList<String> posterType;
    /**
     * Overwritten with the tapped poster's type before each save.
     */
    private String typePoster = "png";
    public static String pathFile = "";
    private String urlPoster = "";

    /**
     * filesCoverUrl, filesUrl, filesName and filesType are added together, one entry each per
     * non-image file.
     */
    private ArrayList<String> filesCoverUrl;//文件图标Url
    private ArrayList<String> filesUrl;//文件Url
    private ArrayList<String> filesName;//文件Name
    private ArrayList<String> filesType;//文件类型
    private String typeFile = "";
    private String urlFile = "";
    private String titleFile = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.vp_file_download, null);
        activity = getActivity();

        ActivityManager.addActivity(activity);

        listIntroduceClass = new ListIntroduceClass();
        filesCoverUrl = new ArrayList<>();
        filesUrl = new ArrayList<>();
        filesName = new ArrayList<>();
        filesType = new ArrayList<>();
        posterUrl = new ArrayList<>();
        posterType = new ArrayList<>();
        httpHandlerLessonIntroduce = new HttpHandlerLessonIntroduce();

        Bundle arguments = getArguments();
        teacherId = arguments.getString("teacherId");
        coursePrepareId = arguments.getString("coursePrepareId");

        Log.e("teacherId", teacherId);
        Log.e("coursePrepareId", coursePrepareId);

        constraintPoster = fragView.findViewById(R.id.constraint_poster);
        constraintFiles = fragView.findViewById(R.id.constraint_files);

        recyclerPoster = fragView.findViewById(R.id.recycler_poster);
        recyclerFiles = fragView.findViewById(R.id.recycler_files);

        // Both sections start hidden and only become visible once a reply holds files for them.
        constraintPoster.setVisibility(View.GONE);
        constraintFiles.setVisibility(View.GONE);

        getLessonIntroduce();



        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getLessonIntroduce();
    }

    /**
     * Layout managers are reset on every reply, but an adapter is built only when its list has
     * entries. This guarantees updateRecyclerView finds an adapter whenever it sees a non-empty
     * list.
     */
    private void setRecyclerView(){
        //课程海报列表
        GridLayoutManager linearLayoutManagerPoster = new GridLayoutManager(activity, 3);

        recyclerPoster.setLayoutManager(linearLayoutManagerPoster);

        if (posterUrl.size() > 0) {
            constraintPoster.setVisibility(View.VISIBLE);
            recyclerAdapterPoster = new RecyclerAdapterPoster(activity, posterUrl);
            recyclerPoster.setAdapter(recyclerAdapterPoster);

            recyclerAdapterPoster.setOnItemClickListener(new RecyclerAdapterPoster.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped entry is remembered in fields because the save happens later, in
                    // the permission callback. Request code 1 marks it as a poster.
                    if (posterUrl.get(position) != null) {
                        urlPoster = posterUrl.get(position);
                        typePoster = posterType.get(position);
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            });
        }

        //课程附件列表
        GridLayoutManager linearLayoutManagerFiles = new GridLayoutManager(activity, 3);

        recyclerFiles.setLayoutManager(linearLayoutManagerFiles);

        if (filesCoverUrl.size() > 0) {
            constraintFiles.setVisibility(View.VISIBLE);
            recyclerAdapterFiles = new RecyclerAdapterFiles(activity, filesCoverUrl,filesName);
            recyclerFiles.setAdapter(recyclerAdapterFiles);

            recyclerAdapterFiles.setOnItemClickListener(new RecyclerAdapterFiles.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // filesUrl, filesName and filesType share indexes with filesCoverUrl, which
                    // the adapter shows. Request code 2 marks the tap as an attachment.
                    urlFile = filesUrl.get(position);
                    titleFile = filesName.get(position);
                    typeFile = filesType.get(position);
                    requestPermissions(new String[]{Manifest.permission.INTERNET,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            });
        }
    }

    /**
     * Empty lists hide their section, so a later reply with no files of a kind removes that
     * section.
     */
    private void updateRecyclerView() {
        if (posterUrl.size() > 0) {
            constraintPoster.setVisibility(View.VISIBLE);
            recyclerAdapterPoster.update(posterUrl);
            recyclerAdapterPoster.notifyDataSetChanged();
        }else {
            constraintPoster.setVisibility(View.GONE);
        }

        if (filesCoverUrl.size() > 0) {
            constraintFiles.setVisibility(View.VISIBLE);
            recyclerAdapterFiles.update(filesCoverUrl,filesName);
            recyclerAdapterFiles.notifyDataSetChanged();
        }else {
            constraintFiles.setVisibility(View.GONE);
        }

    }

    //海报图片下载与附件下载
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // 如果和取消权限，则返回的值为PackageManager.PERMISSION_DENIED
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // The file is named after the current time in milliseconds plus the poster
                    // type, so saving the same poster twice gives two different files. A failure
                    // is only printed.
                    String typeAndFile = System.currentTimeMillis() + "." + typePoster;
                    SaveNetPhotoUtils.savePhoto(getActivity(),urlPoster, typeAndFile);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        if (requestCode == 2) {
            // 如果和取消权限，则返回的值为PackageManager.PERMISSION_DENIED
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启弹窗
                PopWindowHandler handler = new PopWindowHandler();
                // The popup is given 0x28, and PopWindowHandler saves only when a message carries
                // that same value in arg1.
                new PopSureCancel(activity, handler, 0x28).showPopWindow();

            }

        }
    }

    class PopWindowHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            // The name comes from the last tapped attachment. For example, title "notes" with type
            // "pdf" gives "notes.pdf". A missing file name was stored as "", which gives ".pdf".
            if(msg.arg1 == 0x28) {
                // 以附件自己的名字和类型保存
                String typeAndFile = titleFile + "." + typeFile;
                SaveNetPhotoUtils.saveFiles(getActivity(), urlFile, typeAndFile);
            }
        }
    }

    public void getLessonIntroduce() {
        // A new HttpPost is made for each request. The reply arrives in
        // httpHandlerLessonIntroduce.
        HttpPost httpPostLessonIntroduce = new HttpPost();
        httpPostLessonIntroduce.IntroduceLesson(httpHandlerLessonIntroduce, coursePrepareId,activity);
    }

    class HttpHandlerLessonIntroduce extends Handler {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            String jsonResult = msg.obj.toString();

            Log.e("kechengjieshao",jsonResult);

            // All six lists are cleared before parsing, so the two fetches from onCreateView and
            // onStart never duplicate entries.
            posterUrl.clear();
            posterType.clear();
            filesCoverUrl.clear();
            filesUrl.clear();
            filesName.clear();
            filesType.clear();

            Gson gson = new Gson();
            listIntroduceClass = gson.fromJson(jsonResult,ListIntroduceClass.class);
            // Entries that are null, or that lack a url or a type, are skipped. The type check is
            // an exact, case-sensitive match, so "PNG" is treated as an attachment.
            if(listIntroduceClass != null && listIntroduceClass.getData() != null && listIntroduceClass.getData().getCourse_files() != null){
                for (int i = 0; i < listIntroduceClass.getData().getCourse_files().size(); i++) {
                    if (listIntroduceClass.getData().getCourse_files().get(i) != null) {
                        if (listIntroduceClass.getData().getCourse_files().get(i).getFileurl() != null && listIntroduceClass.getData().getCourse_files().get(i).getFiletype() != null){
                            if (listIntroduceClass.getData().getCourse_files().get(i).getFiletype().equals("png") ||
                                    listIntroduceClass.getData().getCourse_files().get(i).getFiletype().equals("gif") ||
                                    listIntroduceClass.getData().getCourse_files().get(i).getFiletype().equals("jpg")){
                                posterUrl.add(listIntroduceClass.getData().getCourse_files().get(i).getFileurl());
                                posterType.add(listIntroduceClass.getData().getCourse_files().get(i).getFiletype());

                            }else{
                                // Attachments show an icon named after their type, e.g. type pdf
                                // loads pdf.png from the icon path of the configured base address.
                                String iconUrl = ConstantValue.BASE + "/icon/" + listIntroduceClass.getData().getCourse_files().get(i).getFiletype() + ".png";
                                filesCoverUrl.add(iconUrl);
                                filesUrl.add(listIntroduceClass.getData().getCourse_files().get(i).getFileurl());
                                filesType.add(listIntroduceClass.getData().getCourse_files().get(i).getFiletype());
                                if (listIntroduceClass.getData().getCourse_files().get(i).getFilename() == null){
                                    filesName.add("");
                                }else{
                                    filesName.add(listIntroduceClass.getData().getCourse_files().get(i).getFilename());
                                }
                            }
                        }
                    }
                }
            }
            // These run even when the reply has no files, so both sections end up hidden in that
            // case.
            setRecyclerView();
            updateRecyclerView();
        }
    }

}
