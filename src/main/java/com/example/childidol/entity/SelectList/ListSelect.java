/*
 * Gson-filled holder; getContent returns the content list field itself, not a copy, so edits by a
 * caller change this object.
 */
package com.example.childidol.entity.SelectList;

import java.util.ArrayList;

/**
 * Gson shape. One filter drop-down: {"title","content":[String]}.
 */
public class ListSelect {
    String title;
    ArrayList<String> content;

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getContent() {
        return content;
    }
}
