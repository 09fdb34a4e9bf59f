/*
 * Serializable wrapper around one private list of UpLoadImage items, reached only through a getter
 * and setter that pass the reference through.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class UpLoadImageListObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<UpLoadImage> image;

    public ArrayList<UpLoadImage> getImage() {
        return image;
    }

    public void setImage(ArrayList<UpLoadImage> image) {
        this.image = image;
    }
}
