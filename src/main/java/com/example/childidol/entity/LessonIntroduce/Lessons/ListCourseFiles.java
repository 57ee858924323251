/*
 * Describes one course file by name, URL and type string as given in the reply; nothing here
 * checks or normalizes them.
 */
package com.example.childidol.entity.LessonIntroduce.Lessons;

/**
 * Gson shape. One course file: {"filename","fileurl","filetype"}.
 */
public class ListCourseFiles {
    String filename;
    String fileurl;
    String filetype;

    public String getFilename() {
        return filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getFiletype() {
        return filetype;
    }
}
