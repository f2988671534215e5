/*
 * An immutable holder of one photo's absolute path, built by ImageUtility.savedPhotos for the
 * album grid.
 */
package tordarix.mirror;

/**
 * A saved photo, by its path.
 */
public class ImageShow {
    private final String pathImage;

    public ImageShow(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getPathImage() {
        return pathImage;
    }
}
