package com.sollerix.coco.punchtask;

import java.util.ArrayList;

/**
 * One server category with its name, picture and tasks, filled by AllTaskLoadTask.
 */
public class TaskCategory {
    public String name;
    /**
     * Defaults to 1 until AllTaskLoadTask sets the real task count.
     */
    public int taskCount = 1;
    public boolean expanded = false;
    /**
     * Null until setTaskItems is called.
     */
    public ArrayList<TaskItem> taskItems;
    public String picUrl;
    /**
     * Position in the server list; AllTaskAdapter uses it as the view type.
     */
    int index = 0;
    /**
     * @return the taskItems
     */
    public ArrayList<TaskItem> getTaskItems() {
        return taskItems;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * @param taskItems the taskItems to set
     */
    public void setTaskItems(ArrayList<TaskItem> taskItems) {
        this.taskItems = taskItems;
    }

    /**
     * @param expanded the expanded to set
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return the taskCount
     */
    public int getTaskCount() {
        return taskCount;
    }

    public void setIndex(int index){this.index = index;}

    public void setPicUrl(String url) {this.picUrl = url;}

    public String getPicUrl() { return this.picUrl; }

    public int getIndex(){
        return this.index;
    }
}
