/*
 * Holds one image's id with its thumbnail, display and original paths.
 */
package cn.melvirio.duojiaoplatform.bean;

import java.io.Serializable;

public class ImageListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public ImageListBean() {
    }

    /**
     * Copies the single path into all three path fields, so an image with one source can stand
     * where the three paths would otherwise differ.
     */
    public ImageListBean(String img_path) {
        this.thumb_path = img_path;
        this.img_path = img_path;
        this.original_path = img_path;
    }

    public int id;
    public String thumb_path;
    public String img_path;
    public String original_path;
}
