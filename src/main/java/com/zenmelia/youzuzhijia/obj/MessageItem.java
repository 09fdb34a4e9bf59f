/*
 * Plain item with five public string fields and a SlideView reference, with no accessors and,
 * unlike most classes here, no Serializable.
 */
package com.zenmelia.youzuzhijia.obj;

import com.treeti.sildeview.SlideView;

public class MessageItem {
    public String id;
    public String time;
    public String isRead;
    public String type;
    public String msg;
    public SlideView slideView;
}
